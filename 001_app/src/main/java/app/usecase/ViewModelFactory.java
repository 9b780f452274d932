/*
 * Supplies a ConnectivityInteractor, not a view model, through
 * UseCaseFactory.createConnectivityPresenter, which takes a UseCaseHandler and eight
 * device-setting use cases spanning device control, system and automatic time, hardware
 * parameters, NFC, location accuracy and airplane mode. Nine providers are stored at construction;
 * get() resolves each once, in declaration order, and provide returns the module's presenter once
 * it has passed a null check. Nothing is cached between calls.
 */
package app.usecase;

import core.UseCaseHandler;
import device.usecases.DeviceControlUseCase;
import device.usecases.GetAutomaticTimeUseCase;
import device.usecases.SetAirplaneModeUseCase;
import device.usecases.SetAutoTimeUseCase;
import device.usecases.SetNfcStateUseCase;
import device.usecases.SetHardwareParameterUseCase;
import device.usecases.SetLocationAccuracyUseCase;
import device.usecases.SetSystemTimeUseCase;
import interactors.ConnectivityInteractor;

public final class ViewModelFactory implements javax.inject.Provider<ConnectivityInteractor> {
  private final UseCaseFactory module;

  /**
   * contextProvider supplies the UseCaseHandler, the module's first argument.
   */
  private final javax.inject.Provider<UseCaseHandler> contextProvider;

  /**
   * The field names say nothing about the contents: state is device control, data system time,
   * filter hardware parameter, sorter the NFC setter, mapper auto time, loader location
   * accuracy, observer the automatic time getter and builder the airplane mode setter.
   */
  private final javax.inject.Provider<DeviceControlUseCase> stateProvider;

  private final javax.inject.Provider<SetSystemTimeUseCase> dataProvider;

  private final javax.inject.Provider<SetHardwareParameterUseCase> filterProvider;

  private final javax.inject.Provider<SetNfcStateUseCase> sorterProvider;

  /**
   * SetAutoTimeUseCase is a type separate from the SetAutoTimeUseCase2 that ToolFactory consumes,
   * so the two cannot be wired in place of each other.
   */
  private final javax.inject.Provider<SetAutoTimeUseCase> mapperProvider;

  private final javax.inject.Provider<SetLocationAccuracyUseCase> loaderProvider;

  /**
   * observerProvider is the only provider here whose type is a Get use case; it sits between
   * location accuracy and airplane mode in the argument order.
   */
  private final javax.inject.Provider<GetAutomaticTimeUseCase> observerProvider;

  private final javax.inject.Provider<SetAirplaneModeUseCase> builderProvider;

  /**
   * Stores the module and nine providers as given; nothing is resolved until get().
   */
  public ViewModelFactory(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<DeviceControlUseCase> stateProvider,
      javax.inject.Provider<SetSystemTimeUseCase> dataProvider,
      javax.inject.Provider<SetHardwareParameterUseCase> filterProvider,
      javax.inject.Provider<SetNfcStateUseCase> sorterProvider,
      javax.inject.Provider<SetAutoTimeUseCase> mapperProvider,
      javax.inject.Provider<SetLocationAccuracyUseCase> loaderProvider,
      javax.inject.Provider<GetAutomaticTimeUseCase> observerProvider,
      javax.inject.Provider<SetAirplaneModeUseCase> builderProvider) {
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

  @Override
  public ConnectivityInteractor get() {
    // Nine provider calls happen first; if sorterProvider, the fifth, throws, the handler, device
    // control, system time and hardware parameter values are dropped, the last four providers are
    // skipped and the module is not reached.
    return provide(module, contextProvider.get(), stateProvider.get(), dataProvider.get(), filterProvider.get(), sorterProvider.get(), mapperProvider.get(), loaderProvider.get(), observerProvider.get(), builderProvider.get());
  }

  /**
   * Equivalent to the constructor with the same ten arguments in the same order.
   */
  public static ViewModelFactory create(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<DeviceControlUseCase> stateProvider,
      javax.inject.Provider<SetSystemTimeUseCase> dataProvider,
      javax.inject.Provider<SetHardwareParameterUseCase> filterProvider,
      javax.inject.Provider<SetNfcStateUseCase> sorterProvider,
      javax.inject.Provider<SetAutoTimeUseCase> mapperProvider,
      javax.inject.Provider<SetLocationAccuracyUseCase> loaderProvider,
      javax.inject.Provider<GetAutomaticTimeUseCase> observerProvider,
      javax.inject.Provider<SetAirplaneModeUseCase> builderProvider) {
    return new ViewModelFactory(module, contextProvider, stateProvider, dataProvider, filterProvider, sorterProvider, mapperProvider, loaderProvider, observerProvider, builderProvider);
  }

  public static ConnectivityInteractor provide(UseCaseFactory module,
      UseCaseHandler context, DeviceControlUseCase state,
      SetSystemTimeUseCase data, SetHardwareParameterUseCase filter,
      SetNfcStateUseCase sorter, SetAutoTimeUseCase mapper,
      SetLocationAccuracyUseCase loader, GetAutomaticTimeUseCase observer,
      SetAirplaneModeUseCase builder) {
    // A null from createConnectivityPresenter becomes a NullPointerException here, so get() never
    // returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createConnectivityPresenter(context, state, data, filter, sorter, mapper, loader, observer, builder));
  }
}
