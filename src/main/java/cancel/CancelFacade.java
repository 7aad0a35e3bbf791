package cancel;

import java.util.concurrent.CancellationException;

import pipeline.Stage;

public abstract class CancelFacade {
    /**
     * Thin public entry point; all work is forwarded to the package-private implementation.
     */
    public static final void cancel(final Stage stage, final CancellationException cause) {
        CancelImpl.cancel(stage, cause);
    }

    /**
     * Overload taking a mask of defaulted arguments and an ignored extra argument.
     */
    public static void cancel(final Stage stage, CancellationException cause, final int defaultsMask, final Object ignored) {
        CancelImpl.cancel(stage, cause, defaultsMask, ignored);
    }
}
