/*
 * Supplies a PushActionSource by asking UseCaseFactory.createPushActionPresenter for one, fed with
 * a UseCaseHandler and a DeviceCommandUseCase drawn from two providers. get() resolves both
 * providers and then hands off to the static provide, which rejects a null result.
 */
package app.usecase;

import core.UseCaseHandler;
import push.PushActionSource;
import provisioning.commands.DeviceCommandUseCase;

public final class AlertFactory implements javax.inject.Provider<PushActionSource> {
  private final UseCaseFactory module;

  private final javax.inject.Provider<UseCaseHandler> contextProvider;

  private final javax.inject.Provider<DeviceCommandUseCase> messageProvider;

  public AlertFactory(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<DeviceCommandUseCase> messageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.messageProvider = messageProvider;
  }

  @Override
  public PushActionSource get() {
    // Each call resolves contextProvider before messageProvider, because Java evaluates arguments
    // left to right, and nothing is kept between calls.
    return provide(module, contextProvider.get(), messageProvider.get());
  }

  public static AlertFactory create(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<DeviceCommandUseCase> messageProvider) {
    return new AlertFactory(module, contextProvider, messageProvider);
  }

  public static PushActionSource provide(UseCaseFactory module,
      UseCaseHandler context, DeviceCommandUseCase message) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
    // caller of get() never receives null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createPushActionPresenter(context, message));
  }
}
