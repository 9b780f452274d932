/*
 * Installs an application package described by the command parameters. execute chooses one of
 * three paths. A readable file under a /storage/ path goes straight to onDownloadFinished.
 * Otherwise the unmetered-network policy is checked, then a download is tried from the direct URL
 * and, if that throws, from the server-relative URL. onDownloadFinished passes the file to
 * installApk with a callback that sets status 1 on success. On failure the callback reports -4 and
 * broadcasts an intent carrying the result code and package name.
 */
package app.action

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import app.cleanup.DownloadCleaner
import app.cleanup.createFile
import app.download2.DownloadException
import app.download2.DownloadManager
import app.download2.DownloadRequest
import app.fms.ApplicationObject
import app.fms.DownloadCallback
import callbacks.InstallCallback
import logging.Logger
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import java.io.File
import javax.inject.Inject

class InstallAppAction(context: Context, actionObject: Command) : BaseAction(context, actionObject), DownloadCallback {
    @Inject
    lateinit var hardwareLayer: SettingsApi
    @Inject
    lateinit var cyvanorUseCaseUtils: CyvanorUseCaseUtils

    /**
     * Built in init only after injection, from the raw command parameters.
     */
    val params: ApplicationObject

    init {
        AgentApplication.appComponent.inject(this)
        params = ApplicationObject(command.parameters)
    }

    @Throws(DownloadException::class)
    private fun downloadApk(url: String) {
        // For package "com.foo" at version code 12 the file name is "com.foo-12.apk". The
        // packageName!! below throws if the name is null, and that exception reaches the caller.
        val fileName = String.format("%s-%d.apk", params.packageName, params.packageVersionCode)
        val outputFile = createFile(DownloadCleaner.getApkDir(), fileName, true)
        val request = DownloadRequest.AppDownloadRequest(
                url,
                outputFile,
                params.packageName!!,
                params.packageVersionCode
        )
        DownloadManager.instance.download(request, this)
    }

    @Throws(DownloadException::class)
    private fun downloadRelativeApk() {
        // The server preference and params.url are concatenated directly, so params.url is
        // expected to be a path relative to the server.
        val server = PreferenceManager.getDefaultSharedPreferences(context).getString("server", "https://sync.example")
        Logger.debug("relative download requested")
        downloadApk(server + params.url)
    }

    override fun getTitle(): String = "${getString(R.string.action_install_app)} ${params.applicationLabel}"

    /**
     * Download failure only sets status -3, with no message. On success the final status is set
     * later by the install callback, not by this method.
     */
    override fun onDownloadFinished(success: Boolean, fileUri: String, retry: Boolean) {
        try {
            if (success) {
                params.packageName?.run {
                    hardwareLayer.installApk(this, fileUri, object : InstallCallback {
                        override fun onInstallResult(packageName: String, resultCode: Int, success: Boolean) {
                            if (success) {
                                this@InstallAppAction.status = 1
                            } else {
                                this@InstallAppAction.setResult(-4, cyvanorUseCaseUtils.getInstallErrorName(resultCode))
                                val intent = Intent("com.cyvanor.intent.action.APP_FAIL_INSTALL")
                                intent.putExtra("result_code", resultCode)
                                intent.putExtra("package_name", packageName)
                                context.sendBroadcast(intent)
                            }
                        }
                    })
                } ?: setResult(-4, "Null package name")
            } else {
                this.status = -3
            }
        } catch (e: Exception) {
            Logger.error(e)
            setResult(-4, e.message)
        }
    }

    override fun execute() {
        try {
            // a local storage path is installed directly, without download
            val localUrl = params.url
            // For example, "/storage/emulated/0/app.apk" that exists as a regular file is
            // installed as is, skipping both the download and the network policy check.
            if (localUrl != null && localUrl.contains("/storage/") && File(localUrl).isFile) {
                onDownloadFinished(true, localUrl, true)
                return
            }

            //check download policy
            val wifiOnly = hardwareLayer.isActiveNetworkNonCellular
            val unmetered = cyvanorUseCaseUtils.readSetting("download.unmetered.network.only", "content://com.cyvanor.fms.dashboard.provider/settings")?.let { it == "1" }
                    ?: false
            // Refused with -3 only when the unmetered-only setting is "1" and
            // isActiveNetworkNonCellular is false; a missing setting means no restriction.
            if (!wifiOnly && unmetered) {
                setResult(-3, getString(R.string.cannot_get_apk_because_of_download_policy))
                return
            }

            //try direct download first
            params.directUrl?.let {
                try {
                    Logger.debug("direct download requested")
                    downloadApk(it)
                } catch (e: Exception) {
                    Logger.debug("direct download failure : $e")
                    //retry with relative path
                    downloadRelativeApk()
                }
                return
            }

            // No direct URL was given, so only the server-relative path is used.
            downloadRelativeApk()
        } catch (e: Exception) {
            Logger.warn(e)
            setResult(-1, e.message)
        }
    }
}
