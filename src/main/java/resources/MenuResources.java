package resources;

import utilitaires.vd63.NiveauBulle.R;

/**
 * Each field copies an R.menu id when the class is loaded.
 */
public abstract class MenuResources {
    /**
     * Menu resource ids used for inflation.
     */
    public static int activity_niveau = R.menu.activity_niveau;
}
