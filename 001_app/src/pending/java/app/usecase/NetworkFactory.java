package app.usecase;

import core.UseCaseHandler;
import firewall.IntentFirewallInteractor;
import firewall.ChecksumUseCase;
import firewall.SetIntentFirewallCustomRulesUseCase;
import firewall.UninstallCustomRulesUseCase;

/**
 * Supplies an IntentFirewallInteractor through createIntentFirewallPresenter; no network code is
 * involved here.
 */
public final class NetworkFactory implements fd.a_2<IntentFirewallInteractor> {
  private final UseCaseFactory module;

  private final fd.a_2<UseCaseHandler> contextProvider;

  /**
   * request, response and retry hold the custom-rules setter, the custom-rules uninstaller and the
   * checksum use case, in that order, which is also the order passed to the module.
   */
  private final fd.a_2<SetIntentFirewallCustomRulesUseCase> requestProvider;

  private final fd.a_2<UninstallCustomRulesUseCase> responseProvider;

  private final fd.a_2<ChecksumUseCase> retryProvider;

  public NetworkFactory(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<SetIntentFirewallCustomRulesUseCase> requestProvider,
      fd.a_2<UninstallCustomRulesUseCase> responseProvider,
      fd.a_2<ChecksumUseCase> retryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
    this.responseProvider = responseProvider;
    this.retryProvider = retryProvider;
  }

  /**
   * Each call fetches all four sources afresh.
   */
  @Override
  public IntentFirewallInteractor get() {
    return provide(module, contextProvider.get(), requestProvider.get(), responseProvider.get(), retryProvider.get());
  }

  public static NetworkFactory create(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<SetIntentFirewallCustomRulesUseCase> requestProvider,
      fd.a_2<UninstallCustomRulesUseCase> responseProvider,
      fd.a_2<ChecksumUseCase> retryProvider) {
    return new NetworkFactory(module, contextProvider, requestProvider, responseProvider, retryProvider);
  }

  public static IntentFirewallInteractor provide(UseCaseFactory module,
      UseCaseHandler context, SetIntentFirewallCustomRulesUseCase request,
      UninstallCustomRulesUseCase response, ChecksumUseCase retry) {
    return hb.b_2.c(module.createIntentFirewallPresenter(context, request, response, retry));
  }
}
