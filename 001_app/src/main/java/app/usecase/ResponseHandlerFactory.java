/*
 * Supplies an AppConfigInteractor from UseCaseFactory.createAppConfigPresenter, giving it a
 * UseCaseHandler and four app-config use cases: get one config, save, delete and get all configs.
 * get() draws one value from each of five providers and forwards them to provide, which refuses a
 * null presenter.
 */
package app.usecase;

import appconfig.AppConfigInteractor;
import appconfig.DeleteAppConfig;
import appconfig.GetAppConfig;
import appconfig.GetAppConfigs;
import appconfig.SaveAppConfig;
import core.UseCaseHandler;

public final class ResponseHandlerFactory implements javax.inject.Provider<AppConfigInteractor> {
  private final UseCaseFactory module;

  private final javax.inject.Provider<UseCaseHandler> contextProvider;

  /**
   * headerProvider, bodyProvider, cookieProvider and routeProvider carry GetAppConfig,
   * SaveAppConfig, DeleteAppConfig and GetAppConfigs, in module argument order.
   */
  private final javax.inject.Provider<GetAppConfig> headerProvider;

  private final javax.inject.Provider<SaveAppConfig> bodyProvider;

  private final javax.inject.Provider<DeleteAppConfig> cookieProvider;

  private final javax.inject.Provider<GetAppConfigs> routeProvider;

  public ResponseHandlerFactory(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<GetAppConfig> headerProvider, javax.inject.Provider<SaveAppConfig> bodyProvider,
      javax.inject.Provider<DeleteAppConfig> cookieProvider,
      javax.inject.Provider<GetAppConfigs> routeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.headerProvider = headerProvider;
    this.bodyProvider = bodyProvider;
    this.cookieProvider = cookieProvider;
    this.routeProvider = routeProvider;
  }

  @Override
  public AppConfigInteractor get() {
    // Every call asks each provider afresh, so whatever scoping those providers apply decides
    // whether use cases are shared between interactors.
    return provide(module, contextProvider.get(), headerProvider.get(), bodyProvider.get(), cookieProvider.get(), routeProvider.get());
  }

  public static ResponseHandlerFactory create(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<GetAppConfig> headerProvider, javax.inject.Provider<SaveAppConfig> bodyProvider,
      javax.inject.Provider<DeleteAppConfig> cookieProvider,
      javax.inject.Provider<GetAppConfigs> routeProvider) {
    return new ResponseHandlerFactory(module, contextProvider, headerProvider, bodyProvider, cookieProvider, routeProvider);
  }

  /**
   * Null arguments go straight to the module; only the returned presenter is checked.
   */
  public static AppConfigInteractor provide(UseCaseFactory module,
      UseCaseHandler context, GetAppConfig header, SaveAppConfig body,
      DeleteAppConfig cookie, GetAppConfigs route) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createAppConfigPresenter(context, header, body, cookie, route));
  }
}
