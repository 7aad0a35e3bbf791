package types;

/**
 * The type that mathutil.Factory hands out.
 * 
 */
public class BaseType {
}
