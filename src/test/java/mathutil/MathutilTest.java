/*
 * Tests Modulo.alignToStep for both signs of step and for a zero step, and that Factory.create
 * returns a SpecializedType.
 */
package mathutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import types.SpecializedType;

public class MathutilTest {
    @Test
    public void alignToStepMovesAlignByWholeStepsTowardNominal() {
        // 5 is 10 minus one step of 5, the lowest of 10, 5 and 0 that is not below 3.
        assertEquals(5, Modulo.alignToStep(3, 10, 5));
        // A negative step mirrors it: align is raised toward a larger nominal.
        assertEquals(8, Modulo.alignToStep(10, 3, -5));
    }

    @Test
    public void alignAlreadyOnTheWantedSideComesBackUnchanged() {
        // The second argument is already at or below the first for a positive step, or above it
        // for a negative one, so no step is taken.
        assertEquals(3, Modulo.alignToStep(10, 3, 5));
        assertEquals(10, Modulo.alignToStep(3, 10, -5));
    }

    @Test
    public void zeroStepIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> Modulo.alignToStep(3, 10, 0));
    }

    @Test
    public void factoryCreatesTheSpecializedType() {
        // The check is on the runtime class; the declared return type is not checked.
        assertTrue(new Factory().create() instanceof SpecializedType);
    }
}
