/*
 * Every call returns an RxJava 3 type and does nothing until subscribed: the four provisioning
 * calls emit a list of strings, the two setters give a Completable that only signals completion or
 * error, and the two flag reads give a single Boolean.
 */
package provisioning

import app.provisioning2.Parameters
import app.provisioning2.ProvisionConfiguration
import app.provisioning2.ProvisionType
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Loads, gates and verifies provisioning payloads and holds the external-provisioning and JWS
 * secure tag flags (built by UseCaseFactory.createProvisioningPresenter).
 */
interface ProvisioningInteractor {
    fun provisionFromData(name: String, silent: Boolean, type: ProvisionType, parameters: Parameters): Single<List<String>>
    fun provisionFromConfiguration(configuration: ProvisionConfiguration): Single<List<String>>
    /**
     * type is nullable here only, unlike the other provisioning calls.
     */
    fun prepareActions(provisions: List<String>, type: ProvisionType?): Single<List<String>>
    fun provision(source: String, secure: Boolean, type: ProvisionType, parameters: Parameters): Single<List<String>>
    fun setSecureTokenEnabled(enabled: Boolean): Completable
    fun setExternalProvisioning(enabled: Boolean): Completable
    fun isJwsSecureTagEnabled(): Single<Boolean>
    fun isExternalProvisioningEnabled(): Single<Boolean>
}
