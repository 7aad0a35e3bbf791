package mathutil;

/**
 * Integer modulo functions. 
 * 
 */
public abstract class Modulo {
	
	/**
	 * @return The difference between the values, taken modulo the step.
	 */
	private static final int wrapDistance(int a1, int a2, int step){
		// Both operands are reduced first, so the result is always in [0, step). For example, with
		// a1=3, a2=10 and step=5, the result is floorMod(3-0, 5) = 3.
		return floorMod(floorMod(a1, step) - floorMod(a2, step), step);
	}
	
	/**
	 * @return The value aligned to the modulo step.
	 */
	public static final int alignToStep(int nominal, int align, int step){
		// With a positive step, an align above nominal is lowered toward nominal by whole steps.
		// For example, nominal=3, align=10, step=5 gives 3+2=5, the value at or above 3 that is
		// congruent to 10 mod 5.
		if(step > 0){				
			if(nominal < align)
				return nominal + wrapDistance(align, nominal, step);
			
		} else if(step < 0){			
			// With a negative step this mirrors the positive case: align is raised by whole steps
			// toward a larger nominal.
			if(nominal > align)
				return nominal - wrapDistance(nominal, align, -step);

		} else{
			throw new IllegalArgumentException("Step is zero.");
		}
		
		// If align is already on the wanted side of nominal, it is returned unchanged.
		return align;
	}

	/**
	 * @return The modulo remainder of the value.
	 */
	private static final int floorMod(int value, int step){
		// Java's % keeps the sign of the dividend, so -7 % 5 is -2, and the correction below turns
		// that into 3. This holds for a positive step.
		int result = value % step;
		
		if(result < 0){
			return result + step;
		} else{
			return result;
		}
	}
}
