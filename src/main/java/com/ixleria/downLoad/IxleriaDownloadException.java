/*
 * Reports a download failure with an int error code and a message, and can be sent through a
 * Parcel. Constructors that take a message store it both in Throwable and in errorMessage, but
 * only errorCode and errorMessage cross the parcel.
 */
package com.ixleria.downLoad;

import android.os.Parcel;
import android.os.Parcelable;

public class IxleriaDownloadException extends Exception implements Parcelable {
    private String errorMessage;
    private int errorCode;

    public IxleriaDownloadException() {
        super();
    }

    /**
     * Keeps its own copy of the message so the text survives parceling, which carries none of
     * Throwable's state.
     */
    public IxleriaDownloadException(String message) {
        super(message);
        this.errorMessage = message;
    }

    /**
     * Delegates to the message constructor, then sets the code; constructors without a code leave
     * it at 0.
     */
    public IxleriaDownloadException(int errorCode, String errorMessage) {
        this(errorMessage);
        this.errorCode = errorCode;
    }

    public IxleriaDownloadException(String message, Throwable cause) {
        super(message, cause);
        this.errorMessage = message;
    }

    public IxleriaDownloadException(int errorCode, String errorMessage, Throwable cause) {
        this(errorMessage, cause);
        this.errorCode = errorCode;
    }

    /**
     * Leaves errorMessage null even though Throwable derives its own message from the cause.
     */
    public IxleriaDownloadException(Throwable cause) {
        super(cause);
    }

    /**
     * Runs the implicit no-argument super constructor, so after unparceling getMessage() and
     * getCause() are null while getErrorMessage() returns the stored text.
     */
    protected IxleriaDownloadException(Parcel in) {
        errorMessage = in.readString();
        errorCode = in.readInt();
    }

    public static final Creator<IxleriaDownloadException> CREATOR = new Creator<IxleriaDownloadException>() {
        @Override
        public IxleriaDownloadException createFromParcel(Parcel in) {
            return new IxleriaDownloadException(in);
        }

        @Override
        public IxleriaDownloadException[] newArray(int size) {
            return new IxleriaDownloadException[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorMessage);
        dest.writeInt(errorCode);
    }

    /**
     * Replaces Throwable's format: for code 404 and message "x" it returns errorCode:404
     * errorMessagex, with no class name.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("errorCode:");
        sb.append(errorCode);
        sb.append("  errorMessage");
        sb.append(errorMessage);
        return sb.toString();
    }

}
