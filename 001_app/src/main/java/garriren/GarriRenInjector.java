package garriren;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
import com.cyvanor.fms.services.appchecker.GarriRenService;
import prefs.CleanerConfig;

/**
 * Injects the members of {@link GarriRenService}.
 */
public final class GarriRenInjector {

        /**
         * Assigns the field directly with no null check, so the caller must pass a ready instance.
         * The two other injectors do the same.
         */
        public static void injectCleanConfig(GarriRenService instance,  CleanerConfig cleanConfig) {
            instance.mCleanConfig = cleanConfig;
        }

    public static void injectHardwareLayer(GarriRenService instance,  SettingsApi hardwareLayer) {
        instance.hardwareLayer = hardwareLayer;
    }

    public static void injectCyvanorUseCaseUtils(GarriRenService instance,  CyvanorUseCaseUtils cyvanorUseCaseUtils) {
        instance.cyvanorUseCaseUtils = cyvanorUseCaseUtils;
    }

}
