/*
 * Static setter assigning DefaultStateAction's injected settings field directly, bypassing the
 * application component.
 */
package app.action;

import app.settings3.CyvanorUseCaseUtils;
public final class DefaultStateActionInjector {

    public static void injectSettings(DefaultStateAction target, CyvanorUseCaseUtils settings) {
        target.deviceSettings = settings;
    }
}
