/*
 * Reports one of three outcomes of an operation: a typed result, cancellation, or an SDK error.
 */
package unnamed;

public interface ResultCallback<RESULT> {
    void onSuccess(final RESULT result);

    void onCancel();

    void onError(SdkRuntimeException exception);
}
