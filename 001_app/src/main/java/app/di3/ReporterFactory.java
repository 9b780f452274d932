/*
 * Supplies a CustomIdStore by passing a Context and an app.attrs SettingsStore to
 * DataModule.provideDeviceSettings. Both come from providers read on every get(), Context first,
 * and no result is stored.
 */
package app.di3;

import android.content.Context;

import app.attrs.SettingsStore;
import customid.CustomIdStore;

public final class ReporterFactory implements javax.inject.Provider<CustomIdStore> {
  private final DataModule module;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Yields the app.attrs SettingsStore, the same type that SettingsStoreFactory supplies. The
   * proxy method calls it eventRepository.
   */
  private final javax.inject.Provider<SettingsStore> eventRepositoryProvider;

  public ReporterFactory(DataModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<SettingsStore> eventRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public CustomIdStore get() {
    return proxyProvideReporter(module, contextProvider.get(), eventRepositoryProvider.get());
  }

  public static ReporterFactory create(DataModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<SettingsStore> eventRepositoryProvider) {
    return new ReporterFactory(module, contextProvider, eventRepositoryProvider);
  }

  public static CustomIdStore proxyProvideReporter(DataModule instance, Context context,
      SettingsStore eventRepository) {
    // A null from provideDeviceSettings raises NullPointerException instead of reaching the
    // caller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDeviceSettings(context, eventRepository));
  }
}
