/*
 * Base unchecked exception for the SDK errors, which prints as its bare message.
 */
package unnamed;

public class SdkRuntimeException extends RuntimeException {
    static final long serialVersionUID = 1L;

    public SdkRuntimeException() {
    }

    public SdkRuntimeException(String message) {
        super(message);
    }

    /**
     * Formats first, so ("%d failed", 3) gives the message "3 failed".
     */
    public SdkRuntimeException(String format, Object... args) {
        this(String.format(format, args));
    }

    public SdkRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public SdkRuntimeException(Throwable cause) {
        super(cause);
    }

    /**
     * Gives the message only, with no class name, and null after the no-argument constructor.
     */
    public String toString() {
        return this.getMessage();
    }
}
