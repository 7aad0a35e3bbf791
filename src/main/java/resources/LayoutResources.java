/*
 * Layout identifiers: three literal numbers and two taken from the generated R.layout class, in
 * mutable static fields.
 */
package resources;

import utilitaires.vd63.NiveauBulle.R;

public abstract class LayoutResources {
    public static int layout01 = 2131427331;
    public static int layout02 = 2131427334;
    public static int layout03 = 2131427353;
    public static int activity_niveau = R.layout.activity_niveau;
    public static int popup_version = R.layout.popup_version;
}
