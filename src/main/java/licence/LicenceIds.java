package licence;

// View ids of the licence screen.
public abstract class LicenceIds {
    /**
     * Must match the ids in the inflated licence layout.
     */
    public static int continueButtonId = 2131165197,
                        radioButtonId = 2131165185;
}
