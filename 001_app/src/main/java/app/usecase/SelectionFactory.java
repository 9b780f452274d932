/*
 * get() asks both providers for fresh values on every call and passes them to the static provide
 * method. Callers that already hold the two instances can call provide directly. Either way, the
 * value returned by module.createSingleItemValidator is checked for null before it is returned.
 */
package app.usecase;

import device.usecases.NtpServerUseCase;
import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
/**
 * Supplies an NtpServerUseCase built by createSingleItemValidator; cursor holds the CyvanorUseCaseUtils
 * and range the SettingsApi.
 */
public final class SelectionFactory implements javax.inject.Provider<NtpServerUseCase> {
  /**
   * The module does the construction; this class only supplies its two inputs.
   */
  private final UseCaseFactory module;

  private final javax.inject.Provider<CyvanorUseCaseUtils> cursorProvider;

  private final javax.inject.Provider<SettingsApi> rangeProvider;

  public SelectionFactory(UseCaseFactory module,
      javax.inject.Provider<CyvanorUseCaseUtils> cursorProvider,
      javax.inject.Provider<SettingsApi> rangeProvider) {
    this.module = module;
    this.cursorProvider = cursorProvider;
    this.rangeProvider = rangeProvider;
  }

  @Override
  public NtpServerUseCase get() {
    // cursorProvider is asked before rangeProvider. Nothing is cached, so each get() repeats both
    // lookups.
    return provide(module, cursorProvider.get(), rangeProvider.get());
  }

  public static SelectionFactory create(UseCaseFactory module,
      javax.inject.Provider<CyvanorUseCaseUtils> cursorProvider,
      javax.inject.Provider<SettingsApi> rangeProvider) {
    // create does the same as the constructor.
    return new SelectionFactory(module, cursorProvider, rangeProvider);
  }

  public static NtpServerUseCase provide(UseCaseFactory module,
      CyvanorUseCaseUtils cursor, SettingsApi range) {
    // checkNotNullFromProvides throws a NullPointerException when createSingleItemValidator
    // returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createSingleItemValidator(cursor, range));
  }
}
