/*
 * Sibling of SdkException with the same four constructors; handlers for SdkRuntimeException catch
 * it, but handlers for SdkException do not.
 */
package unnamed;

public class SdkOperationException extends SdkRuntimeException {
    static final long serialVersionUID = 1L;

    public SdkOperationException() {
    }

    public SdkOperationException(String message) {
        super(message);
    }

    public SdkOperationException(String message, Throwable cause) {
        super(message, cause);
    }

    public SdkOperationException(Throwable cause) {
        super(cause);
    }
}
