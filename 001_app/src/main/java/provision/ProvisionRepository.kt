package provision

import app.provisioning2.Provision

/**
 * The stored hash of each provision file, so LoadProvisionsUseCase reads the system file again
 * only when it changed; findByPath gives null when no record exists.
 */
interface ProvisionRepository {
    fun findByPath(path: String): Provision?
    fun save(provision: Provision)
}
