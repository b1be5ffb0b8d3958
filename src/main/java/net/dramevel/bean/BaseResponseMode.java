package net.dramevel.bean;

import java.io.Serializable;

/**
 * The envelope of every answer of the app's server: errorCode 0 means success, anything else
 * is an error the caller handles (9708: the session is no longer valid). Each answer class
 * declares its own "data".
 */
public class BaseResponseMode implements Serializable {

    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
