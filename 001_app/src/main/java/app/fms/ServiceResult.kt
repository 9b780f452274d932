package app.fms

import app.action.Command

/**
 * The FMS server's reply to a sync (POST /api/sync/, read by ActionParser.parseServiceResult):
 * whether the server accepted it, its error text, and the commands the device is to run next
 * (null when the reply lists none).
 */
class ServiceResult(
    val isSuccess: Boolean,
    val errorMessage: String?,
    val commands: List<Command>?
)
