/*
 * Supplies the app.attrs SettingsStore by passing a Context to
 * DataModule.providePreferencesHelper. This type is the input of the AutoLaunchPreference,
 * CustomIdStore and AppRepository factories. Each get() calls the module again.
 */
package app.di3;

import android.content.Context;

import app.attrs.SettingsStore;

public final class SettingsStoreFactory implements javax.inject.Provider<SettingsStore> {
  private final DataModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public SettingsStoreFactory(DataModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsStore get() {
    return proxyProvideSettingsStore(module, contextProvider.get());
  }

  public static SettingsStoreFactory create(DataModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new SettingsStoreFactory(module, contextProvider);
  }

  public static SettingsStore proxyProvideSettingsStore(DataModule instance, Context context) {
    // A null store raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePreferencesHelper(context));
  }
}
