package app.usecase;

import core.UseCaseHandler;
import push.PushActionSource;
import provisioning.commands.DeviceCommandUseCase;

/**
 * Supplies a PushActionSource from createPushActionPresenter, using messageProvider for the
 * DeviceCommandUseCase.
 */
public final class AlertFactory implements fd.a_2<PushActionSource> {
  private final UseCaseFactory module;

  private final fd.a_2<UseCaseHandler> contextProvider;

  private final fd.a_2<DeviceCommandUseCase> messageProvider;

  public AlertFactory(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<DeviceCommandUseCase> messageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.messageProvider = messageProvider;
  }

  /**
   * Each call asks the module again with fresh values.
   */
  @Override
  public PushActionSource get() {
    return provide(module, contextProvider.get(), messageProvider.get());
  }

  public static AlertFactory create(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<DeviceCommandUseCase> messageProvider) {
    return new AlertFactory(module, contextProvider, messageProvider);
  }

  public static PushActionSource provide(UseCaseFactory module,
      UseCaseHandler context, DeviceCommandUseCase message) {
    return hb.b_2.c(module.createPushActionPresenter(context, message));
  }
}
