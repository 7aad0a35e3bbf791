package resources;

public abstract class LayoutResources {
    /**
     * Layout resource ids used for inflation.
     */
    public static int layout01 = 2131427331;
    public static int layout02 = 2131427334;
    public static int layout03 = 2131427353;
}
