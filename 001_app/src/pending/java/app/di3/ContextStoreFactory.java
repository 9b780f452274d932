package app.di3;

import android.content.Context;

import app.fms.AgentConfig;
import fd.a_2;
import hb.b_2;

public final class ContextStoreFactory implements a_2<AgentConfig> {
  private final SyncModule module;
  private final a_2<Context> contextProvider;

  public ContextStoreFactory(SyncModule module, a_2<Context> contextProvider2) {
    this.module = module;
    this.contextProvider = contextProvider2;
  }

  public static ContextStoreFactory create(SyncModule module, a_2<Context> contextProvider2) {
    return new ContextStoreFactory(module, contextProvider2);
  }

  /**
   * The AgentConfig comes from the module's provideRestService, called with the given context, and
   * is passed through b_2.c.
   */
  public static AgentConfig provideContextStore(SyncModule instance, Context context) {
    return b_2.c(instance.provideRestService(context));
  }

  @Override
  public AgentConfig get() {
    // The context is fetched from its provider on every call.
    return provideContextStore(this.module, this.contextProvider.get());
  }
}
