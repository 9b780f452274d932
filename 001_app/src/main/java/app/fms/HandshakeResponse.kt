package app.fms

/**
 * The FMS server's reply to a handshake (POST /api/handshake/, read by
 * ActionParser.parseHandshakeResponse). status is "ok" when the server accepted the device;
 * otherwise errorCode tells why ("103" and "109" make the agent reset the device) and errorMessage
 * says it in words. customId is kept as the device's cyvanor id, isDeviceOwner tells whether all
 * user apps are to be reported, and applications lists the packages to report otherwise (null
 * when the reply has none). The organization, fleet and profile the device belongs to are shown on
 * the dashboard.
 */
class HandshakeResponse(
    val status: String,
    val errorCode: String,
    val errorMessage: String?,
    val customId: String?,
    val isDeviceOwner: Boolean,
    val applications: List<ApplicationObject>?,
    val deviceIdInfo: DeviceIdInfo?,
    val hardwareInfo: HardwareInfo?,
    val modelInfo: ModelInfo?
) {
    val isSuccess: Boolean
        get() = status == "ok"
}

/**
 * The organization a handshake assigns the device to: its name (value) and numeric id (type).
 */
class DeviceIdInfo(@JvmField val value: String?, @JvmField val type: Int)

/**
 * The fleet a handshake assigns the device to: its name and numeric id (version).
 */
class HardwareInfo(@JvmField val name: String?, @JvmField val version: Int)

/**
 * The profile a handshake applies to the device: its name.
 */
class ModelInfo(@JvmField val name: String?)
