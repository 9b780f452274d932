package app.di3;

import android.content.Context;

import app.attrs.SettingsStore;

/**
 * Builds the app.attrs SettingsStore through DataModule.providePreferencesHelper from a Context.
 * Each get() builds it through the module again.
 */
public final class SettingsStoreFactory implements fd.a_2<SettingsStore> {
  private final DataModule module;

  private final fd.a_2<Context> contextProvider;

  public SettingsStoreFactory(DataModule module, fd.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsStore get() {
    return proxyProvideSettingsStore(module, contextProvider.get());
  }

  public static SettingsStoreFactory create(DataModule module,
      fd.a_2<Context> contextProvider) {
    return new SettingsStoreFactory(module, contextProvider);
  }

  public static SettingsStore proxyProvideSettingsStore(DataModule instance, Context context) {
    return hb.b_2.c(instance.providePreferencesHelper(context));
  }
}
