package provision

/**
 * DAO of the `local_provision` table (implementation ProvisionDaoImpl), used by
 * provision.local.ProvisionRepositoryImpl.
 */
interface ProvisionDao {

    /**
     * The record of the provision file path, or null.
     */
    fun findByPath(path: String): LocalProvision?

    /**
     * Stores the record; a record of the same path is replaced (the path is unique).
     */
    fun insert(provision: LocalProvision)
}
