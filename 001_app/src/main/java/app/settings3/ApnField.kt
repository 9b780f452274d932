/*
 * Maps each APN setting to its lower-case column key; findByField scans all entries for an exact,
 * case-sensitive match, so "APN" returns null while "apn" returns APN.
 */
package app.settings3

enum class ApnField(val value: String) {
    NAME("name"),
    APN("apn"),
    PROXY("proxy"),
    PORT("port"),
    MMS_PROXY("mmsproxy"),
    MMS_PORT("mmsport"),
    USER("user"),
    SERVER("server"),
    PASSWORD("password"),
    MMSC("mmsc"),
    AUTH_TYPE("authtype"),
    PROTOCOL("protocol"),
    ROAMING_PROTOCOL("roaming_protocol"),
    TYPE("type"),
    MCC("mcc"),
    MNC("mnc"),
    BEARER("bearer"),
    NUMERIC("numeric");

    companion object {
        fun findByField(field: String): ApnField? =
            values().find { it.value == field }
    }
}
