package firewall

import javax.inject.Inject
import device.errors.FirewallException
import io.reactivex.rxjava3.core.Single
import app.settings3.SettingsApi
import domain.UseCase

class ChecksumUseCase @Inject constructor(private val hardwareLayer: SettingsApi
) : UseCase<ChecksumUseCase.GetChecksumRequestValues, ChecksumUseCase.ResponseValue>() {

    object GetChecksumRequestValues : RequestValuesMarker

    data class ResponseValue(val checksum: String)

    /**
     * The checksum is the savedRulesPackageChecksum value. Null becomes FirewallException, and a thrown
     * exception becomes an error Single instead of escaping.
     */
    private fun fetchChecksum(): Single<ResponseValue> = try {
        val result = hardwareLayer.savedRulesPackageChecksum
        if (result != null) {
            Single.just(ResponseValue(result))
        } else Single.error(FirewallException)
    } catch (e: Exception) {
        Single.error<ResponseValue>(e)
    }

    /**
     * defer reads the value on each subscription, not when execute() is called.
     */
    override fun execute(requestValues: GetChecksumRequestValues) =
            Single.defer { fetchChecksum() }
}
