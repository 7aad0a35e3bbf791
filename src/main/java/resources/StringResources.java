package resources;

import utilitaires.vd63.NiveauBulle.R;

public abstract class StringResources {
    /**
     * String resource ids of the version dialog.
     */
    public static int pasVersion_titre = R.string.pasVersion_titre;
    /**
     * The version dialog's message begins with this string.
     */
    public static int pasVersion_copyright = R.string.pasVersion_copyright;
    public static int pasVersion_bouton = R.string.pasVersion_bouton;
}
