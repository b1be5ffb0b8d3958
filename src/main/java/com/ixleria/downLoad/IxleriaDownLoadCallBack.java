/*
 * Declares seven download-status callbacks that one process can invoke on a listener in another
 * over Binder. Stub is the receiving side: asInterface hands back either the local Stub itself or
 * a Proxy, and onTransact decodes each incoming Parcel and calls the matching method on the
 * subclass. Proxy is the sending side: each method writes the interface token and its arguments
 * into a Parcel and makes a blocking transact call with a fixed transaction code. The write order
 * in each Proxy method and the read order in the matching onTransact case form the wire format, so
 * both must change together.
 */
package com.ixleria.downLoad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 回调客户端
 */
public interface IxleriaDownLoadCallBack extends IInterface {

    /**
     * downloadInfo may be null; across Binder a null is sent as a 0 flag and arrives as null
     * instead of failing.
     */
    void onWaiting(IxleriaDownLoadInfo downloadInfo) throws RemoteException;

    void onStarted(IxleriaDownLoadInfo downloadInfo) throws RemoteException;

    void onDownloadProgress(IxleriaDownLoadInfo downloadInfo) throws RemoteException;

    /**
     * speed travels as a plain string after the info and may be null; no format is imposed on it
     * here.
     */
    void onDownloadSpeed(IxleriaDownLoadInfo downloadInfo, String speed) throws RemoteException;

    void onDownloadPaused(IxleriaDownLoadInfo downloadInfo) throws RemoteException;

    void onDownloadCompleted(IxleriaDownLoadInfo downloadInfo) throws RemoteException;

    /**
     * Each argument is flagged on its own, so an error can arrive with info but no exception, or
     * the reverse.
     */
    void onDownloadError(IxleriaDownLoadInfo downloadInfo, IxleriaDownloadException exception) throws RemoteException;


    /**
     * Subclass this and implement the callbacks; calls arriving from another process run on Binder
     * threads, while calls obtained through asInterface in the same process run directly on the
     * caller's thread.
     */
    public abstract class Stub extends Binder implements IxleriaDownLoadCallBack{

