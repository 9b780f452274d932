/*
 * Wraps ServiceModule.provideMainScheduler as a Provider<MainScheduler>. It takes no inputs, and
 * each get() calls the module method again.
 */
package app.di3;

import scheduler.MainScheduler;

public final class SchedulerFactory implements javax.inject.Provider<MainScheduler> {
  private final ServiceModule module;

  public SchedulerFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public MainScheduler get() {
    return proxyProvideScheduler(module);
  }

  public static SchedulerFactory create(ServiceModule module) {
    return new SchedulerFactory(module);
  }

  public static MainScheduler proxyProvideScheduler(ServiceModule instance) {
    // A null scheduler raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideMainScheduler());
  }
}
