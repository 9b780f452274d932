/*
 * Supplies an AccessibilityPresenter by handing a UseCaseHandler and three accessibility-service
 * use cases, for enabling, disabling and partitioning services, to
 * UseCaseFactory.createAccessibilityPresenter. Data flows from the four providers through get()
 * into provide and back out as the checked presenter.
 */
package app.usecase;

import accessibility.AccessibilityPresenter;
import accessibility.usecase.DisableAccessibilityServiceUseCase;
import accessibility.usecase.EnableAccessibilityServiceUseCase;
import accessibility.usecase.PartitionAccessibilityServicesUseCase;
import core.UseCaseHandler;

/**
 * Builds an AccessibilityPresenter from the module's accessibility presenter and keeps no instance, so
 * every get() goes back to the module.
 */
public final class RequestHandlerFactory implements javax.inject.Provider<AccessibilityPresenter> {
  private final UseCaseFactory module;

  private final javax.inject.Provider<UseCaseHandler> contextProvider;

  /**
   * configProvider, sessionProvider and cacheProvider hold the enable, disable and partition use
   * cases respectively, which is also their order in the module call.
   */
  private final javax.inject.Provider<EnableAccessibilityServiceUseCase> configProvider;

  private final javax.inject.Provider<DisableAccessibilityServiceUseCase> sessionProvider;

  private final javax.inject.Provider<PartitionAccessibilityServicesUseCase> cacheProvider;

  public RequestHandlerFactory(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<EnableAccessibilityServiceUseCase> configProvider,
      javax.inject.Provider<DisableAccessibilityServiceUseCase> sessionProvider,
      javax.inject.Provider<PartitionAccessibilityServicesUseCase> cacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public AccessibilityPresenter get() {
    // Resolution order is handler, enable, disable, partition; a provider that throws stops the
    // sequence before the module is called, and later providers are not touched.
    return provide(module, contextProvider.get(), configProvider.get(), sessionProvider.get(), cacheProvider.get());
  }

  public static RequestHandlerFactory create(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<EnableAccessibilityServiceUseCase> configProvider,
      javax.inject.Provider<DisableAccessibilityServiceUseCase> sessionProvider,
      javax.inject.Provider<PartitionAccessibilityServicesUseCase> cacheProvider) {
    return new RequestHandlerFactory(module, contextProvider, configProvider, sessionProvider, cacheProvider);
  }

  /**
   * Static and stateless, it needs only the module and four values, so get() and direct callers
   * reach the same module call.
   */
  public static AccessibilityPresenter provide(UseCaseFactory module,
      UseCaseHandler context, EnableAccessibilityServiceUseCase config,
      DisableAccessibilityServiceUseCase session,
      PartitionAccessibilityServicesUseCase cache) {
    // The module's result passes through Preconditions.checkNotNullFromProvides before it is returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createAccessibilityPresenter(context, config, session, cache));
  }
}
