package app.di3;

import android.content.Context;

import app.settings3.SettingsApi;
import app.settings3.SettingsStore;
import fd.a_2;
import hb.b_2;

public final class PreferencesFactory implements a_2<SettingsStore> {
  private final UtilsModule module;
  private final a_2<Context> contextProvider;
  private final a_2<SettingsApi> configProvider;

  public PreferencesFactory(UtilsModule module, a_2<Context> contextProvider, a_2<SettingsApi> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  public static PreferencesFactory create(UtilsModule module, a_2<Context> contextProvider, a_2<SettingsApi> configProvider) {
    return new PreferencesFactory(module, contextProvider, configProvider);
  }

  /**
   * The SettingsStore comes from the module's provideUtils, called with the context and a
   * SettingsApi, and is passed through b_2.c.
   */
  public static SettingsStore providePreferences(UtilsModule instance, Context context, SettingsApi config) {
    return b_2.c(instance.provideUtils(context, config));
  }

  @Override
  public SettingsStore get() {
    // Both dependencies are fetched again on every call, so this class keeps no instance.
    return providePreferences(this.module, this.contextProvider.get(), this.configProvider.get());
  }
}
