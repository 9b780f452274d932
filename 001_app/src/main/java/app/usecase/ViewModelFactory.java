/*
 * Supplies a ConnectivityInteractor from a UseCaseHandler, a device-control use case and seven
 * connectivity use cases. Each get() pulls one value from every provider in declaration order and
 * passes them through the static provide method to module.createConnectivityPresenter. The result
 * is checked for null before it is returned. Nothing is cached, so every call repeats the lookups
 * and the construction.
 */
package app.usecase;

import core.UseCaseHandler;
import device.usecases.DeviceControlUseCase;
import device.usecases.GetAirplaneModeUseCase;
import device.usecases.SetAirplaneModeUseCase;
import device.usecases.SetBluetoothStateUseCase;
import device.usecases.SetNfcStateUseCase;
import device.usecases.SetMobileDataStateUseCase;
import device.usecases.SetLocationAccuracyUseCase;
import device.usecases.SetWifiStateUseCase;
import interactors.ConnectivityInteractor;

public final class ViewModelFactory implements javax.inject.Provider<ConnectivityInteractor> {
  /**
   * The module does the construction; this class only collects the arguments.
   */
  private final UseCaseFactory module;

  /**
   * The UseCaseHandler is always the first argument to createConnectivityPresenter.
   */
  private final javax.inject.Provider<UseCaseHandler> contextProvider;

  /**
   * The field names say nothing about the contents: state is device control, data system time,
   * filter hardware parameter, sorter the NFC setter, mapper auto time, loader location
   * accuracy, observer the automatic time getter and builder the airplane mode setter.
   */
  private final javax.inject.Provider<DeviceControlUseCase> stateProvider;

  /**
   * dataProvider holds the Wi-Fi state setter and filterProvider the mobile data state setter.
   */
  private final javax.inject.Provider<SetWifiStateUseCase> dataProvider;

  private final javax.inject.Provider<SetMobileDataStateUseCase> filterProvider;

  /**
   * sorterProvider holds the NFC state setter and mapperProvider the Bluetooth state setter.
   */
  private final javax.inject.Provider<SetNfcStateUseCase> sorterProvider;

  private final javax.inject.Provider<SetBluetoothStateUseCase> mapperProvider;

  /**
   * loaderProvider holds the location accuracy setter.
   */
  private final javax.inject.Provider<SetLocationAccuracyUseCase> loaderProvider;

  /**
   * observerProvider and builderProvider hold the getter and setter for airplane mode; the getter
   * is the only one of its kind in this factory.
   */
  private final javax.inject.Provider<GetAirplaneModeUseCase> observerProvider;

  private final javax.inject.Provider<SetAirplaneModeUseCase> builderProvider;

  /**
   * The constructor only stores the providers; no value is requested until get() runs.
   */
  public ViewModelFactory(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<DeviceControlUseCase> stateProvider,
      javax.inject.Provider<SetWifiStateUseCase> dataProvider,
      javax.inject.Provider<SetMobileDataStateUseCase> filterProvider,
      javax.inject.Provider<SetNfcStateUseCase> sorterProvider,
      javax.inject.Provider<SetBluetoothStateUseCase> mapperProvider,
      javax.inject.Provider<SetLocationAccuracyUseCase> loaderProvider,
      javax.inject.Provider<GetAirplaneModeUseCase> observerProvider,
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
    // Arguments are evaluated left to right. If one provider throws, the providers after it are
    // not called and nothing is built.
    return provide(module, contextProvider.get(), stateProvider.get(), dataProvider.get(), filterProvider.get(), sorterProvider.get(), mapperProvider.get(), loaderProvider.get(), observerProvider.get(), builderProvider.get());
  }

  public static ViewModelFactory create(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<DeviceControlUseCase> stateProvider,
      javax.inject.Provider<SetWifiStateUseCase> dataProvider,
      javax.inject.Provider<SetMobileDataStateUseCase> filterProvider,
      javax.inject.Provider<SetNfcStateUseCase> sorterProvider,
      javax.inject.Provider<SetBluetoothStateUseCase> mapperProvider,
      javax.inject.Provider<SetLocationAccuracyUseCase> loaderProvider,
      javax.inject.Provider<GetAirplaneModeUseCase> observerProvider,
      javax.inject.Provider<SetAirplaneModeUseCase> builderProvider) {
    // create does the same as the constructor.
    return new ViewModelFactory(module, contextProvider, stateProvider, dataProvider, filterProvider, sorterProvider, mapperProvider, loaderProvider, observerProvider, builderProvider);
  }

  /**
   * Each parameter type is distinct, so the argument order in get() is checked by the compiler.
   */
  public static ConnectivityInteractor provide(UseCaseFactory module,
      UseCaseHandler context, DeviceControlUseCase state,
      SetWifiStateUseCase data, SetMobileDataStateUseCase filter,
      SetNfcStateUseCase sorter, SetBluetoothStateUseCase mapper,
      SetLocationAccuracyUseCase loader, GetAirplaneModeUseCase observer,
      SetAirplaneModeUseCase builder) {
    // checkNotNullFromProvides throws a NullPointerException when createConnectivityPresenter
    // returns null, so callers never receive null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createConnectivityPresenter(context, state, data, filter, sorter, mapper, loader, observer, builder));
  }
}
