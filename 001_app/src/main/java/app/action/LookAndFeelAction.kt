/*
 * Applies a look-and-feel command. It downloads a header logo into internal storage, trying a
 * server-relative path if the direct URL fails, then stores up to four color values and broadcasts
 * a theme change. On success the logo's file URI and CRC32 are saved; if both URLs fail the file
 * is deleted and the logo state is written as null. The download is an RxJava Completable on the
 * io scheduler, but execute blocks on it, so colors are saved only after the logo attempt ends.
 * The nested callback, fallback and error handler reach back into the owning action through the
 * companion helpers.
 */
package app.action

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import app.cleanup.createFile
import app.download2.DownloadManager
import app.download2.DownloadRequest
import app.fms.DownloadCallback
import java.util.zip.CRC32
import app.settings2.FileIo
import app.settings3.CyvanorUseCaseUtils
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import logging.Logger
import java.io.File
import javax.inject.Inject

class LookAndFeelAction(context: Context, actionObject: Command) : BaseAction(context, actionObject) {
    @Inject
    lateinit var cyvanorUseCaseUtils: CyvanorUseCaseUtils
    /**
     * Read once at construction; the default applies only when the "server" preference is absent,
     * and the fallback download uses this value.
     */
    private val serverUrl: String?

    init {
        // Must run before execute, which relies on cyvanorUseCaseUtils for every stored value.
        AgentApplication.appComponent.inject(this)
        serverUrl = PreferenceManager.getDefaultSharedPreferences(context).getString("server", "https://sync.example")
    }

    override fun getTitle(): String
        = context.getString(R.string.action_set_look_and_feel)

    override fun execute() {
        try {
            val parameters = command.parameters
            parameters?.let {
                Logger.d("State of map: " + command.parameters)

                // download logo into internal storage & save url to flash & notify stakeholders
                it[KEY_LOGO_DIRECT_URL]?.let { _uri -> // prepare target file where the header logo will be stored
                    val relativePath = it[KEY_LOGO_URL]
                    // An empty relative path is turned into null, so the fallback fails with "No
                    // fallback url found" instead of downloading from the bare server URL.
                    val relativeDownloadPath = if (relativePath != null && relativePath.isNotEmpty()) relativePath else null
                    // The file exists before the download starts; the error handler deletes it if
                    // both attempts fail.
                    val logoFile: File = prepareLogoFile()
                    try {
                        // Order matters: the fallback is attached first, so doOnComplete also
                        // computes the CRC after a successful fallback, and doOnError fires only
                        // once the fallback has failed too.
                        downloadFile(_uri, logoFile)
                            .onErrorResumeNext(LogoFallbackFunction(relativeDownloadPath, this, logoFile))
                            .doOnComplete { computeCrcAndSave(logoFile, this) }
                            .doOnError(LogoDownloadErrorHandler(logoFile, this))
                            .blockingAwait()
                    } catch (e: Exception) {
                        // blockingAwait rethrows the final error; catching it here lets colors be
                        // saved, the broadcast sent and status set to 1 even when the logo failed.
                        Logger.e(e)
                    }
                }

                // save colors to flash
                it[KEY_HEADER_BG_COLOR]?.let { color -> saveColor(KEY_HEADER_BG_COLOR, color) }
                it[KEY_HEADER_CONTRAST_COLOR]?.let { color -> saveColor(KEY_HEADER_CONTRAST_COLOR, color) }
                it[KEY_BACKGROUND_COLOR]?.let { color -> saveColor(KEY_BACKGROUND_COLOR, color) }
                // Each color is stored under the same key it arrived with in the command.
                it[KEY_ACCENT] ?.let { color -> saveColor(KEY_ACCENT, color) }

                // Sent whether or not the logo download succeeded.
                broadcastThemeChanged()
                setStatus(1)
            } ?: run {
                // A command without parameters changes nothing and reports -1.
                setResult(-1, IllegalArgumentException("Action SET with null object not supported").toString())
            }
        } catch (e: Exception) {
            // Reached only for failures outside the logo block, for example in saving a color or
            // sending the broadcast.
            setResult(-1, e.toString())
            Logger.e(e)
        }
    }

    /**
     * The value is stored as received, with no format check on the color string.
     */
    private fun saveColor(key: String, value: String) {
        value.let {
            cyvanorUseCaseUtils.storeSyncData(key, value)
            Logger.d("Set $key: $value")
        }
    }

    /**
     * Completable.create defers the work until subscription; subscribeOn moves downloadToFile onto
     * an io thread, and LogoDownloadCallback later completes or fails the emitter.
     */
    private fun downloadFile(fileUrl: String, destinationFile: File): io.reactivex.rxjava3.core.Completable {
        return io.reactivex.rxjava3.core.Completable.create { emitter: io.reactivex.rxjava3.core.CompletableEmitter ->
            downloadToFile(
                fileUrl,
                destinationFile,
                emitter
            )
        }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
    }

