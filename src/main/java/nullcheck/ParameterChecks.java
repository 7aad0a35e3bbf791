package nullcheck;

public abstract class ParameterChecks {
    /**
     * Refuses a null argument, naming the parameter in the exception.
     */
    public static void checkParameter(Object value, String name) {
        // Only null is refused; any other value passes.
        if (value == null) {
            throw new NullPointerException("Parameter " + name + " must not be null.");
        }
    }
}
