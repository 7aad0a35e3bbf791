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
     * Overload taking a cleanup mask and an extra future argument.
     */
    public static void cancel(final Stage stage, CancellationException cause, final int cleanup, final Object future) {
        CancelImpl.cancel(stage, cause, cleanup, future);
    }
}
