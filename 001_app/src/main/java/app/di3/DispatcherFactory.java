/*
 * Wraps ServiceModule.provideIoScheduler as a Provider<IoScheduler>. It keeps no state besides the
 * module, so each get() calls the module method again.
 */
package app.di3;

import scheduler.IoScheduler;

public final class DispatcherFactory implements javax.inject.Provider<IoScheduler> {
  private final ServiceModule module;

  public DispatcherFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public IoScheduler get() {
    return proxyProvideDispatcher(module);
  }

  public static DispatcherFactory create(ServiceModule module) {
    return new DispatcherFactory(module);
  }

  public static IoScheduler proxyProvideDispatcher(ServiceModule instance) {
    // A null scheduler raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideIoScheduler());
  }
}