        /**
         * Written first by every Proxy call and checked by enforceInterface on receipt; both ends
         * must use the same string or each call is rejected.
         */
        private static final String DESCRIPTOR = "com.ixleria.downLoad.IxleriaDownLoadCallBack";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when caller and Stub share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ixleria.downLoad.IxleriaDownLoadCallBack interface,
         * generating a proxy if needed.
         */
        public static IxleriaDownLoadCallBack asInterface(IBinder obj)
        {
            // A null binder maps to null, so callers must null-check the result.
            if ((obj==null)) {
                return null;
            }
            // When the binder lives in this process this returns the Stub itself, so calls skip
            // the Parcel round trip entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IxleriaDownLoadCallBack))) {
                return ((IxleriaDownLoadCallBack)iin);
            }
            // Otherwise the binder belongs to another process and every call is marshalled through
            // a Proxy.
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            // The Stub is its own binder, so handing asBinder() to another process lets that
            // process call back into this object.
            return this;
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order; sender and receiver
         * must agree on every number, so inserting or reordering one shifts the rest and misroutes
         * calls.
         */
        static final int TRANSACTION_onWaiting = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onStarted = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onDownloadProgress = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onDownloadSpeed = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onDownloadPaused = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onDownloadCompleted = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onDownloadError = (IBinder.FIRST_CALL_TRANSACTION + 6);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // Answers the framework's descriptor query with the same token, letting the peer
                // check which interface this binder implements.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onWaiting:
                {
                    // Throws SecurityException if the caller's token differs from DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    IxleriaDownLoadInfo _arg0;
                    // A leading int flags whether an info object follows: any non-zero value means
                    // the CREATOR reads its fields next, 0 means the sender passed null.
                    if ((0!=data.readInt())) {
                        _arg0 = IxleriaDownLoadInfo.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }

                    this.onWaiting(_arg0);
                    // The reply holds only the no-exception marker, which the Proxy's
                    // readException consumes; there is no return value.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStarted:
                {
                    data.enforceInterface(DESCRIPTOR);
                    IxleriaDownLoadInfo _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = IxleriaDownLoadInfo.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }

                    this.onStarted(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadProgress:
                {
                    data.enforceInterface(DESCRIPTOR);
                    IxleriaDownLoadInfo _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = IxleriaDownLoadInfo.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }

                    this.onDownloadProgress(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadSpeed:
                {
                    data.enforceInterface(DESCRIPTOR);
                    IxleriaDownLoadInfo _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = IxleriaDownLoadInfo.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }

                    java.lang.String _arg1;
                    // The speed string follows the info block, matching the Proxy's write order;
                    // reading it first would misalign the rest of the Parcel.
                    _arg1 = data.readString();

                    this.onDownloadSpeed(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadPaused:
                {
                    data.enforceInterface(DESCRIPTOR);
                    IxleriaDownLoadInfo _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = IxleriaDownLoadInfo.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }

                    this.onDownloadPaused(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadCompleted:
                {
                    data.enforceInterface(DESCRIPTOR);
                    IxleriaDownLoadInfo _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = IxleriaDownLoadInfo.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }

                    this.onDownloadCompleted(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadError:
                {
                    data.enforceInterface(DESCRIPTOR);
                    IxleriaDownLoadInfo _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = IxleriaDownLoadInfo.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    IxleriaDownloadException _arg1;
                    // The exception has its own presence flag after the info block, so error calls
                    // carry two flag-plus-payload blocks in sequence.
                    if ((0!=data.readInt())) {
                        _arg1 = IxleriaDownloadException.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    this.onDownloadError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unrecognised codes fall through to Binder's default handling, which returns false
            // for codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending side for a binder in another process; it holds no state beyond the remote
         * binder.
         */
        static class Proxy implements IxleriaDownLoadCallBack
        {
            private IBinder mRemote;
            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                // Returns the remote binder rather than the proxy, so passing it on hands over the
                // original remote object.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void onWaiting(IxleriaDownLoadInfo downloadInfo) throws RemoteException
            {
                // Both Parcels come from the platform pool and are recycled in the finally block
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first because the Stub's enforceInterface reads it before
                    // anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 then the object's fields, or just 0 for null, mirroring the flag
                    // the Stub reads back.
                    if ((downloadInfo!=null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call: the calling thread waits until the remote
                    // onTransact has returned its reply.
                    mRemote.transact(Stub.TRANSACTION_onWaiting, _data, _reply, 0);
                    // Rethrows on this side any exception the remote side wrote into the reply; on
                    // success it just consumes the no-exception marker.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStarted(IxleriaDownLoadInfo downloadInfo) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((downloadInfo!=null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Only the transaction code differs from onWaiting; the payload layout is
                    // identical.
                    mRemote.transact(Stub.TRANSACTION_onStarted, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadProgress(IxleriaDownLoadInfo downloadInfo) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((downloadInfo!=null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onDownloadProgress, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadSpeed(IxleriaDownLoadInfo downloadInfo, String speed) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((downloadInfo!=null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Written after the info block, where the Stub's speed case reads it; a null
                    // string arrives as null.
                    _data.writeString(speed);
                    mRemote.transact(Stub.TRANSACTION_onDownloadSpeed, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadPaused(IxleriaDownLoadInfo downloadInfo) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((downloadInfo!=null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onDownloadPaused, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadCompleted(IxleriaDownLoadInfo downloadInfo) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((downloadInfo!=null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onDownloadCompleted, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadError(IxleriaDownLoadInfo downloadInfo, IxleriaDownloadException exception) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((downloadInfo!=null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Second flag-plus-payload block; the Stub reads the exception only after the
                    // whole info block, so these writes must stay in this order.
                    if ((exception!=null)) {
                        _data.writeInt(1);
                        exception.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onDownloadError, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
