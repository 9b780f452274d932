package device.errors

/**
 * The vendor SDK installed on the device lacks the called method (SystemSettingsManager's intent
 * firewall and SIM calls).
 */
class ProvisioningException : DeviceException("Not supported by the vendor SDK of this device")
