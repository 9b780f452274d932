package app.di3;

import android.content.Context;

import app.repository.DeviceInfo;
import fd.a_2;
import hb.b_2;

public final class SettingsFactory implements a_2<DeviceInfo> {
  private final LockWhitelistModule module;
  private final a_2<Context> contextProvider;

  public SettingsFactory(LockWhitelistModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static SettingsFactory create(LockWhitelistModule module, a_2<Context> contextProvider) {
    return new SettingsFactory(module, contextProvider);
  }

  /**
   * The DeviceInfo comes from the module's provideDeviceInfo, called with the context, and is
   * passed through b_2.c.
   */
  public static DeviceInfo provideSettings(LockWhitelistModule instance, Context context) {
    return b_2.c(instance.provideDeviceInfo(context));
  }

  @Override
  public DeviceInfo get() {
    return provideSettings(this.module, this.contextProvider.get());
  }
}
