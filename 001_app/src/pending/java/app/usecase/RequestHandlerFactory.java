package app.usecase;

import accessibility.RequestHandler;
import accessibility.usecase.DisableAccessibilityServiceUseCase;
import accessibility.usecase.EnableAccessibilityServiceUseCase;
import accessibility.usecase.PartitionAccessibilityServicesUseCase;
import core.UseCaseHandler;

/**
 * Builds a RequestHandler from the module's accessibility presenter and keeps no instance, so
 * every get() goes back to the module.
 */
public final class RequestHandlerFactory implements fd.a_2<RequestHandler> {
  private final UseCaseFactory module;

  private final fd.a_2<UseCaseHandler> contextProvider;

  /**
   * The field names do not follow the types: configProvider yields the enable use case,
   * sessionProvider the disable one and cacheProvider the partition one.
   */
  private final fd.a_2<EnableAccessibilityServiceUseCase> configProvider;

  private final fd.a_2<DisableAccessibilityServiceUseCase> sessionProvider;

  private final fd.a_2<PartitionAccessibilityServicesUseCase> cacheProvider;

  public RequestHandlerFactory(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<EnableAccessibilityServiceUseCase> configProvider,
      fd.a_2<DisableAccessibilityServiceUseCase> sessionProvider,
      fd.a_2<PartitionAccessibilityServicesUseCase> cacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Each call reads all four sources afresh, in constructor order, then delegates to provide.
   */
  @Override
  public RequestHandler get() {
    return provide(module, contextProvider.get(), configProvider.get(), sessionProvider.get(), cacheProvider.get());
  }

  public static RequestHandlerFactory create(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<EnableAccessibilityServiceUseCase> configProvider,
      fd.a_2<DisableAccessibilityServiceUseCase> sessionProvider,
      fd.a_2<PartitionAccessibilityServicesUseCase> cacheProvider) {
    return new RequestHandlerFactory(module, contextProvider, configProvider, sessionProvider, cacheProvider);
  }

  public static RequestHandler provide(UseCaseFactory module,
      UseCaseHandler context, EnableAccessibilityServiceUseCase config,
      DisableAccessibilityServiceUseCase session,
      PartitionAccessibilityServicesUseCase cache) {
    // The module's result passes through hb.b_2.c before it is returned.
    return hb.b_2.c(module.createAccessibilityPresenter(context, config, session, cache));
  }
}
