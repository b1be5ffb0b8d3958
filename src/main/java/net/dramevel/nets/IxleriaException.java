/*
 * Checked exception that carries an application error code and its own error message, alongside
 * the standard Exception message and cause.
 */
package net.dramevel.nets;

/**
 * 业务异常类.
 */
public class IxleriaException extends Exception {

    /**
     * Set from the detail message, or from throwable.toString() when only a cause is given. It
     * stays null with the no-argument constructor or a null cause.
     */
    private String errorMessage;
    /**
     * Stays 0 when a constructor without a code is used, until setErrorCode changes it.
     */
    private int errorCode;

    public IxleriaException() {
    }

    public IxleriaException(String detailMessage) {
        super(detailMessage);
        errorMessage = detailMessage;
    }

    public IxleriaException(int errorCode, String detailMessage) {
        this(detailMessage);
        this.errorCode = errorCode;
    }

    public IxleriaException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        errorMessage = detailMessage;
    }

    public IxleriaException(int errorCode, String detailMessage,
                             Throwable throwable) {
        this(detailMessage, throwable);
        this.errorCode = errorCode;
    }

    public IxleriaException(Throwable throwable) {
        super(throwable);
        if (throwable != null) {
            errorMessage = throwable.toString();
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
