package sms

import android.telephony.SmsMessage

/**
 * Joins the parts of a received SMS into the provisioning text that SmsProvisionService reads.
 */
object SmsTextExtractor {

    /**
     * The message bodies in the order received; a part without a body adds nothing.
     */
    @JvmStatic
    fun extractText(messages: Array<SmsMessage?>): String =
        messages.joinToString(separator = "") { it?.messageBody.orEmpty() }
}
