package types;

/**
 * The subclass that mathutil.Factory creates.
 * 
 */
public class SpecializedType extends BaseType {
}
