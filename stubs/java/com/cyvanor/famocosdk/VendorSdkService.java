/*
 * Stand-in for the vendor SDK system service ("famocosdk", ICyvanorSdkManager with its intent
 * firewall) that only the vendor's devices run. It keeps the state the agent changes in memory and
 * answers with the configured result codes (0 = success). Register it with
 * Context.getSystemService("famocosdk") returning new CyvanorSdkManager(context, service), e.g.
 * through Robolectric's ShadowContextImpl.setSystemService.
 */
package com.cyvanor.famocosdk;

import android.os.ParcelFileDescriptor;

import com.cyvanor.famocosdk.firewall.IIntentFirewallManager;

public class VendorSdkService extends ICyvanorSdkManager.Stub {

    /** Last roaming state set, device-wide or for a slot; null until one is set. */
    public Boolean dataRoaming;
    /** SIM slot of the last per-slot roaming call, -1 for the device-wide call. */
    public int dataRoamingSlot = -1;
    /** Returned by every roaming and bug-report call. */
    public int resultCode = CyvanorSdkManager.SUCCESS;

    public final Firewall firewall = new Firewall();

    @Override
    public IIntentFirewallManager getIntentFirewallManager() {
        return firewall;
    }

    @Override
    public int requestBugreport(ParcelFileDescriptor read, ParcelFileDescriptor write) {
        return resultCode;
    }

    @Override
    public int setMobileDataRoamingState(boolean state) {
        dataRoaming = state;
        dataRoamingSlot = -1;
        return resultCode;
    }

    @Override
    public int setMobileDataRoamingStateInSlot(boolean state, int slot) {
        dataRoaming = state;
        dataRoamingSlot = slot;
        return resultCode;
    }

    /**
     * The intent firewall: init prepares an installation, start installs the prepared rules and
     * saves pendingChecksum as the rules package checksum, uninstall clears them.
     */
    public static class Firewall extends IIntentFirewallManager.Stub {
        public int apiVersion = 1;
        public String savedChecksum;
        /** Checksum the next started installation saves. */
        public String pendingChecksum;
        public boolean initialized;
        public int resultCode = 0;

        @Override
        public int getApiVersion() {
            return apiVersion;
        }

        @Override
        public String getSavedRulesPackageChecksum() {
            return savedChecksum;
        }

        @Override
        public int initCustomRulesInstallation() {
            initialized = resultCode == 0;
            return resultCode;
        }

        @Override
        public int startCustomRulesInstallation() {
            if (!initialized) {
                return 2; // STATUS_FAILURE_NOT_INITIALIZED
            }
            if (resultCode == 0) {
                savedChecksum = pendingChecksum;
                initialized = false;
            }
            return resultCode;
        }

        @Override
        public int uninstallCustomRules() {
            if (resultCode == 0) {
                savedChecksum = null;
            }
            return resultCode;
        }
    }
}
