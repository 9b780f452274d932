package app.settings3

/** The location providers whose last fix can be read. */
enum class LocationProvider {
    GPS,
    NETWORK,
}
