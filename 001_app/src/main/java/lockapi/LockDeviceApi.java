package lockapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Device lock offered to other apps by LockDeviceService (AIDL interface, written as AIDL
 * generates it). The caller is identified by its binder UID; each result comes back through the
 * callback, which may be null.
 */
public interface LockDeviceApi extends IInterface {
    void lock(String title, String message, long lockTime, LockCallback callback) throws RemoteException;
    void unlock(LockCallback callback) throws RemoteException;
    void getLockState(LockStateCallback callback) throws RemoteException;

    /**
     * Receiving side, implemented by LockDeviceService.
     */
    abstract class Stub extends Binder implements LockDeviceApi {
        private static final String DESCRIPTOR = "lockapi.LockDeviceApi";

        static final int TRANSACTION_lock = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unlock = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getLockState = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for null, the object itself in the same process, otherwise a proxy.
         */
        public static LockDeviceApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof LockDeviceApi) {
                return (LockDeviceApi) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_lock: {
                    data.enforceInterface(DESCRIPTOR);
                    String title = data.readString();
                    String message = data.readString();
                    long lockTime = data.readLong();
                    this.lock(title, message, lockTime, LockCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unlock:
                    data.enforceInterface(DESCRIPTOR);
                    this.unlock(LockCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getLockState:
                    data.enforceInterface(DESCRIPTOR);
                    this.getLockState(LockStateCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side, used by the client app.
         */
        private static class Proxy implements LockDeviceApi {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void lock(String title, String message, long lockTime, LockCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(title);
                    data.writeString(message);
                    data.writeLong(lockTime);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_lock, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unlock(LockCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unlock, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getLockState(LockStateCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_getLockState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
