/*
 * Twenty-four integer identifiers, color01 to color24, held in public static fields in rising
 * order of value.
 */
package resources;

public abstract class ColorResources {
    /**
     * Plain int fields rather than final constants, so callers read the current value at run time
     * instead of a copy fixed at compile time, and any code may reassign them.
     */
    public static int color01 = 2131099648;
    public static int color02 = 2131099649;
    public static int color03 = 2131099650;
    public static int color04 = 2131099651;
    public static int color05 = 2131099652;
    public static int color06 = 2131099653;
    public static int color07 = 2131099654;
    public static int color08 = 2131099655;
    public static int color09 = 2131099656;
    public static int color10 = 2131099657;
    public static int color11 = 2131099658;
    public static int color12 = 2131099659;
    public static int color13 = 2131099660;
    public static int color14 = 2131099661;
    public static int color15 = 2131099662;
    public static int color16 = 2131099663;
    public static int color17 = 2131099664;
    public static int color18 = 2131099667;
    public static int color19 = 2131099669;
    public static int color20 = 2131099672;
    public static int color21 = 2131099673;
    public static int color22 = 2131099676;
    public static int color23 = 2131099677;
    public static int color24 = 2131099690;
}
