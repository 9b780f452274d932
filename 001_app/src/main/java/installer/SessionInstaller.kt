/*
 * Installs an APK file and uninstalls packages through the platform PackageInstaller, blocking the
 * calling thread until the result arrives. Each operation registers a one-shot receiver for an
 * action scoped to this app and hands the installer a PendingIntent that fires that action, then
 * waits on the shared semaphore. The receiver reports the status to the callback, releases the
 * semaphore and unregisters itself. Broadcasts are delivered on the main thread, so callers must
 * not invoke these methods from it, or the wait would block its own receiver.
 */
package installer

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.os.Build
import callbacks.InstallCallback
import installation.Installer
import callbacks.UninstallListener
import java.io.File
import java.util.concurrent.Semaphore

class SessionInstaller(private val context: Context) : Installer {

    private val installCommitAction = "com.android.packageinstaller.ACTION_INSTALL_COMMIT"
    private val uninstallAction = "com.example.action.PACKAGE_UNINSTALLED"

    /**
     * Starts with zero permits, so each install or uninstall waits in acquire until its receiver
     * releases exactly one permit.
     */
    private val semaphore = Semaphore(0)

    @SuppressLint("InlinedApi")
    override fun install(
        packageName: String,
        path: String,
        callback: InstallCallback
    ) {
        // The receiver is registered before the session exists, so the commit result cannot arrive
        // while nothing is listening.
        val receiver = InstallReceiver(packageName, callback, this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(installCommitAction)

        registerResultReceiver(receiver, intentFilter)

        try {
        val packageInstaller = context.packageManager.packageInstaller

        val sessionParams = PackageInstaller.SessionParams(
            PackageInstaller.SessionParams.MODE_FULL_INSTALL
        )
        sessionParams.setAppPackageName(packageName)
        val sessionId = packageInstaller.createSession(sessionParams)

        packageInstaller.openSession(sessionId).use { session ->
            session.openWrite("COSU", 0, -1).use { out ->
                File(path).inputStream().use { fileStream ->
                    val buffer = ByteArray(65536)
                    var c: Int

                    // Copies the file in 64 KiB chunks; c holds the count actually read, so a
                    // final partial chunk is written exactly, and -1 ends the loop.
                    while (fileStream.read(buffer).also { c = it } != -1) {
                        out.write(buffer, 0, c)
                    }

                    // Flushes the written bytes to storage before the session is committed.
                    session.fsync(out)
                }
            }

            val intent = Intent(installCommitAction).setPackage(context.packageName)
            // Using sessionId as the request code gives each session a distinct PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes the extras of one that already matches.
            val pendingIntent = PendingIntent.getBroadcast(
                context, sessionId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            session.commit(pendingIntent.intentSender)
        }
        } catch (e: Exception) {
            // On any failure before commit, the receiver is removed and the error is rethrown, so
            // acquire is never reached and the thread does not wait forever.
            context.unregisterReceiver(receiver)
            throw e
        }
        semaphore.acquire()
    }

    @SuppressLint("MissingPermission")
    override fun uninstall(
        packageName: String,
        callback: UninstallListener
    ) {
        val receiver = UninstallReceiver(callback, packageName, this)

        val intentFilter = IntentFilter()
        intentFilter.addAction(uninstallAction)

        registerResultReceiver(receiver, intentFilter)

        val intent = Intent(uninstallAction).setPackage(context.packageName)
        // Request code 0 means every uninstall shares one PendingIntent identity.
        val pendingIntent =
            PendingIntent.getBroadcast(context, 0, intent, 0)

        val packageInstaller = context.packageManager.packageInstaller
        packageInstaller.uninstall(packageName, pendingIntent.intentSender)
        semaphore.acquire()
    }

    @SuppressLint("InlinedApi", "UnspecifiedRegisterReceiverFlag")
    private fun registerResultReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        // On API 33 and later the receiver is not exported, so only this app's broadcasts reach
        // it; earlier versions register with no permission and no handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter, null, null)
        }
    }

    private class UninstallReceiver(
        private val callback: UninstallListener,
        private val packageName: String,
        private val installer: SessionInstaller
    ) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra yields -1, which differs from STATUS_SUCCESS and therefore counts as
            // failure.
            val status =
                intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -1)

            callback.onResult(
                packageName,
                status == PackageInstaller.STATUS_SUCCESS,
                status
            )
            installer.semaphore.release()
            context.unregisterReceiver(this)
        }

    }

    private class InstallReceiver(
        private val packageName: String,
        private val callback: InstallCallback,
        private val installer: SessionInstaller
    ) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val status =
                intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -99)

            val packageNameEx =
                intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME)

            // Success needs both STATUS_SUCCESS and a reported package name equal to the requested
            // one; a missing name extra is null and fails the match.
            val success = (packageName == packageNameEx)
                    && (status == PackageInstaller.STATUS_SUCCESS)
            callback.onInstallResult(packageName, status, success)
            installer.semaphore.release()
            context.unregisterReceiver(this)
        }
    }

}
