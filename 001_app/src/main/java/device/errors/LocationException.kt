package device.errors

/**
 * The location mode setting is missing (SystemSettingsManager.getLocationMode).
 */
class LocationException : DeviceException("Location mode setting not found")
