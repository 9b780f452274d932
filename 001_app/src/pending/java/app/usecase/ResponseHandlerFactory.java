package app.usecase;

import appconfig.AppConfigInteractor;
import appconfig.DeleteAppConfig;
import appconfig.GetAppConfig;
import appconfig.GetAppConfigs;
import appconfig.SaveAppConfig;
import core.UseCaseHandler;

/**
 * Builds an AppConfigInteractor through the module's app-config presenter; nothing is kept between
 * get() calls.
 */
public final class ResponseHandlerFactory implements fd.a_2<AppConfigInteractor> {
  private final UseCaseFactory module;

  private final fd.a_2<UseCaseHandler> contextProvider;

  /**
   * The names are unrelated to the contents: header is GetAppConfig, body SaveAppConfig, cookie
   * DeleteAppConfig and route GetAppConfigs.
   */
  private final fd.a_2<GetAppConfig> headerProvider;

  private final fd.a_2<SaveAppConfig> bodyProvider;

  private final fd.a_2<DeleteAppConfig> cookieProvider;

  private final fd.a_2<GetAppConfigs> routeProvider;

  public ResponseHandlerFactory(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<GetAppConfig> headerProvider, fd.a_2<SaveAppConfig> bodyProvider,
      fd.a_2<DeleteAppConfig> cookieProvider,
      fd.a_2<GetAppConfigs> routeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.headerProvider = headerProvider;
    this.bodyProvider = bodyProvider;
    this.cookieProvider = cookieProvider;
    this.routeProvider = routeProvider;
  }

  @Override
  public AppConfigInteractor get() {
    return provide(module, contextProvider.get(), headerProvider.get(), bodyProvider.get(), cookieProvider.get(), routeProvider.get());
  }

  public static ResponseHandlerFactory create(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<GetAppConfig> headerProvider, fd.a_2<SaveAppConfig> bodyProvider,
      fd.a_2<DeleteAppConfig> cookieProvider,
      fd.a_2<GetAppConfigs> routeProvider) {
    return new ResponseHandlerFactory(module, contextProvider, headerProvider, bodyProvider, cookieProvider, routeProvider);
  }

  /**
   * This is static, so a caller that already holds the use cases can build the interactor without
   * the providers.
   */
  public static AppConfigInteractor provide(UseCaseFactory module,
      UseCaseHandler context, GetAppConfig header, SaveAppConfig body,
      DeleteAppConfig cookie, GetAppConfigs route) {
    return hb.b_2.c(module.createAppConfigPresenter(context, header, body, cookie, route));
  }
}
