package app.usecase;

import core.UseCaseHandler;
import device.usecases.ExternalProvisioningUseCase;
import device.usecases.JwsSecureTagUseCase;
import device.usecases.JwsSecureTagUseCase2;
import device.usecases.SetExternalProvisioningUseCase;
import provisioning.ProvisioningInteractor;
import provisioning.usecase.IsProvisioningEnabledUseCase;
import provisioning.usecase.LoadProvisionsUseCase;
import provisioning.usecase.ReadConfigurationUseCase;
import provisioningusecases.VerifyProvisionUseCase;

/**
 * Supplies a ProvisioningInteractor built by createProvisioningPresenter, not a report.
 */
public final class ReportFactory implements fd.a_2<ProvisioningInteractor> {
  private final UseCaseFactory module;

  private final fd.a_2<UseCaseHandler> contextProvider;

  /**
   * row sets external provisioning, cell reads it, format reads configuration, total loads
   * provisions, group checks whether provisioning is enabled and header verifies a provision.
   */
  private final fd.a_2<SetExternalProvisioningUseCase> rowProvider;

  private final fd.a_2<ExternalProvisioningUseCase> cellProvider;

  private final fd.a_2<ReadConfigurationUseCase> formatProvider;

  private final fd.a_2<LoadProvisionsUseCase> totalProvider;

  private final fd.a_2<IsProvisioningEnabledUseCase> groupProvider;

  private final fd.a_2<VerifyProvisionUseCase> headerProvider;

  /**
   * footer and export hold JwsSecureTagUseCase and JwsSecureTagUseCase2, two types told apart only
   * by the trailing 2.
   */
  private final fd.a_2<JwsSecureTagUseCase> footerProvider;

  private final fd.a_2<JwsSecureTagUseCase2> exportProvider;

  public ReportFactory(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<SetExternalProvisioningUseCase> rowProvider,
      fd.a_2<ExternalProvisioningUseCase> cellProvider,
      fd.a_2<ReadConfigurationUseCase> formatProvider,
      fd.a_2<LoadProvisionsUseCase> totalProvider,
      fd.a_2<IsProvisioningEnabledUseCase> groupProvider,
      fd.a_2<VerifyProvisionUseCase> headerProvider,
      fd.a_2<JwsSecureTagUseCase> footerProvider,
      fd.a_2<JwsSecureTagUseCase2> exportProvider) {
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

  /**
   * Reads all nine sources on each call; nothing is cached here.
   */
  @Override
  public ProvisioningInteractor get() {
    return provide(module, contextProvider.get(), rowProvider.get(), cellProvider.get(), formatProvider.get(), totalProvider.get(), groupProvider.get(), headerProvider.get(), footerProvider.get(), exportProvider.get());
  }

  public static ReportFactory create(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<SetExternalProvisioningUseCase> rowProvider,
      fd.a_2<ExternalProvisioningUseCase> cellProvider,
      fd.a_2<ReadConfigurationUseCase> formatProvider,
      fd.a_2<LoadProvisionsUseCase> totalProvider,
      fd.a_2<IsProvisioningEnabledUseCase> groupProvider,
      fd.a_2<VerifyProvisionUseCase> headerProvider,
      fd.a_2<JwsSecureTagUseCase> footerProvider,
      fd.a_2<JwsSecureTagUseCase2> exportProvider) {
    return new ReportFactory(module, contextProvider, rowProvider, cellProvider, formatProvider, totalProvider, groupProvider, headerProvider, footerProvider, exportProvider);
  }

  /**
   * The parameters come from three packages but all have distinct types, so a swap in get() does
   * not compile.
   */
  public static ProvisioningInteractor provide(UseCaseFactory module,
      UseCaseHandler context,
      SetExternalProvisioningUseCase row,
      ExternalProvisioningUseCase cell, ReadConfigurationUseCase format,
      LoadProvisionsUseCase total, IsProvisioningEnabledUseCase group,
      VerifyProvisionUseCase header, JwsSecureTagUseCase footer,
      JwsSecureTagUseCase2 export) {
    return hb.b_2.c(module.createProvisioningPresenter(context, row, cell, format, total, group, header, footer, export));
  }
}
