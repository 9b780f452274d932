/*
 * Binds CyvanorUseCaseUtils, as a singleton, to an FmsDeviceManager built from the Context and
 * SettingsApi, so every consumer shares that one device manager.
 */
package app.di3

import android.content.Context
import app.settings3.CyvanorUseCaseUtils
import app.settings3.SettingsApi
import dagger.Module
import dagger.Provides
import device.settings.FmsDeviceManager
import javax.inject.Singleton

@Module
class CyvanorUtilsModule {

    @Provides
    @Singleton
    fun provideCyvanorUtils(
        context: Context,
        hardwareLayer: SettingsApi
    ): CyvanorUseCaseUtils {
        return FmsDeviceManager(
            context,
            hardwareLayer
        )
    }
}
