/*
 * Gives a LockAppsWhitelistAction its LockInteractor by assigning the action's lockInteractor
 * field.
 */
package app.action;

import lock.LockInteractor;

public final class NotificationActionInjector {

    public static void injectLockInteractor(LockAppsWhitelistAction target, LockInteractor lockInteractor) {
        target.lockInteractor = lockInteractor;
    }
}
