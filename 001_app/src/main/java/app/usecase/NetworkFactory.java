/*
 * Supplies an IntentFirewallInteractor by calling UseCaseFactory.createIntentFirewallPresenter
 * with a UseCaseHandler and three firewall use cases: setting custom rules, uninstalling custom
 * rules and a checksum use case. get() resolves the four providers in the order the module method
 * takes them and passes the values through the static provide. The class keeps no built instance,
 * so each get() reaches the module again.
 */
package app.usecase;

import core.UseCaseHandler;
import firewall.IntentFirewallInteractor;
import firewall.ChecksumUseCase;
import firewall.SetIntentFirewallCustomRulesUseCase;
import firewall.UninstallCustomRulesUseCase;

public final class NetworkFactory implements javax.inject.Provider<IntentFirewallInteractor> {
  private final UseCaseFactory module;

  private final javax.inject.Provider<UseCaseHandler> contextProvider;

  /**
   * requestProvider, responseProvider and retryProvider hold, in that order,
   * SetIntentFirewallCustomRulesUseCase, UninstallCustomRulesUseCase and ChecksumUseCase.
   */
  private final javax.inject.Provider<SetIntentFirewallCustomRulesUseCase> requestProvider;

  private final javax.inject.Provider<UninstallCustomRulesUseCase> responseProvider;

  private final javax.inject.Provider<ChecksumUseCase> retryProvider;

  public NetworkFactory(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<SetIntentFirewallCustomRulesUseCase> requestProvider,
      javax.inject.Provider<UninstallCustomRulesUseCase> responseProvider,
      javax.inject.Provider<ChecksumUseCase> retryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
    this.responseProvider = responseProvider;
    this.retryProvider = retryProvider;
  }

  @Override
  public IntentFirewallInteractor get() {
    return provide(module, contextProvider.get(), requestProvider.get(), responseProvider.get(), retryProvider.get());
  }

  public static NetworkFactory create(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<SetIntentFirewallCustomRulesUseCase> requestProvider,
      javax.inject.Provider<UninstallCustomRulesUseCase> responseProvider,
      javax.inject.Provider<ChecksumUseCase> retryProvider) {
    return new NetworkFactory(module, contextProvider, requestProvider, responseProvider, retryProvider);
  }

  /**
   * Can be called directly with ready instances, bypassing the providers; the arguments must
   * follow the module method's parameter order.
   */
  public static IntentFirewallInteractor provide(UseCaseFactory module,
      UseCaseHandler context, SetIntentFirewallCustomRulesUseCase request,
      UninstallCustomRulesUseCase response, ChecksumUseCase retry) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createIntentFirewallPresenter(context, request, response, retry));
  }
}
