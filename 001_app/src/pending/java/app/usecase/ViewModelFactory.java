package app.usecase;

import core.UseCaseHandler;
import device.usecases.DeviceControlUseCase;
import device.usecases.GetAutomaticTimeUseCase;
import device.usecases.GetConnectivityUseCase;
import device.usecases.SetAutoTimeUseCase;
import device.usecases.SetConnectivityUseCase;
import device.usecases.SetHardwareParameterUseCase;
import device.usecases.SetLocationAccuracyUseCase;
import device.usecases.SetSystemTimeUseCase;
import interactors.ConnectivityInteractor;

/**
 * Supplies a ConnectivityInteractor, not a view model, built by createConnectivityPresenter from
 * nine use cases plus the handler.
 */
public final class ViewModelFactory implements fd.a_2<ConnectivityInteractor> {
  private final UseCaseFactory module;

  private final fd.a_2<UseCaseHandler> contextProvider;

  /**
   * The field names say nothing about the contents: state is device control, data system time,
   * filter hardware parameter, sorter the connectivity setter, mapper auto time, loader location
   * accuracy, observer the automatic time getter and builder the connectivity getter.
   */
  private final fd.a_2<DeviceControlUseCase> stateProvider;

  private final fd.a_2<SetSystemTimeUseCase> dataProvider;

  private final fd.a_2<SetHardwareParameterUseCase> filterProvider;

  private final fd.a_2<SetConnectivityUseCase> sorterProvider;

  private final fd.a_2<SetAutoTimeUseCase> mapperProvider;

  private final fd.a_2<SetLocationAccuracyUseCase> loaderProvider;

  private final fd.a_2<GetAutomaticTimeUseCase> observerProvider;

  private final fd.a_2<GetConnectivityUseCase> builderProvider;

  public ViewModelFactory(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<DeviceControlUseCase> stateProvider,
      fd.a_2<SetSystemTimeUseCase> dataProvider,
      fd.a_2<SetHardwareParameterUseCase> filterProvider,
      fd.a_2<SetConnectivityUseCase> sorterProvider,
      fd.a_2<SetAutoTimeUseCase> mapperProvider,
      fd.a_2<SetLocationAccuracyUseCase> loaderProvider,
      fd.a_2<GetAutomaticTimeUseCase> observerProvider,
      fd.a_2<GetConnectivityUseCase> builderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.stateProvider = stateProvider;
    this.dataProvider = dataProvider;
    this.filterProvider = filterProvider;
    this.sorterProvider = sorterProvider;
    this.mapperProvider = mapperProvider;
    this.loaderProvider = loaderProvider;
    this.observerProvider = observerProvider;
    this.builderProvider = builderProvider;
  }

  /**
   * All nine sources are read on every call, in declaration order, then passed to provide.
   */
  @Override
  public ConnectivityInteractor get() {
    return provide(module, contextProvider.get(), stateProvider.get(), dataProvider.get(), filterProvider.get(), sorterProvider.get(), mapperProvider.get(), loaderProvider.get(), observerProvider.get(), builderProvider.get());
  }

  public static ViewModelFactory create(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<DeviceControlUseCase> stateProvider,
      fd.a_2<SetSystemTimeUseCase> dataProvider,
      fd.a_2<SetHardwareParameterUseCase> filterProvider,
      fd.a_2<SetConnectivityUseCase> sorterProvider,
      fd.a_2<SetAutoTimeUseCase> mapperProvider,
      fd.a_2<SetLocationAccuracyUseCase> loaderProvider,
      fd.a_2<GetAutomaticTimeUseCase> observerProvider,
      fd.a_2<GetConnectivityUseCase> builderProvider) {
    return new ViewModelFactory(module, contextProvider, stateProvider, dataProvider, filterProvider, sorterProvider, mapperProvider, loaderProvider, observerProvider, builderProvider);
  }

  /**
   * All ten parameters have distinct types, so a swapped argument in get() fails to compile
   * instead of wiring the wrong use case.
   */
  public static ConnectivityInteractor provide(UseCaseFactory module,
      UseCaseHandler context, DeviceControlUseCase state,
      SetSystemTimeUseCase data, SetHardwareParameterUseCase filter,
      SetConnectivityUseCase sorter, SetAutoTimeUseCase mapper,
      SetLocationAccuracyUseCase loader, GetAutomaticTimeUseCase observer,
      GetConnectivityUseCase builder) {
    return hb.b_2.c(module.createConnectivityPresenter(context, state, data, filter, sorter, mapper, loader, observer, builder));
  }
}
