package resources;

public abstract class IdResources {
    /**
     * View id constants for lookups.
     */
    public static int id01 = 2131296256;
    public static int id02 = 2131296265;
    public static int id03 = 2131296266;
}
