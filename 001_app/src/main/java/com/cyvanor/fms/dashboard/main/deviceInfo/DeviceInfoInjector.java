/*
 * Sets a DeviceInfoFragment's package-visible viewModel field directly to the given instance,
 * which onResume later subscribes to.
 */
package com.cyvanor.fms.dashboard.main.deviceInfo;

import deviceinfo.DeviceInfoViewModel;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DeviceInfoInjector {
  public static void injectViewModel(DeviceInfoFragment instance,
      DeviceInfoViewModel thisViewModel) {
    instance.viewModel = thisViewModel;
  }
}
