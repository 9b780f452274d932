/*
 * Carries two one-string calls, onResult and onFailure, from the geofence side back to a client
 * through Binder. The client passes its Stub to requestGeofence. The other side wraps that binder
 * with asInterface into a Proxy. Both Proxy methods go through one helper, which writes the
 * interface token and the string and then transacts with the method's code. Stub.onTransact checks
 * the token, reads the string and dispatches by code. The descriptor and the two codes must match
 * on both sides.
 */
package geofenceapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback a client of GeofenceApi passes to requestGeofence (AIDL interface, written as AIDL
 * generates it): onResult with the stored geofence (null when none can be read), onFailure with
 * the error message (may be null).
 */
public interface GeofenceCallback extends IInterface {
    void onResult(String geofence) throws RemoteException;
    void onFailure(String message) throws RemoteException;

    /**
     * Receiving side, implemented by the client.
     */
    abstract class Stub extends Binder implements GeofenceCallback {
        /**
         * Must match on both sides. enforceInterface rejects any parcel carrying another token.
         */
        private static final String DESCRIPTOR = "geofenceapi.GeofenceCallback";

        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);
        /**
         * onResult is FIRST_CALL_TRANSACTION and onFailure is the next code. If the two sides
         * disagree on these values, a result is delivered as a failure or the reverse.
         */
        static final int TRANSACTION_onFailure = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for null, the object itself in the same process, otherwise a proxy.
         */
        public static GeofenceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GeofenceCallback) {
                return (GeofenceCallback) iin;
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
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    // writeString accepts null, so the geofence read here may be null.
                    this.onResult(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface(DESCRIPTOR);
                    this.onFailure(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes other than these two are left to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side, used by the agent to call the client back.
         */
        private static class Proxy implements GeofenceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(String geofence) throws RemoteException {
                call(TRANSACTION_onResult, geofence);
            }

            @Override
            public void onFailure(String message) throws RemoteException {
                call(TRANSACTION_onFailure, message);
            }

            /**
             * Both callbacks share this path and differ only in the code. Flags 0 make the call
             * blocking, so the calling thread waits until the client's method returns.
             */
            private void call(int code, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(value);
                    remote.transact(code, data, reply, 0);
                    // Rethrows here an exception that the client's side wrote into the reply.
                    reply.readException();
                } finally {
                    // Recycled in finally, so the parcels are returned to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
