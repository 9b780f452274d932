package device.errors

/**
 * No geofence is stored; sync and the geofence service treat it as an empty geofence, not a failure.
 */
class GeofenceException : DeviceException("No geofence stored")
