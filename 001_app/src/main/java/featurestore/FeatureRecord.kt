package featurestore

/**
 * Row of the `features` table (see FeatureDb_Impl): a feature toggle by name, on or off. A null
 * uid lets SQLite assign one.
 */
data class FeatureRecord(
    var uid: Int? = null,
    var name: String = "",
    var status: Boolean = false
)
