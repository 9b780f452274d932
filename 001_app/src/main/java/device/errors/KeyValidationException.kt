package device.errors

/**
 * The attestation key in the key store cannot be recovered (KeyAttestor.validateKey).
 */
class KeyValidationException(message: String) : DeviceException(message)
