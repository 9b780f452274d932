package app.di3;

import android.content.Context;

import app.attrs.SettingsStore;
import repository.CustomIdStore;

/**
 * Produces a CustomIdStore through provideDeviceSettings from a Context and the app.attrs
 * SettingsStore. Neither the class name nor the field name matches these types.
 */
public final class ReporterFactory implements fd.a_2<CustomIdStore> {
  private final DataModule module;

  private final fd.a_2<Context> contextProvider;

  private final fd.a_2<SettingsStore> eventRepositoryProvider;

  public ReporterFactory(DataModule module, fd.a_2<Context> contextProvider,
      fd.a_2<SettingsStore> eventRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public CustomIdStore get() {
    return proxyProvideReporter(module, contextProvider.get(), eventRepositoryProvider.get());
  }

  public static ReporterFactory create(DataModule module, fd.a_2<Context> contextProvider,
      fd.a_2<SettingsStore> eventRepositoryProvider) {
    return new ReporterFactory(module, contextProvider, eventRepositoryProvider);
  }

  /**
   * Static entry point that takes ready instances.
   */
  public static CustomIdStore proxyProvideReporter(DataModule instance, Context context,
      SettingsStore eventRepository) {
    return hb.b_2.c(instance.provideDeviceSettings(context, eventRepository));
  }
}
