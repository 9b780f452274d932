package com.cyvanor.fms.dashboard.main;

import app.settings3.CyvanorUseCaseUtils;
/**
 * Sets the injected dependencies of {@link BarcodeActivity}.
 */
public final class BarcodeActivityInjector {
    /**
     * Writes the package-private field directly, so this class must stay in the activity's
     * package.
     */
    public static void injectViewModel(BarcodeActivity screen, CyvanorUseCaseUtils viewModel) {
        screen.viewModel = viewModel;
    }
}
