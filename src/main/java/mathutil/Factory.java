package mathutil;

import types.BaseType;
import types.SpecializedType;

/**
 * Creates instances of the specialized type.
 * 
 */
public class Factory{
	
	/**
	 * @return An instance of the specialized subclass.
	 */
	public BaseType create(){
		// Callers get the specialized subclass, but only through its BaseType view.
		return new SpecializedType();
	}
}
