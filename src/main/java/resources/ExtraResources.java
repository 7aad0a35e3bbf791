/*
 * A single integer identifier held in a mutable public static field.
 */
package resources;

public abstract class ExtraResources {
    public static int extra01 = 2131361792;
}
