/*
 * Supplies a DateAndTimeInteractor built from a UseCaseHandler and eleven date, time, timezone and
 * NTP use cases. get() pulls one value from each of the twelve providers in declaration order. It
 * hands them to the static provide method, which calls module.createDateTimePresenter and rejects
 * a null result. NtpServerUseCase and NtpServersUseCase are the types that SelectionFactory and
 * ClipboardFactory supply. Nothing is cached, so each get() repeats all twelve lookups.
 */
package app.usecase;

import core.UseCaseHandler;
import device.usecases.GetDateAndTimeConfigurationUseCase;
import device.usecases.SetNtpEnabledUseCase;
import device.usecases.GetNtpEnabledUseCase;
import device.usecases.NtpServerSettingUseCase;
import device.usecases.NtpServerUseCase;
import device.usecases.NtpServersSettingUseCase;
import device.usecases.NtpServersUseCase;
import device.usecases.GetAutoTimeUseCase;
import device.usecases.SetAutoTimeUseCase;
import device.usecases.SetDateAndTimeUseCase;
import device.usecases.TimezoneUseCase;
import interactors.DateAndTimeInteractor;

public final class ToolFactory implements javax.inject.Provider<DateAndTimeInteractor> {
  /**
   * The module holds the construction logic; this class only gathers the twelve arguments.
   */
  private final UseCaseFactory module;

  /**
   * The UseCaseHandler is always the first argument passed to createDateTimePresenter.
   */
  private final javax.inject.Provider<UseCaseHandler> contextProvider;

  /**
   * The fields are named after unrelated things: config is the configuration getter, state the
   * timezone, path and node the single and list NTP server use cases, label and color their
   * setting variants, theme SetAutoTimeUseCase, size the secure flag and weight set date and
   * time.
   */
  private final javax.inject.Provider<GetDateAndTimeConfigurationUseCase> configProvider;

  private final javax.inject.Provider<TimezoneUseCase> stateProvider;

  /**
   * pathProvider gives the single-server use case, the type SelectionFactory produces.
   */
  private final javax.inject.Provider<NtpServerUseCase> pathProvider;

  /**
   * nodeProvider gives the server-list use case, the type ClipboardFactory produces.
   */
  private final javax.inject.Provider<NtpServersUseCase> nodeProvider;

  /**
   * labelProvider and colorProvider hold the setting counterparts of the single and list NTP
   * server use cases.
   */
  private final javax.inject.Provider<NtpServerSettingUseCase> labelProvider;

  private final javax.inject.Provider<NtpServersSettingUseCase> colorProvider;

  /**
   * fontProvider holds GetNtpEnabledUseCase and iconProvider holds SetNtpEnabledUseCase, two types that
   * differ only by a trailing 2.
   */
  private final javax.inject.Provider<GetNtpEnabledUseCase> fontProvider;

  private final javax.inject.Provider<SetNtpEnabledUseCase> iconProvider;

  /**
   * themeProvider and sizeProvider hold the setter and getter for automatic time.
   */
  private final javax.inject.Provider<SetAutoTimeUseCase> themeProvider;

  private final javax.inject.Provider<GetAutoTimeUseCase> sizeProvider;

  /**
   * weightProvider holds the use case that sets date and time, the last argument to
   * createDateTimePresenter.
   */
  private final javax.inject.Provider<SetDateAndTimeUseCase> weightProvider;

  /**
   * The constructor only stores the providers; none is asked for a value until get() runs.
   */
  public ToolFactory(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<GetDateAndTimeConfigurationUseCase> configProvider,
      javax.inject.Provider<TimezoneUseCase> stateProvider,
      javax.inject.Provider<NtpServerUseCase> pathProvider,
      javax.inject.Provider<NtpServersUseCase> nodeProvider,
      javax.inject.Provider<NtpServerSettingUseCase> labelProvider,
      javax.inject.Provider<NtpServersSettingUseCase> colorProvider,
      javax.inject.Provider<GetNtpEnabledUseCase> fontProvider,
      javax.inject.Provider<SetNtpEnabledUseCase> iconProvider,
      javax.inject.Provider<SetAutoTimeUseCase> themeProvider,
      javax.inject.Provider<GetAutoTimeUseCase> sizeProvider,
      javax.inject.Provider<SetDateAndTimeUseCase> weightProvider) {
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

  @Override
  public DateAndTimeInteractor get() {
    // Arguments are evaluated left to right. If any provider throws, the providers after it are
    // not called and no interactor is built.
    return provide(module, contextProvider.get(), configProvider.get(), stateProvider.get(), pathProvider.get(), nodeProvider.get(), labelProvider.get(), colorProvider.get(), fontProvider.get(), iconProvider.get(), themeProvider.get(), sizeProvider.get(), weightProvider.get());
  }

  public static ToolFactory create(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<GetDateAndTimeConfigurationUseCase> configProvider,
      javax.inject.Provider<TimezoneUseCase> stateProvider,
      javax.inject.Provider<NtpServerUseCase> pathProvider,
      javax.inject.Provider<NtpServersUseCase> nodeProvider,
      javax.inject.Provider<NtpServerSettingUseCase> labelProvider,
      javax.inject.Provider<NtpServersSettingUseCase> colorProvider,
      javax.inject.Provider<GetNtpEnabledUseCase> fontProvider,
      javax.inject.Provider<SetNtpEnabledUseCase> iconProvider,
      javax.inject.Provider<SetAutoTimeUseCase> themeProvider,
      javax.inject.Provider<GetAutoTimeUseCase> sizeProvider,
      javax.inject.Provider<SetDateAndTimeUseCase> weightProvider) {
    // create does the same as the constructor, so callers can set up the factory without new.
    return new ToolFactory(module, contextProvider, configProvider, stateProvider, pathProvider, nodeProvider, labelProvider, colorProvider, fontProvider, iconProvider, themeProvider, sizeProvider, weightProvider);
  }

  /**
   * Every parameter has a distinct type, so passing the arguments in the wrong order does not
   * compile.
   */
  public static DateAndTimeInteractor provide(UseCaseFactory module,
      UseCaseHandler context, GetDateAndTimeConfigurationUseCase config,
      TimezoneUseCase state, NtpServerUseCase path,
      NtpServersUseCase node, NtpServerSettingUseCase label,
      NtpServersSettingUseCase color, GetNtpEnabledUseCase font,
      SetNtpEnabledUseCase icon, SetAutoTimeUseCase theme,
      GetAutoTimeUseCase size, SetDateAndTimeUseCase weight) {
    // checkNotNullFromProvides throws a NullPointerException if createDateTimePresenter returns
    // null, so get() never returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createDateTimePresenter(context, config, state, path, node, label, color, font, icon, theme, size, weight));
  }
}
