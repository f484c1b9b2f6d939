/*
 * Unchecked SDK error whose one-string constructor takes the message as is, without the format
 * step of SdkRuntimeException's varargs constructor.
 */
package unnamed;

public class SdkException extends SdkRuntimeException {
    static final long serialVersionUID = 1L;

    public SdkException() {
    }

    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }

    public SdkException(Throwable cause) {
        super(cause);
    }
}
