package provision

/**
 * Локальная запись provision: идентификатор, путь и хеш.
 */
data class LocalProvision(
    var uid: Int? = null,
    var path: String = "",
    var hash: String = ""
) {
    /**
     * Empty companion lets extension functions be called as LocalProvision.name().
     */
    companion object
}
