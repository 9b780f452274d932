/*
 * Gives a StorageGcAction its DownloadCleaner by assigning the action's storageManager field.
 */
package app.action;

import app.cleanup.DownloadCleaner;

public final class SimActionInjector {

    public static void injectSimDependency(StorageGcAction target, DownloadCleaner storageManager) {
        target.storageManager = storageManager;
    }
}
