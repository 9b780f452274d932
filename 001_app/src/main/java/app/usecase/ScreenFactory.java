/*
 * Supplies an AudioInteractor, nothing screen-related, through
 * UseCaseFactory.createVolumePresenter, given a UseCaseHandler and three volume use cases: current
 * volume, ring volume and volume percentage. get() pulls one value from each provider, and provide
 * passes the module's result back after a null check.
 */
package app.usecase;

import core.UseCaseHandler;
import device.usecases.GetRingVolumeUseCase;
import device.usecases.GetCurrentVolumeUseCase;
import device.usecases.VolumePercentageUseCase;
import interactors.AudioInteractor;

public final class ScreenFactory implements javax.inject.Provider<AudioInteractor> {
  private final UseCaseFactory module;

  private final javax.inject.Provider<UseCaseHandler> contextProvider;

  /**
   * layoutProvider, styleProvider and resourceProvider supply GetCurrentVolumeUseCase,
   * GetRingVolumeUseCase and VolumePercentageUseCase, in that module order.
   */
  private final javax.inject.Provider<GetCurrentVolumeUseCase> layoutProvider;

  private final javax.inject.Provider<GetRingVolumeUseCase> styleProvider;

  private final javax.inject.Provider<VolumePercentageUseCase> resourceProvider;

  public ScreenFactory(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<GetCurrentVolumeUseCase> layoutProvider,
      javax.inject.Provider<GetRingVolumeUseCase> styleProvider,
      javax.inject.Provider<VolumePercentageUseCase> resourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.layoutProvider = layoutProvider;
    this.styleProvider = styleProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public AudioInteractor get() {
    // No result is cached, so two get() calls reach createVolumePresenter twice; whether they
    // share use cases depends on the providers passed in.
    return provide(module, contextProvider.get(), layoutProvider.get(), styleProvider.get(), resourceProvider.get());
  }

  public static ScreenFactory create(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<GetCurrentVolumeUseCase> layoutProvider,
      javax.inject.Provider<GetRingVolumeUseCase> styleProvider,
      javax.inject.Provider<VolumePercentageUseCase> resourceProvider) {
    return new ScreenFactory(module, contextProvider, layoutProvider, styleProvider, resourceProvider);
  }

  public static AudioInteractor provide(UseCaseFactory module,
      UseCaseHandler context, GetCurrentVolumeUseCase layout,
      GetRingVolumeUseCase style, VolumePercentageUseCase resource) {
    // A null from createVolumePresenter surfaces here as a NullPointerException rather than later
    // at a caller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createVolumePresenter(context, layout, style, resource));
  }
}
