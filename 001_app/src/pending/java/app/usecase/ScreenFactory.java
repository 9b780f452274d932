package app.usecase;

import core.UseCaseHandler;
import device.usecases.GetRingVolumeUseCase;
import device.usecases.LayoutUseCase;
import device.usecases.VolumePercentageUseCase;
import interactors.AudioInteractor;

/**
 * Despite its name, this supplies an AudioInteractor made by the module's volume presenter.
 */
public final class ScreenFactory implements fd.a_2<AudioInteractor> {
  private final UseCaseFactory module;

  private final fd.a_2<UseCaseHandler> contextProvider;

  private final fd.a_2<LayoutUseCase> layoutProvider;

  /**
   * styleProvider yields GetRingVolumeUseCase and resourceProvider yields VolumePercentageUseCase;
   * the names do not describe them.
   */
  private final fd.a_2<GetRingVolumeUseCase> styleProvider;

  private final fd.a_2<VolumePercentageUseCase> resourceProvider;

  public ScreenFactory(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<LayoutUseCase> layoutProvider,
      fd.a_2<GetRingVolumeUseCase> styleProvider,
      fd.a_2<VolumePercentageUseCase> resourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.layoutProvider = layoutProvider;
    this.styleProvider = styleProvider;
    this.resourceProvider = resourceProvider;
  }

  /**
   * Every call fetches fresh values from all four sources before asking the module.
   */
  @Override
  public AudioInteractor get() {
    return provide(module, contextProvider.get(), layoutProvider.get(), styleProvider.get(), resourceProvider.get());
  }

  public static ScreenFactory create(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<LayoutUseCase> layoutProvider,
      fd.a_2<GetRingVolumeUseCase> styleProvider,
      fd.a_2<VolumePercentageUseCase> resourceProvider) {
    return new ScreenFactory(module, contextProvider, layoutProvider, styleProvider, resourceProvider);
  }

  public static AudioInteractor provide(UseCaseFactory module,
      UseCaseHandler context, LayoutUseCase layout,
      GetRingVolumeUseCase style, VolumePercentageUseCase resource) {
    return hb.b_2.c(module.createVolumePresenter(context, layout, style, resource));
  }
}
