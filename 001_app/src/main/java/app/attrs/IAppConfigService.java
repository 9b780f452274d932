package app.attrs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * App configuration offered to other apps by AppConfigDispatcherService (AIDL interface, written
 * as AIDL generates it): getAppConfig returns the configuration stored for the calling package,
 * "" when there is none.
 */
public interface IAppConfigService extends IInterface {
    String getAppConfig() throws RemoteException;

    /**
     * Receiving side, implemented by AppConfigDispatcherService.
     */
    abstract class Stub extends Binder implements IAppConfigService {
        private static final String DESCRIPTOR = "app.attrs.IAppConfigService";

        static final int TRANSACTION_getAppConfig = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for null, the object itself in the same process, otherwise a proxy.
         */
        public static IAppConfigService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAppConfigService) {
                return (IAppConfigService) iin;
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
                case TRANSACTION_getAppConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    String config = this.getAppConfig();
                    reply.writeNoException();
                    reply.writeString(config);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side, used by the client app. A SecurityException thrown by the service reaches
         * the caller through readException.
         */
        private static class Proxy implements IAppConfigService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getAppConfig() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAppConfig, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
