/*
 * Defines a Binder service interface with four String getters, an int getter and a call that
 * registers a ChunkResponse callback, together with its stub and proxy. Clients turn an IBinder
 * into a LookAndFeel with asInterface and receive the local object or a LookAndFeelProxy. A proxy
 * getter sends a blocking transaction and reads the single return value after the exception
 * header. The stub's onTransact checks the interface token, calls the subclass's implementation
 * and writes the no-exception header followed by the result. registerListener passes a
 * ChunkResponse binder, so the service side receives a callback it can call across processes.
 */
package style;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LookAndFeel extends IInterface {
    int getState() throws RemoteException;
    void registerListener(ChunkResponse chunkResponse) throws RemoteException;
    String getTitle() throws RemoteException;
    String getSkin() throws RemoteException;
    String getLocale() throws RemoteException;
    String getTheme() throws RemoteException;

    abstract class LookAndFeelStub extends Binder implements LookAndFeel {
        /**
         * Every proxy call writes this token and enforceInterface checks it. It must match the
         * descriptor in the other process, and it differs from ChunkResponse's, so a binder for
         * one interface fails the token check of the other.
         */
        private static final String DESCRIPTOR = "com.cyvanor.core.style.ILookAndFeel";

        /**
         * With FIRST_CALL_TRANSACTION equal to 1, the codes run from 1 to 6 in declaration order,
         * getState through getTheme, and both sides must agree on every value.
         */
        private static final int TRANSACTION_getState = (Binder.FIRST_CALL_TRANSACTION + 0);
        private static final int TRANSACTION_registerListener = (Binder.FIRST_CALL_TRANSACTION + 1);
        private static final int TRANSACTION_getTitle = (Binder.FIRST_CALL_TRANSACTION + 2);
        private static final int TRANSACTION_getSkin = (Binder.FIRST_CALL_TRANSACTION + 3);
        private static final int TRANSACTION_getLocale = (Binder.FIRST_CALL_TRANSACTION + 4);
        private static final int TRANSACTION_getTheme = (Binder.FIRST_CALL_TRANSACTION + 5);


        // Constructor
        public LookAndFeelStub()
        {
            // Registering the descriptor lets asInterface hand back this stub directly when the
            // caller is in the same process.
            this.attachInterface((IInterface)this, DESCRIPTOR);
        }

        public static LookAndFeel asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A null local interface means the binder is remote, so calls go through a
            // LookAndFeelProxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof LookAndFeel))
                return new LookAndFeelProxy(obj);
            else
                return (LookAndFeel)iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Tokens are present only for call-range codes, so the check is skipped for system
            // codes such as INTERFACE_TRANSACTION, which answers with the descriptor.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_getState: {
                    int state = this.getState();
                    // writeNoException must come before the value because the proxy reads the
                    // exception header first and then the int.
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    // readStrongBinder yields the caller's callback binder, and asInterface wraps
                    // it in a ChunkResponseProxy when it comes from another process; a null binder
                    // gives a null listener.
                    ChunkResponse cr = ChunkResponse.ChunkResponseStub.asInterface(data.readStrongBinder());
                    this.registerListener(cr);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTitle: {
                    String tt = this.getTitle();
                    reply.writeNoException();
                    reply.writeString(tt);
                    return true;
                }
                case TRANSACTION_getSkin: {
                    String str = this.getSkin();
                    reply.writeNoException();
                    reply.writeString(str);
                    return true;
                }
                case TRANSACTION_getTheme: {
                    String str = this.getTheme();
                    reply.writeNoException();
                    reply.writeString(str);
                    return true;
                }
                case TRANSACTION_getLocale: {
                    String str = this.getLocale();
                    reply.writeNoException();
                    reply.writeString(str);
                    return true;
                }
                // Unrecognised codes go to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }

        }

        private static class LookAndFeelProxy implements LookAndFeel {
            private IBinder remote;

            LookAndFeelProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int getState() throws RemoteException {
                // Parcels are taken from the pool and recycled in finally on every path, including
                // when transact throws RemoteException.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getState, _data, _reply, 0);
                    _reply.readException();
                    // The int is read only after readException, so a remote failure surfaces as an
                    // exception instead of a meaningless value.
                    return _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(ChunkResponse chunkResponse) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStrongInterface writes the listener's binder, or a null binder when the
                    // listener is null, and the stub turns it back into a ChunkResponse.
                    _data.writeStrongInterface(chunkResponse);
                    remote.transact(TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getTitle() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getTitle, _data, _reply, 0);
                    _reply.readException();
                    // readString returns null if the service wrote a null string, so callers of
                    // every String getter here must allow null.
                    return _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSkin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSkin, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getLocale() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getLocale, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getTheme() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getTheme, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
