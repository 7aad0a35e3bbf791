/*
 * Integer identifiers: three given as literal numbers and four taken from the generated R.id
 * class, all in mutable static fields.
 */
package resources;

import utilitaires.vd63.NiveauBulle.R;

public abstract class IdResources {
    public static int id01 = 2131296256;
    public static int id02 = 2131296265;
    public static int id03 = 2131296266;
    public static int fragmentContainer = R.id.fragmentContainer;
    public static int menuItem_nombreColonnes = R.id.menuItem_nombreColonnes;
    public static int menuItem_version = R.id.menuItem_version;
    public static int texteInformation = R.id.texteInformation;
}
