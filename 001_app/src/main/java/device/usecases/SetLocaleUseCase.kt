/*
 * Checks a requested locale code against hardware.getSupportedLocales, applies it through
 * setLocale and reports the result. Both sides are normalised to hyphens before they are compared.
 */
package device.usecases

import javax.inject.Inject
import app.settings3.SettingsApi
import errors.UnknownLocaleException
import io.reactivex.rxjava3.core.Single
import java.util.Locale
import domain.UseCase

class SetLocaleUseCase @Inject constructor(private val hardware: SettingsApi) : UseCase<SetLocaleUseCase.SetLocaleRequest, SetLocaleUseCase.SetLocaleResponse>() {
    override fun buildUseCaseSingle(requestValues: SetLocaleRequest): Single<SetLocaleResponse> {
        return Single
                .create<SetLocaleResponse> { emitter ->
                    // Before locale setup, we must verify if it is available on the device with the specified language code
                    val supportedLocales = hardware.getSupportedLocales().map { l -> l.replace("_", "-") }
                    // "en_US" and "en-US" both become "en-US", so either spelling matches a
                    // supported entry written either way.
                    val newLocaleEntry = requestValues.localeCode.replace("_", "-")
                    var error: Boolean
                    var locale: Locale?
                    if (supportedLocales.contains(newLocaleEntry)) {
                        // Splitting gives the language and an optional country: "en-US" becomes
                        // Locale("en", "US") and "fr" becomes Locale("fr"). A code with three
                        // parts leaves locale null.
                        val codes = newLocaleEntry.replace("-", " ").split(" ").toTypedArray()
                        when (codes.size) {
                            1 -> locale = Locale(codes[0])
                            2 -> locale = Locale(codes[0], codes[1])
                            else -> locale = null
                        }
                        error = false
                    } else {
                        // An unsupported code still applies Locale.US and then emits
                        // UnknownLocaleException, so the device locale has changed even though the
                        // subscriber sees an error.
                        locale = Locale.US // Default US
                        error = true
                    }
                    if (locale != null) {
                        hardware.setLocale(locale)
                        if (error) {
                            emitter.onError(UnknownLocaleException("Unknown locale value $newLocaleEntry"))
                        } else {
                            emitter.onSuccess(SetLocaleResponse())
                        }
                    } else {
                        // A supported code that splits into three or more parts applies nothing.
                        emitter.onError(IllegalArgumentException("Invalid locale value $newLocaleEntry"))
                    }
                }
    }

    class SetLocaleRequest(val localeCode: String) : RequestValuesMarker
    class SetLocaleResponse
}
