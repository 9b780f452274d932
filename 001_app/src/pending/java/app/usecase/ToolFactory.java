package app.usecase;

import core.UseCaseHandler;
import device.usecases.GetDateAndTimeConfigurationUseCase;
import device.usecases.NtpEnabledUseCase;
import device.usecases.NtpEnabledUseCase2;
import device.usecases.NtpServerSettingUseCase;
import device.usecases.NtpServerUseCase;
import device.usecases.NtpServersSettingUseCase;
import device.usecases.NtpServersUseCase;
import device.usecases.SecureFlagUseCase;
import device.usecases.SetAutoTimeUseCase2;
import device.usecases.SetDateAndTimeUseCase;
import device.usecases.TimezoneUseCase;
import interactors.DateAndTimeInteractor;

/**
 * Supplies a DateAndTimeInteractor from createDateTimePresenter and keeps none between calls.
 */
public final class ToolFactory implements fd.a_2<DateAndTimeInteractor> {
  private final UseCaseFactory module;

  private final fd.a_2<UseCaseHandler> contextProvider;

  /**
   * The fields are named after unrelated things: config is the configuration getter, state the
   * timezone, path and node the single and list NTP server use cases, label and color their
   * setting variants, theme SetAutoTimeUseCase2, size the secure flag and weight set date and
   * time.
   */
  private final fd.a_2<GetDateAndTimeConfigurationUseCase> configProvider;

  private final fd.a_2<TimezoneUseCase> stateProvider;

  private final fd.a_2<NtpServerUseCase> pathProvider;

  private final fd.a_2<NtpServersUseCase> nodeProvider;

  private final fd.a_2<NtpServerSettingUseCase> labelProvider;

  private final fd.a_2<NtpServersSettingUseCase> colorProvider;

  /**
   * fontProvider holds NtpEnabledUseCase2 and iconProvider holds NtpEnabledUseCase, two types that
   * differ only by a trailing 2.
   */
  private final fd.a_2<NtpEnabledUseCase2> fontProvider;

  private final fd.a_2<NtpEnabledUseCase> iconProvider;

  private final fd.a_2<SetAutoTimeUseCase2> themeProvider;

  private final fd.a_2<SecureFlagUseCase> sizeProvider;

  private final fd.a_2<SetDateAndTimeUseCase> weightProvider;

  public ToolFactory(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<GetDateAndTimeConfigurationUseCase> configProvider,
      fd.a_2<TimezoneUseCase> stateProvider,
      fd.a_2<NtpServerUseCase> pathProvider,
      fd.a_2<NtpServersUseCase> nodeProvider,
      fd.a_2<NtpServerSettingUseCase> labelProvider,
      fd.a_2<NtpServersSettingUseCase> colorProvider,
      fd.a_2<NtpEnabledUseCase2> fontProvider,
      fd.a_2<NtpEnabledUseCase> iconProvider,
      fd.a_2<SetAutoTimeUseCase2> themeProvider,
      fd.a_2<SecureFlagUseCase> sizeProvider,
      fd.a_2<SetDateAndTimeUseCase> weightProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.stateProvider = stateProvider;
    this.pathProvider = pathProvider;
    this.nodeProvider = nodeProvider;
    this.labelProvider = labelProvider;
    this.colorProvider = colorProvider;
    this.fontProvider = fontProvider;
    this.iconProvider = iconProvider;
    this.themeProvider = themeProvider;
    this.sizeProvider = sizeProvider;
    this.weightProvider = weightProvider;
  }

  /**
   * Each call reads all twelve sources anew before building.
   */
  @Override
  public DateAndTimeInteractor get() {
    return provide(module, contextProvider.get(), configProvider.get(), stateProvider.get(), pathProvider.get(), nodeProvider.get(), labelProvider.get(), colorProvider.get(), fontProvider.get(), iconProvider.get(), themeProvider.get(), sizeProvider.get(), weightProvider.get());
  }

  public static ToolFactory create(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<GetDateAndTimeConfigurationUseCase> configProvider,
      fd.a_2<TimezoneUseCase> stateProvider,
      fd.a_2<NtpServerUseCase> pathProvider,
      fd.a_2<NtpServersUseCase> nodeProvider,
      fd.a_2<NtpServerSettingUseCase> labelProvider,
      fd.a_2<NtpServersSettingUseCase> colorProvider,
      fd.a_2<NtpEnabledUseCase2> fontProvider,
      fd.a_2<NtpEnabledUseCase> iconProvider,
      fd.a_2<SetAutoTimeUseCase2> themeProvider,
      fd.a_2<SecureFlagUseCase> sizeProvider,
      fd.a_2<SetDateAndTimeUseCase> weightProvider) {
    return new ToolFactory(module, contextProvider, configProvider, stateProvider, pathProvider, nodeProvider, labelProvider, colorProvider, fontProvider, iconProvider, themeProvider, sizeProvider, weightProvider);
  }

  /**
   * Every parameter has its own type, so a swapped argument in get() fails to compile.
   */
  public static DateAndTimeInteractor provide(UseCaseFactory module,
      UseCaseHandler context, GetDateAndTimeConfigurationUseCase config,
      TimezoneUseCase state, NtpServerUseCase path,
      NtpServersUseCase node, NtpServerSettingUseCase label,
      NtpServersSettingUseCase color, NtpEnabledUseCase2 font,
      NtpEnabledUseCase icon, SetAutoTimeUseCase2 theme,
      SecureFlagUseCase size, SetDateAndTimeUseCase weight) {
    return hb.b_2.c(module.createDateTimePresenter(context, config, state, path, node, label, color, font, icon, theme, size, weight));
  }
}
