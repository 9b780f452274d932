/*
 * Defines a four-method Binder callback interface whose calls carry a String, a byte array with an
 * int, or a single int, together with the stub and proxy that move those calls between processes.
 * A caller turns an IBinder into a ChunkResponse with asInterface and gets either the local object
 * or a ChunkResponseProxy. Each proxy method writes the interface token and its arguments into a
 * Parcel, sends a blocking transaction and rethrows any exception reported back. On the receiving
 * side, onTransact checks the token, reads the arguments in the same order and dispatches to the
 * subclass's implementation.
 */
package style;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ChunkResponse extends IInterface {
    void onChunkId(String str) throws RemoteException;
    void onChunkData(byte[] chunk, int totalSize) throws RemoteException;
    void onChunkStart(int chunkSize) throws RemoteException;
    void onChunkEnd(int totalSize) throws RemoteException ;


    abstract class ChunkResponseStub extends Binder implements ChunkResponse {
        /**
         * Every proxy call writes the descriptor as its interface token, and enforceInterface
         * checks it on receipt, so both processes must use the identical string.
         */
        private static final String DESCRIPTOR = "com.cyvanor.core.style.ChunkResponse";

        /**
         * FIRST_CALL_TRANSACTION is 1, so onChunkStart is code 1, onChunkEnd 2, onChunkId 3 and
         * onChunkData 4. The other process must use exactly the same numbering.
         */
        private static final int TRANSACTION_onChunkId = (Binder.FIRST_CALL_TRANSACTION + 2);
        private static final int TRANSACTION_onChunkData = (Binder.FIRST_CALL_TRANSACTION + 3);
        private static final int TRANSACTION_onChunkStart = (Binder.FIRST_CALL_TRANSACTION + 0);
        private static final int TRANSACTION_onChunkEnd = (Binder.FIRST_CALL_TRANSACTION + 1);


        // Constructor
        public ChunkResponseStub()
        {
            // Registering the descriptor lets queryLocalInterface on this binder return the stub
            // itself, and asInterface relies on that to skip the proxy within one process.
            this.attachInterface((IInterface)this, DESCRIPTOR);
        }

        public static ChunkResponse asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null local interface means the binder lives in this process; otherwise calls
            // are wrapped in a proxy that marshals them through transact.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ChunkResponse))
                return new ChunkResponseProxy(obj);
            else
                return (ChunkResponse) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user call range carry an interface token, so system codes such as
            // INTERFACE_TRANSACTION are handled without it; enforceInterface throws
            // SecurityException on a mismatched token.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onChunkStart: {
                    int chunkSize = data.readInt();
                    this.onChunkStart(chunkSize);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChunkEnd: {
                    int totalSize = data.readInt();
                    this.onChunkEnd(totalSize);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChunkId: {
                    String id = data.readString();
                    this.onChunkId(id);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChunkData: {
                    // The array is read before the int because the proxy writes them in that
                    // order; reading them the other way round would misread the parcel.
                    byte[] buffer = data.createByteArray();
                    int chunkSize = data.readInt();
                    this.onChunkData(buffer,chunkSize);
                    reply.writeNoException();
                    return true;
                }


                // Unknown codes fall through to Binder, which returns false for codes it does not
                // handle.
                default:
                    return super.onTransact(code, data, reply, flags);
            }

        }

        private static class ChunkResponseProxy implements ChunkResponse {
            private IBinder remote;

            ChunkResponseProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onChunkId(String id) throws RemoteException {
                // Both parcels come from the pool and are returned in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    // Flags 0 makes this a blocking call that waits for the reply, and
                    // readException then rethrows any exception reported from the other side.
                    remote.transact(TRANSACTION_onChunkId, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChunkData(byte[] chunk, int totalSize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(chunk);
                    _data.writeInt(totalSize);
                    remote.transact(TRANSACTION_onChunkData, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChunkStart(int chunkSize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(chunkSize);
                    remote.transact(TRANSACTION_onChunkStart, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChunkEnd(int chunkSize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(chunkSize);
                    remote.transact(TRANSACTION_onChunkEnd, _data, _reply, 0);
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
