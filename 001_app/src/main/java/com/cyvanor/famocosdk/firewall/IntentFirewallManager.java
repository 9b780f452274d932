package com.cyvanor.famocosdk.firewall;

import android.os.RemoteException;
import android.util.Log;

/**
 * Cyvanor SDK API to control intent firewall custom rules.
 */
public final class IntentFirewallManager {

    /**
     * Status values from the service, passed to callers unchanged. No constant is defined for 4.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILURE = 1;
    public static final int STATUS_FAILURE_NOT_INITIALIZED = 2;
    public static final int STATUS_FAILURE_CALLER_CHANGED = 3;
    public static final int STATUS_FAILURE_INVALID_PACKAGE = 5;
    public static final int STATUS_FAILURE_PACKAGE_INSTALL = 6;
    public static final int STATUS_FAILURE_INVALID_SIGNATURE = 7;
    private static final String REMOTE_EXCEPTION_MESSAGE = "Failed talking with IntentFirewallManager";
    private static final String LOG_TAG = "IntentFirewallManager";
    private static final boolean DEBUG = false;
    private final IIntentFirewallManager mManager;

    /**
     * The manager is stored as given, and every method below calls it directly.
     */
    public IntentFirewallManager(IIntentFirewallManager manager) {
        mManager = manager;
    }

    /**
     * Obtain the API version of the service
     *
     * @return the API version, or 0 if the service could not be reached
     */
    public int getApiVersion() {
        try {
            return mManager.getApiVersion();
        } catch (RemoteException e) {
            Log.w(LOG_TAG, REMOTE_EXCEPTION_MESSAGE, e);
        }

        // Reached only when the remote call throws.
        return 0;
    }

    /**
     * Gives the saved rules package checksum
     *
     * @return the checksum of the saved rules package, or null if the service could not be reached
     */
    public String getSavedRulesPackageChecksum() {
        try {
            return mManager.getSavedRulesPackageChecksum();
        } catch (RemoteException e) {
            Log.w(LOG_TAG, REMOTE_EXCEPTION_MESSAGE, e);
        }

        return null;
    }

    /**
     * Initialize the installation of a new intent firewall custom rules package.
     *
     * @return the result of the operation, {@link #STATUS_FAILURE} if the service could not be
     * reached
     */
    public int initCustomRulesInstallation() {
        try {
            return mManager.initCustomRulesInstallation();
        } catch (RemoteException e) {
            Log.w(LOG_TAG, REMOTE_EXCEPTION_MESSAGE, e);
        }

        // Transport failure maps to STATUS_FAILURE (1) here, while CyvanorSdkManager uses FAIL (-1)
        // for the same case, so the two classes' result codes are not interchangeable.
        return STATUS_FAILURE;
    }

    /**
     * Start the installation of a new intent firewall custom rules package.
     *
     * @return the result of the operation, {@link #STATUS_FAILURE} if the service could not be
     * reached
     */
    public int startCustomRulesInstallation() {
        try {
            return mManager.startCustomRulesInstallation();
        } catch (RemoteException e) {
            Log.w(LOG_TAG, REMOTE_EXCEPTION_MESSAGE, e);
        }

        return STATUS_FAILURE;

    }

    /**
     * Uninstall current custom rules package
     *
     * @return the result of the operation, {@link #STATUS_FAILURE} if the service could not be
     * reached
     */
    public int uninstallCustomRules() {
        try {
            return mManager.uninstallCustomRules();
        } catch (RemoteException e) {
            Log.w(LOG_TAG, REMOTE_EXCEPTION_MESSAGE, e);
        }

        return STATUS_FAILURE;
    }
}
