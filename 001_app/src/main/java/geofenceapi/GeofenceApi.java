/*
 * Carries a single call, requestGeofence, across processes through Binder. A client turns an
 * IBinder into a GeofenceApi with asInterface. In another process this gives a Proxy, which writes
 * the interface token and the callback's binder into a Parcel and makes a blocking transact. On
 * the receiving side, Stub.onTransact checks the token, rebuilds the callback and calls the
 * implementation. The geofence itself comes back later through the callback, not in the reply.
 * Both sides must use the same descriptor and transaction code.
 */
package geofenceapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Geofence of the device offered to other apps by GeofenceService (AIDL interface, written as AIDL
 * generates it); the answer comes back through the callback.
 */
public interface GeofenceApi extends IInterface {
    void requestGeofence(GeofenceCallback callback) throws RemoteException;

    /**
     * Receiving side, implemented by GeofenceService.
     */
    abstract class Stub extends Binder implements GeofenceApi {
        /**
         * Must be identical on both sides. Otherwise enforceInterface rejects the call with a
         * SecurityException.
         */
        private static final String DESCRIPTOR = "geofenceapi.GeofenceApi";

        /**
         * Identifies requestGeofence on the wire. The Proxy and onTransact must use the same
         * value.
         */
        static final int TRANSACTION_requestGeofence = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface can find it when the
            // caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for null, the object itself in the same process, otherwise a proxy.
         */
        public static GeofenceApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GeofenceApi) {
                return (GeofenceApi) iin;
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
                    // Answers the Binder interface query with the descriptor, which lets a caller
                    // check which interface it reached.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_requestGeofence:
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder becomes a null callback, so the implementation can be called
                    // with null.
                    this.requestGeofence(GeofenceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side, used by the client app.
         */
        private static class Proxy implements GeofenceApi {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void requestGeofence(GeofenceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make this a two-way call: the client blocks until onTransact on the
                    // other side returns.
                    remote.transact(TRANSACTION_requestGeofence, data, reply, 0);
                    // Rethrows, in the client, an exception that the remote side wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    // The parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
