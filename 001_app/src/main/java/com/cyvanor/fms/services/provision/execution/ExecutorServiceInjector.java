/*
 * Assigns the settings store to an ExecutorService's package-visible field, the same field marked
 * @Inject.
 */
package com.cyvanor.fms.services.provision.execution;

import app.settings3.SettingsStore;

public final class ExecutorServiceInjector {
  public static void injectThrottleController(ExecutorService instance,
      SettingsStore throttleController) {
    instance.throttleController = throttleController;
  }
}
