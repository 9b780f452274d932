package app.settings3

/** The location modes of Settings.Secure.LOCATION_MODE other than off. */
enum class LocationMode {
    BATTERY_SAVING,
    HIGH_ACCURACY,
    SENSORS;

    /** The mode as the sync reports it, in the lower case of its "off". */
    fun getValue(): String = name.lowercase()
}
