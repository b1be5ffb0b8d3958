/*
 * Binder interface for a download service that can live in another process. A client calls
 * Stub.asInterface on the service's IBinder and gets either the service object itself or a Proxy.
 * Each Proxy method writes the interface token and its arguments into a Parcel, then calls
 * transact with that method's code. The service's Stub subclass receives the code in onTransact,
 * checks the token, reads the same fields in the same order and calls its own implementation.
 * Nullable Parcelables travel behind a 1/0 presence int, lists use typed-list encoding, listeners
 * travel as binders, and each reply holds an exception header plus, for isDownLoading, a result
 * int.
 */
package com.ixleria.downLoad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public  interface IIxleriaDownLoadServiceIPC extends IInterface {

    public  void init(IxleriaDownloadConfiguration configuration ) throws RemoteException;

    public  void startDownload(IxleriaDownLoadInfo ixleriaDownLoadInfo ) throws RemoteException;

    public  void startDownloadList(List<IxleriaDownLoadInfo> ixleriaDownLoadInfos ) throws RemoteException;

    public  void pauseDownload(IxleriaDownLoadInfo ixleriaDownLoadInfo ) throws RemoteException;

    public  void pauseDownloadList( List<IxleriaDownLoadInfo> ixleriaDownLoadInfos ) throws RemoteException;

    public void pauseAll() throws RemoteException;

    /**
     * The int flag is passed through unchanged; it is written after the info and read back in that
     * order.
     */
    public  void removeDownload(IxleriaDownLoadInfo ixleriaDownLoadInfo, int flag ) throws RemoteException;

    public  void removeDownloadList(List<IxleriaDownLoadInfo> ixleriaDownLoadInfo, int flag ) throws RemoteException;

    /**
     * The listener crosses as a binder, so the service can call back into the registering process
     * through it.
     */
    public void registerJoinDownLoadUrlListener(IxleriaJoinDownLoadUrlListener urlListener) throws RemoteException ;

    /**
     * Takes no argument: only the interface token is sent, so the service decides which listener
     * to drop.
     */
    public void unRegisterJoinDownloadUrlListerer() throws RemoteException ;

    public  void registerDownLoadCallBack(IxleriaDownLoadCallBack ixleriaDownLoadCallBack) throws RemoteException ;

    public  void unRegisterDownLoadCallBack(IxleriaDownLoadCallBack ixleriaDownLoadCallBack) throws RemoteException ;

    /**
     * The boolean crosses the binder as an int, 1 for true and 0 for false.
     */
    public  boolean isDownLoading() throws RemoteException ;

    public static abstract class Stub extends Binder implements IIxleriaDownLoadServiceIPC {
        /**
         * Written as the token by every Proxy call, checked by enforceInterface in every Stub
         * case, and used as the queryLocalInterface key; both sides must use the same string or
         * calls fail.
         */
        private static final String DESCRIPTOR = "com.ixleria.downLoad.IIxleriaDownLoadServiceIPC";
        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION; client and service must
         * share this numbering, so renumbering one side sends calls to the wrong case.
         */
        static final int TRANSACTION_init = 1;
        static final int TRANSACTION_startDownload = 2;
        static final int TRANSACTION_startDownloadList = 3;
        static final int TRANSACTION_pauseDownload = 4;
        static final int TRANSACTION_pauseDownloadList = 5;
        static final int TRANSACTION_pauseAll = 6;
        static final int TRANSACTION_removeDownload = 7;
        static final int TRANSACTION_removeDownloadList = 8;
        static final int TRANSACTION_registerJoinDownLoadUrlListener = 9;
        static final int TRANSACTION_unRegisterJoinDownloadUrlListerer = 10;
        static final int TRANSACTION_registerDownLoadCallBack = 11;
        static final int TRANSACTION_unRegisterDownLoadCallBack = 12;
        static final int TRANSACTION_isDownLoading = 13;

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface in the same
         * process hand back this object instead of a Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in this process that implements the interface is
         * returned as is, so calls are plain Java calls with no parceling; any other binder is
         * wrapped in a new Proxy.
         */
        public static IIxleriaDownLoadServiceIPC asInterface(IBinder iBinder) {
            IIxleriaDownLoadServiceIPC ixleriaDownLoadServiceIPC = null;
            if (iBinder != null) {
                IInterface localInterface = iBinder.queryLocalInterface(Stub.DESCRIPTOR);
                if ((localInterface != null) && ((localInterface instanceof IIxleriaDownLoadServiceIPC))) {
                    ixleriaDownLoadServiceIPC = (IIxleriaDownLoadServiceIPC) localInterface;
                } else {
                    ixleriaDownLoadServiceIPC = new Stub.Proxy(iBinder);
                }
            }

            return ixleriaDownLoadServiceIPC;
        }

        /**
         * The Stub is itself the Binder, so it returns itself.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Unmarshals one incoming call and runs it on this object. It returns true for every code
         * handled below, and each case must read fields in exactly the order its Proxy method
         * wrote them.
         */
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
                throws RemoteException {
            boolean result = true;
            switch (code) {
                // Answers the framework's descriptor query with DESCRIPTOR; no token check is done
                // for this code.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                case TRANSACTION_init: {
                    // Reads the token the Proxy wrote and throws SecurityException if it is not
                    // DESCRIPTOR, so a parcel meant for another interface is not misread.
                    data.enforceInterface(DESCRIPTOR);
                    IxleriaDownloadConfiguration _arg00;
                    // A 0 means the Proxy sent null; any other value means a Parcelable follows
                    // and is decoded by CREATOR.
                    if (0 != data.readInt()) {
                        _arg00 = IxleriaDownloadConfiguration.CREATOR.createFromParcel(data);
                    } else {
                        _arg00 = null;
                    }
                    this.init(_arg00);
                    // Marks the reply as successful so the Proxy's readException returns normally.
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_startDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    IxleriaDownLoadInfo _arg01;
                    if (0 != data.readInt()) {
                        _arg01 = IxleriaDownLoadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg01 = null;
                    }
                    this.startDownload(_arg01);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_startDownloadList: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reverses the Proxy's writeTypedList; a null list written by the client comes
                    // back as null here.
                    List<IxleriaDownLoadInfo> _arg02 = data.createTypedArrayList(IxleriaDownLoadInfo.CREATOR);
                    this.startDownloadList(_arg02);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_pauseDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    IxleriaDownLoadInfo _arg02;
                    if (0 != data.readInt()) {
                        _arg02 = IxleriaDownLoadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg02 = null;
                    }

                    this.pauseDownload(_arg02);
                    reply.writeNoException();
                    break;

                }
                case TRANSACTION_pauseDownloadList: {

                    data.enforceInterface(DESCRIPTOR);
                    List<IxleriaDownLoadInfo> _arg02 = data.createTypedArrayList(IxleriaDownLoadInfo.CREATOR);
                    this.pauseDownloadList(_arg02);
                    reply.writeNoException();
                    break;

                }
                case TRANSACTION_pauseAll: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pauseAll();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_removeDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    IxleriaDownLoadInfo _arg03;
                    if (0 != data.readInt()) {
                        _arg03 = IxleriaDownLoadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg03 = null;
                    }
                    // The flag is read after the info, matching the Proxy's write order; reading
                    // it first would take the presence int as the flag.
                    this.removeDownload(_arg03, data.readInt());
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_removeDownloadList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<IxleriaDownLoadInfo> _arg02 = data.createTypedArrayList(IxleriaDownLoadInfo.CREATOR);
                    this.removeDownloadList(_arg02, data.readInt());
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_registerJoinDownLoadUrlListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // Turns the caller's binder back into a listener object, a local one if the
                    // caller is in this process and otherwise a proxy that calls back across
                    // processes.
                    this.registerJoinDownLoadUrlListener(IxleriaJoinDownLoadUrlListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_unRegisterJoinDownloadUrlListerer: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unRegisterJoinDownloadUrlListerer();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_registerDownLoadCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerDownLoadCallBack(IxleriaDownLoadCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_unRegisterDownLoadCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    // If IxleriaDownLoadCallBack.Stub.asInterface wraps remote binders in a new
                    // Proxy, as this file's Stub does, this object is not the instance passed at
                    // registration, and matching it needs asBinder() rather than object identity.
                    this.unRegisterDownLoadCallBack(IxleriaDownLoadCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_isDownLoading: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isDownLoading();
                    reply.writeNoException();
                    // Example: a result of true is sent as 1; the Proxy reads any non-zero int as
                    // true.
                    reply.writeInt(_result?1:0);
                    break;
                }
                default:
                    // Codes not listed go to Binder.onTransact, which returns false for codes it
                    // does not know.
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }

        /**
         * Client side: holds the service's binder, and each call blocks until the service's
         * onTransact has filled in the reply, since every transact passes flags 0 rather than
         * one-way.
         */
        static class Proxy implements IIxleriaDownLoadServiceIPC {
            private IBinder mRemote;

            Proxy(final IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void init(final IxleriaDownloadConfiguration configuration) throws RemoteException {
                // Both parcels come from a shared pool; the finally block returns them whether
                // transact succeeds or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence int must come before the Parcelable so the Stub knows whether
                    // to call CREATOR.
                    if (configuration != null) {
                        _data.writeInt(1);
                        configuration.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call: the calling thread waits for the reply.
                    this.mRemote.transact(TRANSACTION_init, _data, _reply, 0);
                    // Rethrows an exception the service side wrote into the reply; otherwise
                    // returns quietly.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void startDownload(final IxleriaDownLoadInfo ixleriaDownLoadInfo)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ixleriaDownLoadInfo != null) {
                        _data.writeInt(1);
                        ixleriaDownLoadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_startDownload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void startDownloadList(List<IxleriaDownLoadInfo> ixleriaDownLoadInfos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the size, or -1 for a null list, then each element
                    // behind its own presence int, which createTypedArrayList on the Stub side
                    // reverses.
                    _data.writeTypedList(ixleriaDownLoadInfos);
                    this.mRemote.transact(TRANSACTION_startDownloadList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseDownload(IxleriaDownLoadInfo ixleriaDownLoadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ixleriaDownLoadInfo != null) {
                        _data.writeInt(1);
                        ixleriaDownLoadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_pauseDownload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseDownloadList(List<IxleriaDownLoadInfo> ixleriaDownLoadInfos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(ixleriaDownLoadInfos);
                    this.mRemote.transact(TRANSACTION_pauseDownloadList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_pauseAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeDownload(IxleriaDownLoadInfo ixleriaDownLoadInfo, int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ixleriaDownLoadInfo != null) {
                        _data.writeInt(1);
                        ixleriaDownLoadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The flag follows the info, the order the Stub reads them in.
                    _data.writeInt(flag);
                    this.mRemote.transact(TRANSACTION_removeDownload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeDownloadList(List<IxleriaDownLoadInfo> ixleriaDownLoadInfo, int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(ixleriaDownLoadInfo);
                    _data.writeInt(flag);
                    this.mRemote.transact(TRANSACTION_removeDownloadList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerJoinDownLoadUrlListener(IxleriaJoinDownLoadUrlListener urlListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder rather than being skipped, so the
                    // Stub still finds a binder slot to read.
                    _data.writeStrongBinder(urlListener != null ? urlListener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_registerJoinDownLoadUrlListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegisterJoinDownloadUrlListerer() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_unRegisterJoinDownloadUrlListerer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerDownLoadCallBack(IxleriaDownLoadCallBack ixleriaDownLoadCallBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sending asBinder() lets the service hold a reference back into this process
                    // and call the callback through it.
                    _data.writeStrongBinder(ixleriaDownLoadCallBack != null ? ixleriaDownLoadCallBack.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_registerDownLoadCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegisterDownLoadCallBack(IxleriaDownLoadCallBack ixleriaDownLoadCallBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(ixleriaDownLoadCallBack != null ? ixleriaDownLoadCallBack.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_unRegisterDownLoadCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isDownLoading() throws RemoteException {
                // Stays false unless the reply holds a non-zero int; an exception from transact or
                // readException leaves the method before the return.
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_isDownLoading, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero value counts as true, not only 1.
                    if(0 != _reply.readInt()) {
                        _result = true;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;

            }
        }

    }
}