    /**
     * The images folder is created first because the file path sits inside it; an existing logo
     * file is reused and overwritten by the download.
     */
    private fun prepareLogoFile(): File {
        // make sure target folder exists
        val destinationFolder = File(context.filesDir, "images")
        if (!destinationFolder.exists()) destinationFolder.mkdirs()

        // return the destination file
        val destinationFile: File = createFile(context.filesDir, "images/header_logo")
        if (!destinationFile.exists()) destinationFile.createNewFile()
        return destinationFile
    }

    /**
     * Called with nulls by the error handler, so both logo keys are written as null after a failed
     * download.
     */
    private fun saveLogoUrl(url: String?, crc: String?) {
        Logger.d("Set KEY_LOGO_URL: $url with Crc=$crc")
        cyvanorUseCaseUtils.storeSyncData("logo_uri", url)
        cyvanorUseCaseUtils.storeSyncData("layer_logo_crc32", crc)
    }

    /**
     * FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in apps that are in the stopped state get the
     * broadcast too.
     */
    private fun broadcastThemeChanged() {
        Logger.i("New style - Notifying listening apps")
        context.sendBroadcast(Intent("com.cyvanor.intent.action.THEME_CHANGED").setFlags(
            Intent.FLAG_INCLUDE_STOPPED_PACKAGES))
    }

    class LogoDownloadCallback(private val emitter: io.reactivex.rxjava3.core.CompletableEmitter) : DownloadCallback {

        /**
         * Only the success flag decides the outcome; fileUri and fromCache are just logged.
         */
        override fun onDownloadFinished(successful: Boolean, fileUri: String, fromCache: Boolean) {
            Logger.d("successful: $successful, fileUri: $fileUri, fromCache:  $fromCache")
            if (successful) {
                emitter.onComplete()
            } else {
                emitter.onError(Exception("Cannot retrieve the desired file"))
            }
        }
    }

    class LogoFallbackFunction(private val relativePath: String?, private val owner: LookAndFeelAction, private val dstFile: File) : io.reactivex.rxjava3.functions.Function<Throwable, io.reactivex.rxjava3.core.CompletableSource> {

        override fun apply(t: Throwable): io.reactivex.rxjava3.core.CompletableSource {
            return getFallbackCompletable(t)
        }

        /**
         * The server value and the relative path are joined with no separator, so server "S" and
         * path "/P" give "S/P"; the path must carry its own leading slash if the server value has
         * no trailing one.
         */
        fun getFallbackCompletable(t: Throwable): io.reactivex.rxjava3.core.CompletableSource {
                Logger.e(t.message)
                relativePath?.let { path ->
                    Logger.d("relative download requested")
                    return downloadLogo(
                            owner,
                            getServerUrl(owner) + path,
                            dstFile
                    )?.let { it } ?: io.reactivex.rxjava3.core.Completable.error(Exception("No fallback url found"))
                }
                    ?: run { return io.reactivex.rxjava3.core.Completable.error(Exception("No fallback url found"))
                }
        }
    }

    class LogoDownloadErrorHandler(private val file: File, private val owner: LookAndFeelAction) : io.reactivex.rxjava3.functions.Consumer<Throwable> {

        override fun accept(e: Throwable) {
            onDownloadError(e)
        }

        /**
         * Runs only after the fallback has failed as well, removing the file prepareLogoFile
         * created.
         */
        fun onDownloadError(e: Throwable) {
            file.delete()
            saveLogoState(owner, null, null)
        }
    }

    companion object {
        private const val KEY_LOGO_DIRECT_URL = "logo_direct_url"
        private const val KEY_LOGO_URL = "logo_url"
        private const val KEY_HEADER_BG_COLOR = "header_background_color"
        private const val KEY_HEADER_CONTRAST_COLOR = "header_contrast_color"
        private const val KEY_BACKGROUND_COLOR = "background_color"
        private const val KEY_ACCENT = "accent_color"

        /**
         * These companion helpers give the nested classes access to the owner's private members.
         */
        fun downloadLogo(owner: LookAndFeelAction, url: String, file: File): io.reactivex.rxjava3.core.Completable {
            return owner.downloadFile(url, file)
        }

        fun getServerUrl(owner: LookAndFeelAction): String? {
            return owner.serverUrl
        }

        fun saveLogoState(owner: LookAndFeelAction, url: String?, crc: String?) {
            owner.saveLogoUrl(url, crc)
        }

        private fun downloadToFile(url: String, dstFile: File, emitter: io.reactivex.rxjava3.core.CompletableEmitter) {
            // An empty URL fails immediately, which sends the chain to the fallback.
            if (url.isEmpty()) {
                emitter.onError(Exception("Url is empty, nothing to download"))
                return
            }
            val request = DownloadRequest.Image(url, dstFile)
            DownloadManager.instance.download(request, LogoDownloadCallback(emitter))
        }

        private fun computeCrcAndSave(file: File, owner: LookAndFeelAction) {
            val uri = Uri.fromFile(file)
            // The whole file is read into memory before hashing.
            val fileBytes = FileIo.readBytes(file)
            val crcLong = CRC32().apply { update(fileBytes) }.value
            // Zero-padded to eight uppercase hex digits, so a CRC value of 0x1A2B is stored as
            // "00001A2B".
            val crc = String.format("%08X", crcLong)
            saveLogoState(owner, uri.toString(), crc)
        }
    }
}
