/*
 * Supplies a DeviceInfo for injection by passing a Context to LockWhitelistModule's
 * provideSignatureVerifier. get() fetches the context on each call and delegates to the static
 * provideSettings.
 */
package app.di3;

import android.content.Context;

import app.device.DeviceInfo;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class SettingsFactory implements Provider<DeviceInfo> {
  private final LockWhitelistModule module;
  private final Provider<Context> contextProvider;

  public SettingsFactory(LockWhitelistModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static SettingsFactory create(LockWhitelistModule module, Provider<Context> contextProvider) {
    return new SettingsFactory(module, contextProvider);
  }

  /**
   * The DeviceInfo comes from the module's provideDeviceInfo, called with the context, and is
   * passed through Preconditions.checkNotNullFromProvides.
   */
  public static DeviceInfo provideSettings(LockWhitelistModule instance, Context context) {
    // A null return from provideSignatureVerifier ends in a NullPointerException from
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideSignatureVerifier(context));
  }

  /**
   * No result is cached; each call repeats the module call.
   */
  @Override
  public DeviceInfo get() {
    return provideSettings(this.module, this.contextProvider.get());
  }
}
