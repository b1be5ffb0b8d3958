/*
 * Defines a Binder interface with one call, joinDownLoadUrl, that takes a download info and
 * returns a string, within a process or across processes. Stub is the receiving side: onTransact
 * checks the interface token, rebuilds the info and writes the result. Proxy is the calling side
 * and writes the same layout: the token, a presence flag of 1 or 0, then the info's parcel.
 */
package com.ixleria.downLoad;

public interface IxleriaJoinDownLoadUrlListener extends android.os.IInterface {

	public abstract class Stub extends android.os.Binder implements IxleriaJoinDownLoadUrlListener {

		private static final String DESCRIPTOR = "com.ixleria.downLoad.IxleriaJoinDownLoadUrlListener";
		
		static final int TRANSACTION_joinDownLoadUrl = 1;

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface((android.os.IInterface)this, DESCRIPTOR);
		}
		
		/**
		 * Cast an IBinder object into an com.ixleria.downLoad.IxleriaJoinDownLoadUrlListener
		 * interface, generating a proxy if needed.
		 */
		public static IxleriaJoinDownLoadUrlListener asInterface(android.os.IBinder obj) {
			// Returns the Stub itself when the binder lives in this process, so calls skip
			// parceling; otherwise it wraps the binder in a Proxy.
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IxleriaJoinDownLoadUrlListener))) {
				return ((IxleriaJoinDownLoadUrlListener) iin);
			}
			return new Proxy(obj);
		}

		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
				int flags) throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_joinDownLoadUrl: {
				data.enforceInterface(DESCRIPTOR);
				IxleriaDownLoadInfo _arg0;
				// A leading 0 means the caller passed null.
				if ((0 != data.readInt())) {
					_arg0 = IxleriaDownLoadInfo.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				String _result = this.joinDownLoadUrl(_arg0);
				// The reply starts with the no-exception header that Proxy's readException
				// expects, then the string.
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		static class Proxy implements IxleriaJoinDownLoadUrlListener {
			
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public String joinDownLoadUrl(IxleriaDownLoadInfo info) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((info != null)) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_joinDownLoadUrl, _data, _reply, 0);
					// Rethrows an exception that the remote side wrote into the reply.
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}

	public String joinDownLoadUrl(IxleriaDownLoadInfo info) throws android.os.RemoteException;

}
