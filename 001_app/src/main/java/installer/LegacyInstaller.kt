/*
 * Installs and uninstalls packages through the package manager's observer-based calls and makes
 * each call blocking. Each method starts the operation, then waits on a semaphore that starts with
 * zero permits. The matching observer reports the result to the caller's callback and then
 * releases one permit, which lets the waiting thread return. Only return code 1 counts as success.
 */
package installer

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.IPackageDeleteObserver
import android.content.pm.IPackageInstallObserver
import android.content.pm.PackageManagement
import android.content.pm.PackageManager
import android.net.Uri
import callbacks.InstallCallback
import installation.Installer
import callbacks.UninstallListener
import logging.Logger
import java.io.File
import java.util.concurrent.Semaphore

class LegacyInstaller(private val context: Context) : Installer {

    /**
     * It starts with zero permits, so acquire blocks until an observer releases. There is one
     * release per operation.
     */
    private val semaphore = Semaphore(0)

    /**
     * Synchronized, so concurrent install calls on one instance run one at a time, and each holds
     * the lock while it waits.
     */
    @SuppressLint("SetWorldReadable")
    @Synchronized
    override fun install(
        packageName: String,
        path: String,
        callback: InstallCallback
    ) {
        val installObserver = InstallObserver(callback, this)
        val file = File(path)
        // Readable by every user, not just the owner, so the package manager can open the file.
        file.setReadable(true, false)
        Logger.log("installing " + file.name)
        val installFlags = when {
            context.checkSelfPermission("android.permission.INSTALL_GRANT_RUNTIME_PERMISSIONS") ==
                    PackageManager.PERMISSION_GRANTED -> {
                // replace existing | grant runtime permissions
                258
            }
            // replace existing
            else -> 2
        }
        val packageUri = Uri.fromFile(file)
        PackageManagement.installPackage(
            context.packageManager,
            packageUri,
            installObserver,
            installFlags,
            context.packageName
        )
        //wait for installation to end
        semaphore.acquire()
    }

    override fun uninstall(packageName: String, callback: UninstallListener) {
        val deleteObserver = DeleteObserver(callback, this)
        PackageManagement.deletePackage(
            context.packageManager,
            packageName,
            deleteObserver,
            0
        )
        // wait for uninstall to end
        semaphore.acquire()
    }

    private class InstallObserver(
        private val callback: InstallCallback,
        private val installer: LegacyInstaller
    ) :
        IPackageInstallObserver.Stub() {
        override fun packageInstalled(packageName: String, returnCode: Int) {
            val success = returnCode == 1

            // The callback runs before the release, so the blocked caller returns only after the
            // callback finishes.
            callback.onInstallResult(packageName, returnCode, success)
            installer.semaphore.release()
        }
    }

    private class DeleteObserver(
        private val callback: UninstallListener,
        private val installer: LegacyInstaller
    ) :
        IPackageDeleteObserver.Stub() {
        override fun packageDeleted(packageName: String, returnCode: Int) {
            Logger.log("uninstall status:$returnCode")
            val success = returnCode == 1
            callback.onResult(packageName, success, returnCode)
            installer.semaphore.release()
        }
    }
}
