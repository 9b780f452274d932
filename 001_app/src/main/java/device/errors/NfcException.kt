package device.errors

/**
 * The device has no NFC hardware or adapter (SystemSettingsManager.requestPermission).
 */
class NfcException : DeviceException("NFC is not available on this device")
