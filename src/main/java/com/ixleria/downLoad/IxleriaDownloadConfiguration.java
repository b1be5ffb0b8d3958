/*
 * Holds download settings, here only the maximum thread count, and passes them between components
 * as a Parcelable.
 */
package com.ixleria.downLoad;

import android.os.Parcel;
import android.os.Parcelable;

public class IxleriaDownloadConfiguration implements Parcelable {
    /**
     * Starting value of maxThreadNum, so a new instance whose setter is never called reports 3.
     */
    public static final int DEFAULT_MAX_THREAD_NUMBER = 3;
    private int maxThreadNum = DEFAULT_MAX_THREAD_NUMBER;

    public int getMaxThreadNum() {
        return maxThreadNum;
    }

    /**
     * Stores the value unchanged; the parcel carries it as a single int.
     */
    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
    }

    public IxleriaDownloadConfiguration() {
    }


    /**
     * Reads back the one int that writeToParcel writes.
     */
    protected IxleriaDownloadConfiguration(Parcel in) {
        maxThreadNum = in.readInt();
    }

    public static final Creator<IxleriaDownloadConfiguration> CREATOR = new Creator<IxleriaDownloadConfiguration>() {
        @Override
        public IxleriaDownloadConfiguration createFromParcel(Parcel in) {
            return new IxleriaDownloadConfiguration(in);
        }

        @Override
        public IxleriaDownloadConfiguration[] newArray(int size) {
            return new IxleriaDownloadConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxThreadNum);
    }
}
