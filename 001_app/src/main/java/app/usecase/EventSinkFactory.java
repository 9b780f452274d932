/*
 * Supplies an AutoLaunchInteractor through UseCaseFactory.createAutoLaunchPresenter, given a
 * UseCaseHandler and an AppListUseCase. The providers sit in fields from construction on; get()
 * pulls one value from each and delegates to provide, which checks the module's result for null.
 */
package app.usecase;

import core.UseCaseHandler;
import device.usecases.AppListUseCase;
import interactors.AutoLaunchInteractor;

/**
 * Supplies an AutoLaunchInteractor from the module's auto-launch presenter; listenerProvider holds the
 * AppListUseCase it needs.
 */
public final class EventSinkFactory implements javax.inject.Provider<AutoLaunchInteractor> {
  private final UseCaseFactory module;

  private final javax.inject.Provider<UseCaseHandler> contextProvider;

  private final javax.inject.Provider<AppListUseCase> listenerProvider;

  public EventSinkFactory(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<AppListUseCase> listenerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public AutoLaunchInteractor get() {
    // If contextProvider throws, listenerProvider is never asked and the module is not called; the
    // exception leaves get() unchanged.
    return provide(module, contextProvider.get(), listenerProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same three arguments.
   */
  public static EventSinkFactory create(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<AppListUseCase> listenerProvider) {
    return new EventSinkFactory(module, contextProvider, listenerProvider);
  }

  public static AutoLaunchInteractor provide(UseCaseFactory module,
      UseCaseHandler context, AppListUseCase listener) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createAutoLaunchPresenter(context, listener));
  }
}
