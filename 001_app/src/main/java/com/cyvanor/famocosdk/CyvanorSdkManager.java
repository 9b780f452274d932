package com.cyvanor.famocosdk;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import com.cyvanor.famocosdk.firewall.IntentFirewallManager;

/**
 * CyvanorSdkManager allows to access Cyvanor SDK specific features
 */
public final class CyvanorSdkManager {

    private static final String LOG_TAG = "CyvanorSdkManager";
    /**
     * Service name to use with <code>Context.getSystemService(String)</code>.
     */
    private static final String CYVANOR_SDK_SERVICE = "famocosdk";
    private static final boolean DEBUG = false;
    private static final String REMOTE_EXCEPTION_MESSAGE = "Failed talking with CyvanorSdkManager service";

    public static final int SUCCESS = 0;

    public static final int FAIL = -1;

    /**
     * Static instance.
     */
    private static CyvanorSdkManager sCyvanorSdkManager;

    /**
     * Synchronization object for Context.getSystemService
     */
    private static final Object mSync = new Object();

    /**
     * Remote Binder interface.
     */
    private ICyvanorSdkManager mService;

    private Context mContext;

    private IntentFirewallManager mIntentFirewallManager;

    /**
     * Default constructor.
     *
     * @param context Context instance
     * @param service Remote Binder interface
     */
    public CyvanorSdkManager(Context context, ICyvanorSdkManager service) {
        // Both arguments are checked here, so every later call can use mContext and mService
        // without a null test.
        mContext = checkNotNull(context, "missing context");
        mService = checkNotNull(service, "missing ICyvanorSdkManager");
    }

    /**
     * Returns its argument so the check can sit inside an assignment.
     */
    private static <T> T checkNotNull(T instance, String message) {
        if (instance == null) {
            throw new NullPointerException(message);
        }
        return instance;
    }

    /**
     * Gets the CyvanorSdkManager instance.
     *
     * @param context Context instance
     * @return a CyvanorSdkManager instance
     */
    public static CyvanorSdkManager getInstance(Context context) {
        // The same static lock also guards mIntentFirewallManager. A null from getSystemService is
        // not cached, so the lookup repeats on the next call. A registered object of another type
        // makes the cast throw ClassCastException.
        synchronized (mSync) {
            if (sCyvanorSdkManager == null) {
                sCyvanorSdkManager = (CyvanorSdkManager) context.getSystemService(CYVANOR_SDK_SERVICE);
            }
            return sCyvanorSdkManager;
        }
    }

    /**
     * Gets the Intent firewall manager.
     *
     * @return the intent firewall manager, or null if the service could not be reached
     */
    public IntentFirewallManager getIntentFirewallManager() {
        // Built once and then cached. If the remote call throws, the field stays null, null is
        // returned, and the next call tries again.
        synchronized (mSync) {
            if (mIntentFirewallManager == null) {
                try {
                    mIntentFirewallManager = new IntentFirewallManager(mService.getIntentFirewallManager());
                } catch (RemoteException e) {
                    Log.w(LOG_TAG, REMOTE_EXCEPTION_MESSAGE, e);
                }
            }
            return mIntentFirewallManager;
        }
    }

    /**
     * Request bugreport of Cyvanor devices
     *
     * @param pfdR ParcelFileDescriptor
     * @param pfdW ParcelFileDescriptor
     * @return the service's result code, or {@link #FAIL} if the service could not be reached
     */
    public int requestBugreport(ParcelFileDescriptor pfdR, ParcelFileDescriptor pfdW) {
        try {
            return mService.requestBugreport(pfdR, pfdW);
        } catch (RemoteException e) {
            Log.w(LOG_TAG, REMOTE_EXCEPTION_MESSAGE, e);
            // FAIL (-1) stands for a failed transport. Any other value is the service's own
            // result, passed through unchanged.
            return FAIL;
        }
    }

    /**
     * Set the isDataRoamingEnabled state
     *
     * @param state State
     * @return the service's result code, or {@link #FAIL} if the service could not be reached
     */
    public int setMobileDataRoamingState(boolean state) {
        try {
            return mService.setMobileDataRoamingState(state);
        } catch (RemoteException e) {
            Log.w(LOG_TAG, REMOTE_EXCEPTION_MESSAGE, e);
            return FAIL;
        }
    }

    /**
     * Set the isDataRoamingEnabled state
     *
     * @param state       State
     * @param phoneNumber Phone number
     * @return the service's result code
     * @throws UnsupportedOperationException if the service could not be reached
     */
    public int setMobileDataRoamingStateInSlot(boolean state, int phoneNumber)
            throws UnsupportedOperationException {
        try {
            return mService.setMobileDataRoamingStateInSlot(state, phoneNumber);
        } catch (RemoteException e) {
            // Unlike the sibling methods, this one throws instead of returning FAIL. phoneNumber
            // is sent as the interface's slot argument.
            throw new UnsupportedOperationException(e);
        }
    }
}
