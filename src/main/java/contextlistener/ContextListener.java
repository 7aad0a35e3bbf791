package contextlistener;

import android.content.Context;

/**
 * Told by ContextListeners when a context becomes available.
 */
public interface ContextListener {
    /**
     * May be told the same context again, and a listener added late is told at once.
     */
    void onContextAvailable(Context context);
}
