/*
 * Holds the layout resource id that LicenceFragment inflates.
 */
package licence;

public abstract class LayoutIds {
    public static int licenceLayout = 2131296264;
}
