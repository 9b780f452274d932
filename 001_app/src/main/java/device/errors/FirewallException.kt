package device.errors

/**
 * No custom intent firewall rules are installed, so there is no checksum to read (ChecksumUseCase);
 * sync then reports the checksum as null.
 */
object FirewallException : DeviceException("No custom intent firewall rules checksum")
