/*
 * Tests ContextListeners as its listeners see it: every setContext reaches all listeners, a
 * listener added while a context is set is told that context at once, clearContext makes later
 * listeners wait for the next context, and a null listener or context throws.
 */
package contextlistener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ContextListenersTest {
    /**
     * Wrappers over no base context are enough, since the tests compare contexts only by identity.
     */
    private final Context first = new ContextWrapper(null);
    private final Context second = new ContextWrapper(null);

    private static ContextListener recordingInto(List<Context> told) {
        // The method reference appends each context the listener is told, so the list keeps both
        // order and repeats.
        return told::add;
    }

    @Test
    public void listenersAreToldOfEveryContextAndAtOnceWhenAddedLate() {
        ContextListeners listeners = new ContextListeners();
        List<Context> early = new ArrayList<>();
        listeners.addListener(recordingInto(early));
        assertEquals(List.of(), early);

        listeners.setContext(first);
        List<Context> late = new ArrayList<>();
        listeners.addListener(recordingInto(late));
        assertEquals(List.of(first), late);

        // Setting the same context again tells the listeners again; nothing is deduplicated, so
        // first appears twice.
        listeners.setContext(first);
        listeners.setContext(second);
        // late matches early because it was told first when it was added, then got the same two
        // later calls.
        assertEquals(List.of(first, first, second), early);
        assertEquals(List.of(first, first, second), late);
    }

    @Test
    public void afterClearContextANewListenerWaitsForTheNextContext() {
        ContextListeners listeners = new ContextListeners();
        listeners.setContext(first);
        listeners.clearContext();
        List<Context> told = new ArrayList<>();
        listeners.addListener(recordingInto(told));
        assertEquals(List.of(), told);

        listeners.setContext(second);
        assertEquals(List.of(second), told);
    }

    @Test
    public void nullListenerOrContextIsRefused() {
        ContextListeners listeners = new ContextListeners();
        assertThrows(NullPointerException.class, () -> listeners.addListener(null));
        assertThrows(NullPointerException.class, () -> listeners.setContext(null));
    }
}
