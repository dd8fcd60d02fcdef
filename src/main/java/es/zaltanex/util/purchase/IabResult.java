package es.zaltanex.util.purchase;

/**
 * Outcome of a billing operation: the store's response code (0 is success) and a message.
 */
public class IabResult {

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        this.mResponse = response;
        this.mMessage = message;
    }

    public boolean isFailure() {
        return mResponse != IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
