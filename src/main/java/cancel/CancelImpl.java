package cancel;

import java.util.concurrent.CancellationException;

import pipeline.Stage;

abstract class CancelImpl {
    /**
     * The cause is not used; only the shared job key is attached to the stage.
     */
    public static final void cancel(final Stage stage, final CancellationException cause) {
        stage.attach(JobHandle.key);
    }

    // Bit 0 of the mask means the cause was left at its default (null).
    public static void cancel(final Stage stage, CancellationException cause, final int defaultsMask, final Object ignored) {
        // The extra argument is ignored, and a set bit 0 replaces the given cause with null.
        CancelFacade.cancel(stage, (defaultsMask & 1) != 0 ? null : cause);
    }
}
