package app.usecase;

import core.UseCaseHandler;
import device.usecases.AppListUseCase;
import interactors.EventSink;

/**
 * Supplies an EventSink from the module's auto-launch presenter; listenerProvider holds the
 * AppListUseCase it needs.
 */
public final class EventSinkFactory implements fd.a_2<EventSink> {
  private final UseCaseFactory module;

  private final fd.a_2<UseCaseHandler> contextProvider;

  private final fd.a_2<AppListUseCase> listenerProvider;

  public EventSinkFactory(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<AppListUseCase> listenerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.listenerProvider = listenerProvider;
  }

  /**
   * Nothing is cached here, so each call asks the module again.
   */
  @Override
  public EventSink get() {
    return provide(module, contextProvider.get(), listenerProvider.get());
  }

  public static EventSinkFactory create(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<AppListUseCase> listenerProvider) {
    return new EventSinkFactory(module, contextProvider, listenerProvider);
  }

  public static EventSink provide(UseCaseFactory module,
      UseCaseHandler context, AppListUseCase listener) {
    return hb.b_2.c(module.createAutoLaunchPresenter(context, listener));
  }
}
