/*
 * Supplies a Gson JsonParser for injection from LockWhitelistModule's providerLockPolicy, which
 * takes no arguments.
 */
package app.di3;

import com.google.gson.JsonParser;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ServiceFactory implements Provider<JsonParser> {
  private final LockWhitelistModule module;

  public ServiceFactory(LockWhitelistModule module) {
    this.module = module;
  }

  public static ServiceFactory create(LockWhitelistModule module) {
    return new ServiceFactory(module);
  }

  public static JsonParser provideService(LockWhitelistModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, and every
    // get() calls the module again.
    return Preconditions.checkNotNullFromProvides(instance.providerLockPolicy());
  }

  @Override
  public JsonParser get() {
    return provideService(this.module);
  }
}
