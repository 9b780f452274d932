/*
 * Supplies an AgentConfig for injection by passing a Context from its provider to SyncModule's
 * provideRestService. The static provideContextStore does the same work for callers that already
 * hold both objects.
 */
package app.di3;

import android.content.Context;

import app.fms.AgentConfig;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ContextStoreFactory implements Provider<AgentConfig> {
  private final SyncModule module;
  private final Provider<Context> contextProvider;

  public ContextStoreFactory(SyncModule module, Provider<Context> contextProvider2) {
    this.module = module;
    this.contextProvider = contextProvider2;
  }

  public static ContextStoreFactory create(SyncModule module, Provider<Context> contextProvider2) {
    return new ContextStoreFactory(module, contextProvider2);
  }

  /**
   * The AgentConfig comes from the module's provideRestService, called with the given context, and
   * is passed through Preconditions.checkNotNullFromProvides.
   */
  public static AgentConfig provideContextStore(SyncModule instance, Context context) {
    // A null from the module makes checkNotNullFromProvides throw NullPointerException instead of
    // returning null.
    return Preconditions.checkNotNullFromProvides(instance.provideRestService(context));
  }

  @Override
  public AgentConfig get() {
    return provideContextStore(this.module, this.contextProvider.get());
  }
}
