/*
 * Supplies a CyvanorUseCaseUtils for dependency injection by resolving a Context and a SettingsApi
 * and passing them to UtilsModule.provideUtils. Nothing is resolved at construction. get delegates
 * to the static providePreferences, which other code can also call with values it already holds.
 */
package app.di3;

import android.content.Context;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class PreferencesFactory implements Provider<CyvanorUseCaseUtils> {
  private final UtilsModule module;
  private final Provider<Context> contextProvider;
  private final Provider<SettingsApi> configProvider;

  public PreferencesFactory(UtilsModule module, Provider<Context> contextProvider, Provider<SettingsApi> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  public static PreferencesFactory create(UtilsModule module, Provider<Context> contextProvider, Provider<SettingsApi> configProvider) {
    return new PreferencesFactory(module, contextProvider, configProvider);
  }

  /**
   * The CyvanorUseCaseUtils comes from the module's provideUtils, called with the context and a
   * SettingsApi, and is passed through Preconditions.checkNotNullFromProvides.
   */
  public static CyvanorUseCaseUtils providePreferences(UtilsModule instance, Context context, SettingsApi config) {
    return Preconditions.checkNotNullFromProvides(instance.provideUtils(context, config));
  }

  @Override
  public CyvanorUseCaseUtils get() {
    // Both providers are resolved on every call, context first, and the module is invoked again.
    // This factory keeps no instance between calls.
    return providePreferences(this.module, this.contextProvider.get(), this.configProvider.get());
  }
}
