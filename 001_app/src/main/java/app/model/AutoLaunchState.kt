package app.model

/**
 * State of a connectivity toggle (Wi-Fi, mobile data, NFC, Bluetooth, location): on or off, and
 * whether the MDM set it (then the row says "by the MDM").
 */
enum class AutoLaunchState {
    ENABLED,
    ENABLED_BY_MDM,
    DISABLED,
    DISABLED_BY_MDM
}
