package properties;

/**
 * Thrown when a system property can't be read.
 */
public class PropertyException extends Exception {
    public PropertyException(Throwable cause) {
        // The message is taken from the cause's toString().
        super(cause);
    }
}
