/*
 * Eleven integer identifiers, dimen01 to dimen11, held in public static non-final fields, so
 * readers fetch the current value at run time and any code may change it.
 */
package resources;

public abstract class DimenResources {
    public static int dimen01 = 2131165184;
    public static int dimen02 = 2131165186;
    public static int dimen03 = 2131165187;
    public static int dimen04 = 2131165188;
    public static int dimen05 = 2131165189;
    public static int dimen06 = 2131165191;
    public static int dimen07 = 2131165192;
    public static int dimen08 = 2131165193;
    public static int dimen09 = 2131165200;
    public static int dimen10 = 2131165201;
    public static int dimen11 = 2131165202;
}
