/*
 * Supplies a ProvisioningInteractor from a UseCaseHandler and eight provisioning and device use
 * cases. Each get() call pulls one value from each of the nine providers, in parameter order. It
 * passes them through the static provide method to module.createProvisioningPresenter. The
 * instance only holds providers, so nothing built here is cached between calls. create and the
 * constructor are interchangeable ways to set up those providers.
 */
package app.usecase;

import core.UseCaseHandler;
import device.usecases.ExternalProvisioningUseCase;
import device.usecases.SetJwsSecureTagUseCase;
import device.usecases.GetJwsSecureTagUseCase;
import device.usecases.SetExternalProvisioningUseCase;
import provisioning.ProvisioningInteractor;
import provisioning.usecase.IsProvisioningEnabledUseCase;
import provisioning.usecase.LoadProvisionsUseCase;
import provisioning.usecase.ReadConfigurationUseCase;
import provisioning.usecase.VerifyProvisionUseCase;

public final class ReportFactory implements javax.inject.Provider<ProvisioningInteractor> {
  /**
   * The module owns the construction logic; this class only collects the arguments for
   * createProvisioningPresenter.
   */
  private final UseCaseFactory module;

  /**
   * The UseCaseHandler is always the first argument handed to createProvisioningPresenter.
   */
  private final javax.inject.Provider<UseCaseHandler> contextProvider;

  /**
   * rowProvider and cellProvider hold the setter and the plain external provisioning use cases.
   */
  private final javax.inject.Provider<SetExternalProvisioningUseCase> rowProvider;

  private final javax.inject.Provider<ExternalProvisioningUseCase> cellProvider;

  /**
   * The next four providers supply the use cases from the provisioning.usecase package: reading
   * configuration, loading provisions, the enabled check and verification.
   */
  private final javax.inject.Provider<ReadConfigurationUseCase> formatProvider;

  private final javax.inject.Provider<LoadProvisionsUseCase> totalProvider;

  private final javax.inject.Provider<IsProvisioningEnabledUseCase> groupProvider;

  private final javax.inject.Provider<VerifyProvisionUseCase> headerProvider;

  /**
   * footer and export hold SetJwsSecureTagUseCase and GetJwsSecureTagUseCase, two types told apart only
   * by the trailing 2.
   */
  private final javax.inject.Provider<SetJwsSecureTagUseCase> footerProvider;

  private final javax.inject.Provider<GetJwsSecureTagUseCase> exportProvider;

  /**
   * The constructor only stores the providers; no provider is asked for a value until get() runs.
   */
  public ReportFactory(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<SetExternalProvisioningUseCase> rowProvider,
      javax.inject.Provider<ExternalProvisioningUseCase> cellProvider,
      javax.inject.Provider<ReadConfigurationUseCase> formatProvider,
      javax.inject.Provider<LoadProvisionsUseCase> totalProvider,
      javax.inject.Provider<IsProvisioningEnabledUseCase> groupProvider,
      javax.inject.Provider<VerifyProvisionUseCase> headerProvider,
      javax.inject.Provider<SetJwsSecureTagUseCase> footerProvider,
      javax.inject.Provider<GetJwsSecureTagUseCase> exportProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.rowProvider = rowProvider;
    this.cellProvider = cellProvider;
    this.formatProvider = formatProvider;
    this.totalProvider = totalProvider;
    this.groupProvider = groupProvider;
    this.headerProvider = headerProvider;
    this.footerProvider = footerProvider;
    this.exportProvider = exportProvider;
  }

  @Override
  public ProvisioningInteractor get() {
    // Arguments are evaluated left to right. If one provider throws, the providers after it are
    // not called and no interactor is built.
    return provide(module, contextProvider.get(), rowProvider.get(), cellProvider.get(), formatProvider.get(), totalProvider.get(), groupProvider.get(), headerProvider.get(), footerProvider.get(), exportProvider.get());
  }

  public static ReportFactory create(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<SetExternalProvisioningUseCase> rowProvider,
      javax.inject.Provider<ExternalProvisioningUseCase> cellProvider,
      javax.inject.Provider<ReadConfigurationUseCase> formatProvider,
      javax.inject.Provider<LoadProvisionsUseCase> totalProvider,
      javax.inject.Provider<IsProvisioningEnabledUseCase> groupProvider,
      javax.inject.Provider<VerifyProvisionUseCase> headerProvider,
      javax.inject.Provider<SetJwsSecureTagUseCase> footerProvider,
      javax.inject.Provider<GetJwsSecureTagUseCase> exportProvider) {
    // create does the same as the constructor, so callers can build the factory without using new.
    return new ReportFactory(module, contextProvider, rowProvider, cellProvider, formatProvider, totalProvider, groupProvider, headerProvider, footerProvider, exportProvider);
  }

  /**
   * The parameters come from two packages but all have distinct types, so a swap in get() does
   * not compile.
   */
  public static ProvisioningInteractor provide(UseCaseFactory module,
      UseCaseHandler context,
      SetExternalProvisioningUseCase row,
      ExternalProvisioningUseCase cell, ReadConfigurationUseCase format,
      LoadProvisionsUseCase total, IsProvisioningEnabledUseCase group,
      VerifyProvisionUseCase header, SetJwsSecureTagUseCase footer,
      GetJwsSecureTagUseCase export) {
    // checkNotNullFromProvides throws a NullPointerException if createProvisioningPresenter
    // returns null, so a null interactor never reaches the caller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createProvisioningPresenter(context, row, cell, format, total, group, header, footer, export));
  }
}
