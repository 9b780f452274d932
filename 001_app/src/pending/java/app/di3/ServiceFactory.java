package app.di3;

import app.json.JsonParser;
import fd.a_2;
import hb.b_2;

public final class ServiceFactory implements a_2<JsonParser> {
  private final LockWhitelistModule module;

  public ServiceFactory(LockWhitelistModule module) {
    this.module = module;
  }

  public static ServiceFactory create(LockWhitelistModule module) {
    return new ServiceFactory(module);
  }

  /**
   * The JsonParser comes from the module's provideLockPolicy. It takes no other dependency.
   */
  public static JsonParser provideService(LockWhitelistModule instance) {
    return b_2.c(instance.provideLockPolicy());
  }

  @Override
  public JsonParser get() {
    return provideService(this.module);
  }
}
