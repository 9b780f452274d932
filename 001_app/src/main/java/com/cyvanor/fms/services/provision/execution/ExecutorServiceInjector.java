/*
 * Test-style helper that assigns ExecutorService's injected throttleController field directly.
 */
package com.cyvanor.fms.services.provision.execution;

import app.settings3.CyvanorUseCaseUtils;
public final class ExecutorServiceInjector {
  public static void injectThrottleController(ExecutorService instance,
      CyvanorUseCaseUtils throttleController) {
    instance.throttleController = throttleController;
  }
}
