/*
 * Defines the Binder contract for managing intent-firewall custom rules. It has five calls:
 * reading the API version and the saved rules package checksum, initializing and starting a custom
 * rules installation, and uninstalling the custom rules. None of the calls takes arguments. Stub
 * in the service process checks the interface token, runs the method and replies with a
 * no-exception marker plus an int or string. Proxy in the client writes only the token, transacts
 * with the matching code and reads the marker and the result back. Transaction codes must be the
 * same on both sides.
 */
package com.cyvanor.famocosdk.firewall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cyvanor SDK API to control intent firewall custom rules.
 */
public interface IIntentFirewallManager extends IInterface {
    int getApiVersion() throws RemoteException;

    String getSavedRulesPackageChecksum() throws RemoteException;

    int initCustomRulesInstallation() throws RemoteException;

    int startCustomRulesInstallation() throws RemoteException;

    int uninstallCustomRules() throws RemoteException;

    abstract class Stub extends Binder implements IIntentFirewallManager {
        /**
         * The same string is written as the token by Proxy, checked by enforceInterface and used
         * as the key for queryLocalInterface. Both processes must use an identical value.
         */
        private static final String DESCRIPTOR = "com.cyvanor.famocosdk.firewall.IIntentFirewallManager";
        /**
         * The dispatch and the Proxy calls use the literals 1 to 5, not these constants, so
         * editing a constant alone does not change the code sent.
         */
        static final int TRANSACTION_getApiVersion = 5;
        static final int TRANSACTION_getSavedRulesPackageChecksum = 4;
        static final int TRANSACTION_initCustomRulesInstallation = 1;
        static final int TRANSACTION_startCustomRulesInstallation = 2;
        static final int TRANSACTION_uninstallCustomRules = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object for a same-process binder. Otherwise
         * it returns a Proxy that marshals each call.
         */
        public static IIntentFirewallManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iin = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IIntentFirewallManager)) {
                return new Proxy(iBinder);
            }
            return (IIntentFirewallManager) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Every handled code writes its own reply and returns true. The int-returning branches for
         * codes 1, 3 and 5 reuse one local variable. Code 4 replies with a string, so the matching
         * Proxy method must read a string, not an int.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int initCustomRulesInstallation;
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                initCustomRulesInstallation = initCustomRulesInstallation();
                reply.writeNoException();
                reply.writeInt(initCustomRulesInstallation);
                return true;
            } else if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                int startCustomRulesInstallation = startCustomRulesInstallation();
                reply.writeNoException();
                reply.writeInt(startCustomRulesInstallation);
                return true;
            } else if (code == 3) {
                data.enforceInterface(DESCRIPTOR);
                initCustomRulesInstallation = uninstallCustomRules();
                reply.writeNoException();
                reply.writeInt(initCustomRulesInstallation);
                return true;
            } else if (code == 4) {
                data.enforceInterface(DESCRIPTOR);
                String savedRulesPackageChecksum = getSavedRulesPackageChecksum();
                reply.writeNoException();
                reply.writeString(savedRulesPackageChecksum);
                return true;
            } else if (code == 5) {
                data.enforceInterface(DESCRIPTOR);
                initCustomRulesInstallation = getApiVersion();
                reply.writeNoException();
                reply.writeInt(initCustomRulesInstallation);
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                // Codes not listed here go to Binder, which handles the standard transactions.
                return super.onTransact(code, data, reply, flags);
            } else {
                // INTERFACE_TRANSACTION is answered with the descriptor alone, with no exception
                // marker.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements IIntentFirewallManager {
            /**
             * Fallback consulted by each Proxy method when transact returns false, meaning the
             * service did not handle the code. It is set once through Stub.setDefaultImpl.
             */
            public static IIntentFirewallManager sDefaultImpl;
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

            public int initCustomRulesInstallation() throws RemoteException {
                // Parcels are taken from the pool and recycled in the finally block on every exit,
                // including exceptions and fallback returns.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The fallback is used only when it is set and transact returned false.
                    // Otherwise the reply is read even after a false result.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().initCustomRulesInstallation();
                    }
                    // Rethrows an exception the service wrote into the reply. Otherwise it
                    // consumes the marker so that readInt sees the status.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int startCustomRulesInstallation() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().startCustomRulesInstallation();
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int uninstallCustomRules() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().uninstallCustomRules();
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getSavedRulesPackageChecksum() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSavedRulesPackageChecksum();
                    }
                    reply.readException();
                    // Reads the string that onTransact writes for code 4. A null written by the
                    // service comes back as null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getApiVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(5, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getApiVersion();
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static IIntentFirewallManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Accepts only the first non-null implementation. Later calls, or null, return false and
         * change nothing.
         */
        public static boolean setDefaultImpl(IIntentFirewallManager iIntentFirewallManager) {
            if (Proxy.sDefaultImpl != null || iIntentFirewallManager == null) {
                return false;
            }
            Proxy.sDefaultImpl = iIntentFirewallManager;
            return true;
        }
    }

    /**
     * Answers locally with 0 for each int call and null for the checksum, and has no binder. Zero
     * equals IntentFirewallManager.STATUS_SUCCESS, so when used as a fallback, the install and
     * uninstall calls report success.
     */
    class Default implements IIntentFirewallManager {
        public IBinder asBinder() {
            return null;
        }

        public int getApiVersion() throws RemoteException {
            return 0;
        }

        public String getSavedRulesPackageChecksum() throws RemoteException {
            return null;
        }

        public int initCustomRulesInstallation() throws RemoteException {
            return 0;
        }

        public int startCustomRulesInstallation() throws RemoteException {
            return 0;
        }

        public int uninstallCustomRules() throws RemoteException {
            return 0;
        }
    }
}
