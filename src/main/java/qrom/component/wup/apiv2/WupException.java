/*
 * A checked exception that keeps the numeric code and the message separately, and also formats
 * them as its message text, for example "-1: servant or func empty".
 */
package qrom.component.wup.apiv2;

/**
 * Wup请求发起失败
 */
public class WupException extends Exception {
    private final int errorCode;
    private final String errorMsg;

    public WupException(int errorCode, String errorMsg) {
        super(errorCode + ": " + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
