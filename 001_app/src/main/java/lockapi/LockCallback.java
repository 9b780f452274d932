/*
 * Carries the result of a lock or unlock request back across processes over Binder. The side that
 * got the request wraps the client's binder with Stub.asInterface, which gives a Proxy when the
 * client lives in another process. Each Proxy call writes the interface token and its argument
 * into a Parcel and transacts with a fixed code. In the client's process, Stub.onTransact checks
 * the token, reads the argument in the same order and calls the client's onSuccess or onError.
 */
package lockapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback a client of LockDeviceApi passes to lock and unlock (AIDL interface, written as AIDL
 * generates it): onSuccess when the request went through, onError with the failure message (may be
 * null) otherwise.
 */
public interface LockCallback extends IInterface {
    void onSuccess() throws RemoteException;
    void onError(String message) throws RemoteException;

    /**
     * Receiving side, implemented by the client.
     */
    abstract class Stub extends Binder implements LockCallback {
        /**
         * Both sides write and check this exact string, so changing it on one side only makes
         * enforceInterface reject every call.
         */
        private static final String DESCRIPTOR = "lockapi.LockCallback";

        /**
         * Codes are positional: both processes must number the methods the same way, so a new
         * method goes after onError, never between existing ones.
         */
        static final int TRANSACTION_onSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it, so a
            // caller in the same process gets the object itself from asInterface and calls it
            // directly, without parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for null, the object itself in the same process, otherwise a proxy.
         */
        public static LockCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof LockCallback) {
                return (LockCallback) iin;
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
                case TRANSACTION_onSuccess:
                    // Throws SecurityException if the parcel's token names another interface,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    this.onError(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side, used by the agent to call the client back.
         */
        private static class Proxy implements LockCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous: the calling thread waits until the
                    // client's onSuccess has returned.
                    remote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null message is written as a null string, and readString on the client
                    // gives null back.
                    data.writeString(message);
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
