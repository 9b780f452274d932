package provision.local

import app.provisioning2.Provision
import provision.LocalProvision
import provision.ProvisionDao
import provision.ProvisionRepository

/**
 * ProvisionRepository over the `local_provision` table: one hash per provision file path.
 */
class ProvisionRepositoryImpl(private val provisionDao: ProvisionDao) : ProvisionRepository {

    override fun findByPath(path: String): Provision? =
        provisionDao.findByPath(path)?.let { Provision(it.uid, it.path, it.hash) }

    /**
     * Replaces the hash stored for the same path.
     */
    override fun save(provision: Provision) {
        provisionDao.insert(LocalProvision(provision.uid, provision.path, provision.hash))
    }
}
