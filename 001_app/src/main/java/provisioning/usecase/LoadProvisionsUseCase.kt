/*
 * Collects provision texts from the source the request's type selects and returns them as a list
 * through a deferred Single. Each source is wrapped in an Extractor, and its entries form the
 * response. The internal source consumes a one-shot cache file, then rereads the system file only
 * when its hash differs from the stored one, saving the new hash afterwards. The internal and
 * external paths both use readProvisionFile, which turns read failures into exceptions that carry
 * the provision name.
 */
package provisioning.usecase

import javax.inject.Inject
import android.Manifest
import device.errors.FileNotReadableException
import device.errors.InvalidUriPathException
import errors.MissingParametersException
import device.errors.ReadContentException
import device.errors.UriEmptyException
import io.reactivex.rxjava3.core.Single
import app.provisioning2.InvalidDataException
import app.provisioning2.Parameters
import app.provisioning2.PermissionDeniedException
import app.provisioning2.ProvisionConfiguration.Extractor
import app.provisioning2.ProvisionType
import app.provider.ProvisionPaths
import provision.ProvisionRepository
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import domain.UseCase
import java.io.File
import java.io.IOException

class LoadProvisionsUseCase @Inject constructor(private val hardwareLayer: SettingsApi, private val cyvanorUseCaseUtils: CyvanorUseCaseUtils, private val provisionRepository: ProvisionRepository) :
    UseCase<LoadProvisionsUseCase.RequestValues, LoadProvisionsUseCase.ResponseValue>() {

    data class RequestValues(val provisionName: String, val type: ProvisionType, val parameters: Parameters?) : UseCase.RequestValuesMarker

    data class ResponseValue(val provisions: List<String>)

    override fun execute(requestValues: RequestValues): Single<ResponseValue> {
        /**
         * fromCallable defers loading until subscription, so exceptions thrown below reach the
         * subscriber as errors.
         */
        return Single.fromCallable { internalLoadProvisions(requestValues) }
    }

    private fun internalLoadProvisions(requestValues: RequestValues): ResponseValue {

        // Parameters are required for every type, including INTERNAL, which never uses them.
        val parameters = requestValues.parameters ?: throw MissingParametersException(requestValues.provisionName)

        val extractor = when (requestValues.type) {
            ProvisionType.INTERNAL -> internalProvisions(requestValues.provisionName)
            ProvisionType.EXTERNAL -> externalProvisions(requestValues.provisionName, parameters)
            ProvisionType.ASSETS -> assetProvisions(requestValues.provisionName, parameters)
        }

        return ResponseValue(extractor.listEntries())
    }

    @Throws(InvalidDataException::class)
    private fun assetProvisions(provisionName: String, parameters: Parameters): Extractor {
        return Extractor {
            // A missing extra, or one that is not an Int, falls back to 0, which is rejected just
            // below.
            val resourceId = parameters.extras?.get("com.cyvanor.fms.extra.RESOURCE_ID") as? Int ?: 0

            return@Extractor when (resourceId) {
                0 -> throw InvalidDataException(provisionName, "resourceId is 0")
                else -> listOf(cyvanorUseCaseUtils.readRawResource(resourceId))
            }
        }
    }

    private fun externalProvisions(provisionName: String, parameters: Parameters): Extractor {

        return Extractor {
            val provisions = ArrayList<String>()
            val filePath = parameters.filePath ?: throw UriEmptyException(provisionName)

            // Checks run in this order: permission, then an empty path, then emulated storage. A
            // path containing "emulated" yields an empty list with no error.
            if (!hardwareLayer.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                throw PermissionDeniedException(provisionName, Manifest.permission.READ_EXTERNAL_STORAGE)
            } else if (filePath.isEmpty()) {
                throw InvalidUriPathException(provisionName)
            } else if (filePath.contains("emulated")) {
                // Do not point to emulated storage path.
            } else {
                // For example, "/storage/ABCD" becomes "/storage/ABCD/cyvanor.txt".
                val formattedPath = filePath.toString() + "/cyvanor.txt"
                // Null comes from empty content and adds nothing.
                readProvisionFile(provisionName, formattedPath)?.let { provision ->
                    provisions.add(provision)
                }
            }

            return@Extractor provisions
        }
    }

    @Throws(InvalidDataException::class)
    private fun readProvisionFile(provisionName: String, path: String): String? {
        // Readability is checked first, so an unreadable file throws FileNotReadableException.
        // Content that is read but empty becomes null through takeIf, and callers skip it.
        return when (cyvanorUseCaseUtils.isReadableNonEmptyFile(path)) {
            true -> try {
                hardwareLayer.readFileAsText(path).let { provisionContent ->
                    // Files under /storage/ get otg:// replaced with their parent directory
                    val file = File(path)

                    if (path.contains("/storage/")) {
                        file.parent?.let { parentPath ->
                            provisionContent.replace("otg://".toRegex(), "$parentPath/")
                        } ?: provisionContent
                    } else {
                        provisionContent
                    }
                }
            } catch (e: IOException) {
                throw ReadContentException(provisionName)
            }
            false -> throw FileNotReadableException(provisionName)
        }.takeIf { it.isNotEmpty() }
    }

    private fun internalProvisions(provisionName: String): Extractor {
        return Extractor {
            val provisions = ArrayList<String>()

            // Read the cached provision and remove it once consumed
            val agbProvision = ProvisionPaths.provisionCachePath
            // The cache file is only there after a provision was dropped in; without it the
            // system file is still checked.
            val filePath = if (cyvanorUseCaseUtils.isReadableNonEmptyFile(agbProvision)) readProvisionFile(provisionName, agbProvision) else null
            // The cache is cleared only after a successful read, so its provision is returned
            // once. A read that throws leaves the file in place.
            filePath?.let {
                provisions.add(it)
                cyvanorUseCaseUtils.deleteOrTruncateFile(agbProvision)
            }

            // Read the system provision file only when its hash differs from the stored one
            val provisionSystemFile = ProvisionPaths.provisionSystemPath
            // A null result means no hash was saved yet, which counts as changed below.
            val previousProvisionHash = File(provisionSystemFile).absolutePath.let { provisionRepository.findByPath(it) }

            val currentProvisionFile = try {
                provisionSystemFile.toHashedFile(cyvanorUseCaseUtils)
            } catch (e: Exception) {
                // If hashing fails, the system file is skipped and only the cache provision, if
                // any, is returned.
                return@Extractor provisions
            }

            // With a stored hash A and a current hash A the read is skipped. With a current hash B
            // the file is read and B is saved, so each new content is returned once.
            if (previousProvisionHash?.hash != currentProvisionFile.hash) {
                readProvisionFile(provisionName, provisionSystemFile)?.let {
                    provisions.add(it)
                }

                // Saving comes after the read, so a read that throws keeps the old hash and the
                // file is retried next time.
                provisionRepository.save(currentProvisionFile)
            }

            return@Extractor provisions
        }
    }
}
