package contextlistener;

import android.content.Context;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import nullcheck.ParameterChecks;

public final class ContextListeners {

    /**
     * Volatile so a context set on one thread is seen by listeners added on another.
     */
    private volatile Context context;

    /**
     * Copy-on-write set lets notification iterate while listeners are added, and ignores
     * duplicates.
     */
    private final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();

    // A listener added after the context is set is notified at once.
    public final void addListener(ContextListener listener) {
        ParameterChecks.checkParameter(listener, "listener");
        // The listener is added before the context is read, so a concurrent setContext either
        // notifies it or is seen here; it may notify it a second time.
        listeners.add(listener);
        Context context = this.context;
        if (context != null) {
            listener.onContextAvailable(context);
        }
    }

    public final void clearContext() {
        // Listeners are not told about clearing; later additions just wait for the next context.
        context = null;
    }

    public final void setContext(Context context) {
        ParameterChecks.checkParameter(context, "context");
        this.context = context;
        Iterator<ContextListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            // Every listener is notified on each call, including repeated calls with the same
            // context.
            iterator.next().onContextAvailable(context);
        }
    }

}
