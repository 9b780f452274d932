/*
 * Reads and writes the secure setting that lists enabled accessibility services as one
 * colon-joined string, and checks a package's signing certificates before a subclass acts on it.
 * Subclasses call getEnabledServices to parse the setting into an ordered set, change that set,
 * then pass it to saveEnabledServices. saveEnabledServices joins the set back into a string and
 * sets the global accessibility flag to 0 when the set is empty. verifyCertificate wraps the
 * certificate check in a Completable, so a subclass can chain its settings write after the check.
 */
package accessibility.usecase

import android.provider.Settings
import app.certificate.CertificateHash
import app.device.DeviceInfo
import util.HashUtils
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import domain.UseCase
import component.PackageComponentName
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter

/**
 * Subclasses supply execute; the three private constructor dependencies are reached only through
 * the helpers in this class.
 */
abstract class AccessibilityServiceUseCase(
    private val cyvanorUseCaseUtils: CyvanorUseCaseUtils,
    private val hardwareLayer: SettingsApi,
    private val retriever: DeviceInfo
) :
    UseCase<AccessibilityServiceUseCase.RequestValues, AccessibilityServiceUseCase.ResponseValue>() {

    class RequestValues(val accessibilityService: PackageComponentName) : UseCase.RequestValuesMarker

    class ResponseValue

    companion object {
        /**
         * The same character splits and joins, so a saved set reads back unchanged only while
         * flattened component names contain no colon.
         */
        private const val COMPONENT_SEPARATOR = ':'

        private fun verifyCertificateOnSubscribe(
            useCase: AccessibilityServiceUseCase,
            component: PackageComponentName,
            emitter: CompletableEmitter
        ) {
            // Null certificates or a failed check end in onError; the Completable completes only
            // when the check below passes.
            val packageCertificates = useCase.retriever.getSignatureHashes(component.pkg)
            packageCertificates?.let { signatures ->
                val singlePackageSignature = signatures.size == 1
                // Only the first hash is compared against the trusted hashes; an empty list gives
                // null here, so verified becomes false.
                val hashedCertificateHash = signatures.firstOrNull()
                val verified = hashedCertificateHash?.let { hash ->
                    CertificateHash.trustedHashes().any { HashUtils.matches(it, hash) }
                } ?: false
                // Only a package signed by a single trusted certificate passes
                val verificationResult = (singlePackageSignature && verified).takeIf { it }?.let {
                    signatures
                }
                verificationResult?.let {
                    emitter.onComplete()
                } ?: run {
                    emitter.onError(Exception("Invalid certificate consistency for this package"))
                }
            } ?: run {
                emitter.onError(Exception("Invalid certificate consistency for this package"))
            }
        }
    }

    protected fun verifyCertificate(component: PackageComponentName): Completable {
        // The check runs on each subscription, not when verifyCertificate is called.
        return Completable.create { emitter -> verifyCertificateOnSubscribe(this, component, emitter) }
    }

    /**
     * Reads the colon-separated setting, e.g. "A:B" gives two entries. Null or empty yields an
     * empty set, entries parseComponentName cannot parse are dropped, and the LinkedHashSet keeps
     * first-seen order and drops duplicates.
     */
    protected fun getEnabledServices(): MutableSet<PackageComponentName> {
        val enabledServices = LinkedHashSet<PackageComponentName>()
        var packageStrings =
            hardwareLayer.getSecureString(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
        // Turning "" into null skips the split, which would otherwise yield a single "" entry for
        // parseComponentName.
        packageStrings = if (packageStrings.isNullOrEmpty()) null else packageStrings
        packageStrings?.let {
            enabledServices.addAll(
                it.split(COMPONENT_SEPARATOR)
                    .mapNotNull { stringifiedRecord -> cyvanorUseCaseUtils.parseComponentName(stringifiedRecord) }
            )
        }
        return enabledServices
    }

    protected fun saveEnabledServices(enabledServices: Set<PackageComponentName>) {
        val stringifiedRecords = enabledServices
            .fold(
                StringBuilder(),
                { acc, record ->
                    acc.append(cyvanorUseCaseUtils.flattenComponentName(record))
                        .append(COMPONENT_SEPARATOR)
                }).apply {
                // Drop the trailing separator
                if (!this.isEmpty()) {
                    // For example, {A, B} builds "A:B:" and becomes "A:B"; an empty set stays "".
                    deleteCharAt(length - 1)
                }
            }
        hardwareLayer.putSecureString(
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            stringifiedRecords.toString()
        )

        // Only an empty save touches ACCESSIBILITY_ENABLED; a non-empty save leaves that flag as
        // it was rather than setting it to 1.
        if (enabledServices.isEmpty()) {
            hardwareLayer.putSecureInt(Settings.Secure.ACCESSIBILITY_ENABLED, 0)
        }
    }
}
