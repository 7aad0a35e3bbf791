/*
 * Checks that both overloads of CancelFacade.cancel attach JobHandle.key to the caller's stage,
 * once per call.
 */
package cancel;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.junit.Test;

import pipeline.Stage;

public class CancelFacadeTest {
    /** The caller's stage: it records what is attached to it. */
    private static class RecordingStage implements Stage {
        final List<Request> attached = new ArrayList<>();

        @Override
        public ChainedStage attach(Request request) {
            attached.add(request);
            // The returned chained stage is never read here; only the recorded requests are
            // checked.
            return null;
        }
    }

    @Test
    public void cancelAttachesTheJobKeyThroughEitherOverload() {
        RecordingStage stage = new RecordingStage();
        CancelFacade.cancel(stage, new CancellationException());
        // The extra arguments 1 and null go through the longer overload; only the attached key is
        // asserted.
        CancelFacade.cancel(stage, new CancellationException(), 1, null);
        assertEquals(List.of(JobHandle.key, JobHandle.key), stage.attached);
    }
}
