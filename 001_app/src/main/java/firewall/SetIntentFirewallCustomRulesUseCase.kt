/*
 * Installs custom intent firewall rules from a downloaded zip. execute defers to installRules,
 * which runs installFromUrl with the direct URL; on any error there, FallbackOnErrorMapper reruns
 * the same chain once with fallbackUrl. Each attempt downloads to a temp file, checks its SHA256,
 * inits installation, copies it to rulesFile, checks the copy, then starts installation. A null
 * direct URL fails with MissingUrlException and never tries the fallback. Success emits the
 * SetRulesResultValue object.
 */
package firewall

import javax.inject.Inject
import errors.ChecksumMismatchException
import errors.CustomRulesInitException
import errors.CustomRulesStartException
import errors.DownloadException
import errors.MissingFallbackException
import errors.MissingUrlException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import domain.UseCase
import java.io.File

class SetIntentFirewallCustomRulesUseCase @Inject constructor(
        private val useCaseUtils: CyvanorUseCaseUtils,
        private val hardwareLayer: SettingsApi) : UseCase<SetIntentFirewallCustomRulesUseCase.RequestValues, SetIntentFirewallCustomRulesUseCase.SetRulesResultValue>() {

    object SetRulesResultValue

    data class RequestValues constructor(val directUrl: String?, val fallbackUrl: String?, val expectedChecksum: String) : RequestValuesMarker

    companion object {
        // Destination of the downloaded rules before installation.
        private val rulesFile: File = File("/cache/acme/intent_firewall/new-rules.zip")
    }

    /**
     * Deferred, so the empty check and download run only on subscription; an empty url fails with
     * DownloadException.
     */
    private fun downloadRules(url: String, file: File) = Completable.defer {
        if (url.isEmpty()) {
            Completable.error(DownloadException)
        } else {
            useCaseUtils.downloadFile(url, file)
        }
    }

    /**
     * Any non-zero status counts as failure; the throw becomes an error of the calling fromAction.
     */
    private fun initRulesInstallation() {
        val result = hardwareLayer.initCustomRulesInstallation()
        if (result != 0) {
            throw CustomRulesInitException
        }
    }

    /**
     * If copyFile throws, deleteFile is skipped and the temp file stays in the cache dir.
     */
    private fun installDownloadedRules(file: File) {
        useCaseUtils.copyFile(file, rulesFile)
        useCaseUtils.deleteFile(file)
    }

    private fun verifyChecksum(expectedChecksum: String) {
        verifyFileChecksum(rulesFile, expectedChecksum)
    }

    /**
     * Colons are stripped from both sides and case is ignored, so "AB:cd" matches "abcd"; a null
     * hash never equals the expected text and so throws.
     */
    private fun verifyFileChecksum(target: File, expectedChecksum: String) {
        val file = useCaseUtils.hashFileContent(target, "SHA256")?.replace(":", "")
        if (!file.equals(expectedChecksum.replace(":", ""), ignoreCase = true)) {
            throw ChecksumMismatchException("Invalid package checksum: expected $expectedChecksum but got $file")
        }
    }

    private fun startRulesInstallation() {
        val result = hardwareLayer.startCustomRulesInstallation()
        if (result != 0) {
            throw CustomRulesStartException
        }
    }

    /**
     * The try only catches exceptions thrown while building the chain, such as from
     * getCacheDirPath. The temp file is verified before init, so init runs only for a matching
     * download, and the copy in rulesFile is checked again.
     */
    private fun downloadAndVerify(directUrl: String?, expectedChecksum: String): Completable {
        if (directUrl.isNullOrEmpty()) return Completable.error(DownloadException)
        return try {
            val rulesZipFile = File(useCaseUtils.getCacheDirPath(), "tmp_rules.zip")

            downloadRules(directUrl, rulesZipFile)
                    .andThen(Completable.fromAction { verifyFileChecksum(rulesZipFile, expectedChecksum) })
                    .andThen(Completable.fromAction { initRulesInstallation() })
                    .andThen(Completable.fromAction { installDownloadedRules(rulesZipFile) })
                    .andThen(Completable.fromAction { verifyChecksum(expectedChecksum) })
        } catch (e: Exception) {
            Completable.error(e)
        }
    }

    private inner class FallbackOnErrorMapper constructor(private val requestValues: RequestValues) : Function<Throwable, CompletableSource> {

        /**
         * Errors from the fallback attempt are not mapped again; they reach the caller as they
         * are.
         */
        override fun apply(it: Throwable): CompletableSource {
            useCaseUtils.logWarn("SetIntentFirewallCustomRulesUseCase", it.toString())
            return requestValues.fallbackUrl?.let {
                installFromUrl(it, requestValues.expectedChecksum)
            } ?: Completable.error(MissingFallbackException)
        }

    }

    private fun installFromUrl(directUrl: String, expectedChecksum: String): Completable =
            Completable.defer { downloadAndVerify(directUrl, expectedChecksum) }
                    .andThen(Completable.fromAction { startRulesInstallation() })

    private fun installRules(requestValues: RequestValues): Single<SetRulesResultValue> {
        val completable: Completable = requestValues.directUrl?.let {
            installFromUrl(it, requestValues.expectedChecksum)
                    .onErrorResumeNext(FallbackOnErrorMapper(requestValues))
        } ?: Completable.error(MissingUrlException)
        // The result is emitted only after the direct or fallback chain completes, including
        // startRulesInstallation.
        return completable.andThen(Single.just(SetRulesResultValue))
    }

    override fun execute(requestValues: RequestValues): Single<SetRulesResultValue> {
        // Deferring builds a fresh chain on each subscription, so resubscribing repeats the whole
        // install.
        return Single.defer { installRules(requestValues) }
    }
}
