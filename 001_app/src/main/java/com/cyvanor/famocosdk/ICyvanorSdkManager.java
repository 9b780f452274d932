/*
 * Defines the Binder contract for four remote calls: fetching the intent-firewall manager,
 * requesting a bug report through two file descriptors, and setting the mobile-data roaming state
 * globally or for one slot. In the service process, Stub receives each transaction, checks the
 * interface token, reads the arguments from the Parcel, calls the abstract method and writes a
 * no-exception marker followed by the result. In the client process, Proxy does the reverse: it
 * writes the token and the arguments, calls transact, then reads the exception marker and the
 * result. Both sides must agree on the transaction codes and on the order in which arguments are
 * written and read.
 */
package com.cyvanor.famocosdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.cyvanor.famocosdk.firewall.IIntentFirewallManager;

/**
 * Extends the services with Cyvanor specific features
 */
public interface ICyvanorSdkManager extends IInterface {
    IIntentFirewallManager getIntentFirewallManager() throws RemoteException;

    int requestBugreport(ParcelFileDescriptor parcelFileDescriptor, ParcelFileDescriptor parcelFileDescriptor2) throws RemoteException;

    int setMobileDataRoamingState(boolean state) throws RemoteException;

    int setMobileDataRoamingStateInSlot(boolean state, int slot) throws RemoteException;

    abstract class Stub extends Binder implements ICyvanorSdkManager {
        /**
         * The same string serves as the token Proxy writes and enforceInterface checks, and as the
         * key for queryLocalInterface, so client and service must use an identical value.
         */
        private static final String DESCRIPTOR = "com.cyvanor.famocosdk.ICyvanorSdkManager";
        /**
         * onTransact and Proxy compare and send the literals 1 to 4, not these constants, so
         * changing a constant alone does not change the code used on the wire.
         */
        static final int TRANSACTION_getIntentFirewallManager = 4;
        static final int TRANSACTION_requestBugreport = 3;
        static final int TRANSACTION_setMobileDataRoamingState = 1;
        static final int TRANSACTION_setMobileDataRoamingStateInSlot = 2;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface hand back this object itself
            // when the caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null, and a binder whose local interface is this type is returned
         * as is, so its calls run directly with no parceling. Any other binder is wrapped in a
         * Proxy that marshals each call.
         */
        public static ICyvanorSdkManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iin = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ICyvanorSdkManager)) {
                return new Proxy(iBinder);
            }
            return (ICyvanorSdkManager) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes 1 to 3 each set result and drop through to the shared reply at the end. Code 4
         * writes its own reply and returns early. INTERFACE_TRANSACTION answers with the
         * descriptor, and any other code goes to Binder.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Booleans travel as an int, so state stays false unless a nonzero value is read. For
            // example, Proxy writes 1 for true and 0 for false.
            boolean state = false;
            int result;
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    state = true;
                }
                result = setMobileDataRoamingState(state);
            } else if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    state = true;
                }
                // The slot int is read after the boolean flag, matching the order in which Proxy
                // writes them.
                result = setMobileDataRoamingStateInSlot(state, data.readInt());
            } else if (code == 3) {
                data.enforceInterface(DESCRIPTOR);
                ParcelFileDescriptor firstDescriptor = null;
                ParcelFileDescriptor secondDescriptor = null;
                // Each descriptor is preceded by a presence flag, and 0 means null. If the first
                // descriptor is null and the second is present, data holds 0, then 1, then the
                // second descriptor's body. Each flag must be read before its body for the next
                // read to line up.
                if (data.readInt() != 0) {
                    firstDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(data);
                }
                if (data.readInt() != 0) {
                    secondDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(data);
                }
                result = requestBugreport(firstDescriptor, secondDescriptor);
            } else if (code == 4) {
                data.enforceInterface(DESCRIPTOR);
                IIntentFirewallManager intentFirewallManager = getIntentFirewallManager();
                reply.writeNoException();
                // A null manager is sent as a null binder. On the client, asInterface turns it
                // back into null.
                reply.writeStrongBinder(intentFirewallManager != null ? intentFirewallManager.asBinder() : null);
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Shared tail for codes 1 to 3. Proxy reads the exception marker before the int, so
            // these two writes must stay in this order.
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        private static class Proxy implements ICyvanorSdkManager {
            /**
             * Fallback used by every Proxy method when transact returns false, that is, when the
             * remote side did not handle the code. It is set through Stub.setDefaultImpl.
             */
            public static ICyvanorSdkManager sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public int setMobileDataRoamingState(boolean state) throws RemoteException {
                // Both Parcels come from the pool. The finally block recycles them on every exit
                // path: normal return, default-implementation return or exception.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(state ? 1 : 0);
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setMobileDataRoamingState(state);
                    }
                    // readException rethrows an exception written by the service. Otherwise it
                    // consumes the no-exception marker, so that readInt then reads the result.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int setMobileDataRoamingStateInSlot(boolean state, int slot) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(state ? 1 : 0);
                    data.writeInt(slot);
                    // Falls back to the default implementation only when it is set and transact
                    // returned false. Otherwise the reply is read as usual.
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setMobileDataRoamingStateInSlot(state, slot);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int requestBugreport(ParcelFileDescriptor parcelFileDescriptor, ParcelFileDescriptor parcelFileDescriptor2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Writes the presence flag that onTransact checks before reading each
                    // descriptor.
                    if (parcelFileDescriptor != null) {
                        data.writeInt(1);
                        parcelFileDescriptor.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (parcelFileDescriptor2 != null) {
                        data.writeInt(1);
                        parcelFileDescriptor2.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().requestBugreport(parcelFileDescriptor, parcelFileDescriptor2);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IIntentFirewallManager getIntentFirewallManager() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getIntentFirewallManager();
                    }
                    reply.readException();
                    // The returned binder is wrapped through the firewall interface's asInterface.
                    // A null binder gives a null result.
                    return IIntentFirewallManager.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static ICyvanorSdkManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The default implementation can be set only once. A second call, or a null argument,
         * returns false and leaves the existing one in place.
         */
        public static boolean setDefaultImpl(ICyvanorSdkManager iCyvanorSdkManager) {
            if (Proxy.sDefaultImpl != null || iCyvanorSdkManager == null) {
                return false;
            }
            Proxy.sDefaultImpl = iCyvanorSdkManager;
            return true;
        }
    }

    /**
     * Answers every call locally with 0 or null and has no binder. It is suitable as the fallback
     * passed to Stub.setDefaultImpl.
     */
    class Default implements ICyvanorSdkManager {
        public IBinder asBinder() {
            return null;
        }

        public IIntentFirewallManager getIntentFirewallManager() throws RemoteException {
            return null;
        }

        public int requestBugreport(ParcelFileDescriptor parcelFileDescriptor, ParcelFileDescriptor parcelFileDescriptor2) throws RemoteException {
            return 0;
        }

        public int setMobileDataRoamingState(boolean state) throws RemoteException {
            return 0;
        }

        public int setMobileDataRoamingStateInSlot(boolean state, int slot) throws RemoteException {
            return 0;
        }
    }
}
