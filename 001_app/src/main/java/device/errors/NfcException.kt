package device.errors

/**
 * The device has no NFC hardware or adapter (SystemSettingsManager.checkNfcSupported).
 */
class NfcException : DeviceException("NFC is not available on this device")
