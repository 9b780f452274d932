/*
 * Static setters that assign the receiver's three Lazy dependency fields from outside the class,
 * one setter per field. They work only because those fields are package-private and this class
 * shares their package, so moving either class or making the fields private would break them.
 */
package com.cyvanor.fms.utils.android;

import apps.AppManager;
import dagger.Lazy;
import app.location.LocationPollingScheduler;
import app.settings3.CyvanorUseCaseUtils;
public final class FmsAgentBroadcastReceiverInjector {
  public static void setAppManager(FmsAgentBroadcastReceiver fmsAgentBroadcastReceiver,
      Lazy<AppManager> appManager) {
    fmsAgentBroadcastReceiver.appManager = appManager;
  }

  public static void setDeviceManager(FmsAgentBroadcastReceiver fmsAgentBroadcastReceiver,
      Lazy<CyvanorUseCaseUtils> deviceManager) {
    fmsAgentBroadcastReceiver.deviceManager = deviceManager;
  }

  public static void setSyncManager(FmsAgentBroadcastReceiver fmsAgentBroadcastReceiver,
      Lazy<LocationPollingScheduler> syncManager) {
    fmsAgentBroadcastReceiver.syncManager = syncManager;
  }
}
