/*
 * Supplies an NtpServersUseCase on demand. get() pulls a CyvanorUseCaseUtils and a SettingsApi
 * from their providers and hands both to the static provide method. provide builds the result with
 * module.createListValidator and refuses a null result.
 */
package app.usecase;

import device.usecases.NtpServersUseCase;
import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
public final class ClipboardFactory implements javax.inject.Provider<NtpServersUseCase> {
  /**
   * The module does the actual construction; this class only gathers its inputs and passes them
   * on.
   */
  private final UseCaseFactory module;

  /**
   * source holds the CyvanorUseCaseUtils and target the SettingsApi, and no UseCaseHandler is needed.
   */
  private final javax.inject.Provider<CyvanorUseCaseUtils> sourceProvider;

  private final javax.inject.Provider<SettingsApi> targetProvider;

  public ClipboardFactory(UseCaseFactory module,
      javax.inject.Provider<CyvanorUseCaseUtils> sourceProvider,
      javax.inject.Provider<SettingsApi> targetProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
    this.targetProvider = targetProvider;
  }

  @Override
  public NtpServersUseCase get() {
    // Java evaluates arguments left to right, so sourceProvider is asked before targetProvider.
    // Nothing is cached here, so each call runs provide again.
    return provide(module, sourceProvider.get(), targetProvider.get());
  }

  public static ClipboardFactory create(UseCaseFactory module,
      javax.inject.Provider<CyvanorUseCaseUtils> sourceProvider,
      javax.inject.Provider<SettingsApi> targetProvider) {
    return new ClipboardFactory(module, sourceProvider, targetProvider);
  }

  public static NtpServersUseCase provide(UseCaseFactory module,
      CyvanorUseCaseUtils source, SettingsApi target) {
    // checkNotNullFromProvides throws a NullPointerException when createListValidator returns
    // null, so get() never hands out null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createListValidator(source, target));
  }
}
