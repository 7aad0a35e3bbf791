package cancel;

import pipeline.Stage;

/**
 * Stage element that is looked up through a singleton key.
 */
public interface JobHandle extends Stage.ChainedStage {
    Key key = Key.instance;

    final class Key implements Stage.Request {
        /**
         * Single shared key; the private constructor keeps this the only instance.
         */
        static final Key instance = new Key();

        private Key(){}
    }
}
