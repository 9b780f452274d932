/*
 * Exposes ServiceModule's Context as a Provider<Context>, the type that the other factories in
 * this package take as contextProvider.
 */
package app.di3;

import android.content.Context;

/**
 * Supplies the Context returned by ServiceModule.provideContext, calling it again on every get().
 */
public final class ContextFactory implements javax.inject.Provider<Context> {
  private final ServiceModule module;

  public ContextFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return proxyProvideContext(module);
  }

  public static ContextFactory create(ServiceModule module) {
    return new ContextFactory(module);
  }

  public static Context proxyProvideContext(ServiceModule instance) {
    // A null Context from the module raises NullPointerException instead of being handed on.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
