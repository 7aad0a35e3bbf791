/*
 * Copies the app's generated drawable ids into static fields, so code outside the app package can
 * use them without importing R.
 */
package resources;

import utilitaires.vd63.NiveauBulle.R;

public abstract class DrawableResources {
    /**
     * Drawable resource ids of the icon, the analog level layers and the digits.
     */
    public static int logo = R.drawable.logo;
    /**
     * Layers of the analog level; the tests find the flat bubble by niveau3's centre colour, the
     * 2D base by niveau9's and the 2D bubble by niveau4's.
     */
    public static int niveau1 = R.drawable.niveau1;
    public static int niveau2 = R.drawable.niveau2;
    public static int niveau3 = R.drawable.niveau3;
    public static int niveau4 = R.drawable.niveau4;
    public static int niveau8 = R.drawable.niveau8;
    public static int niveau9 = R.drawable.niveau9;
    /**
     * Digit glyphs by value, decoded from a frame by their centre colour.
     */
    public static int niveau_0 = R.drawable.niveau_0;
    public static int niveau_1 = R.drawable.niveau_1;
    public static int niveau_2 = R.drawable.niveau_2;
    public static int niveau_3 = R.drawable.niveau_3;
    public static int niveau_4 = R.drawable.niveau_4;
    public static int niveau_5 = R.drawable.niveau_5;
    public static int niveau_6 = R.drawable.niveau_6;
    public static int niveau_7 = R.drawable.niveau_7;
    public static int niveau_8 = R.drawable.niveau_8;
    public static int niveau_9 = R.drawable.niveau_9;
    public static int niveau_space = R.drawable.niveau_space;
    public static int niveau_minus = R.drawable.niveau_minus;
    public static int niveau_dot = R.drawable.niveau_dot;
}
