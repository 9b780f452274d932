package app.provisioning

import app.provisioning2.ExternalProvisioningDisabledException
import app.provisioning2.Parameters
import app.provisioning2.ProvisionConfiguration
import app.provisioning2.ProvisionType
import core.UseCaseHandler
import device.usecases.ExternalProvisioningUseCase
import device.usecases.SetJwsSecureTagUseCase
import device.usecases.GetJwsSecureTagUseCase
import device.usecases.SetExternalProvisioningUseCase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import provisioning.ProvisioningInteractor
import provisioning.usecase.IsProvisioningEnabledUseCase
import provisioning.usecase.LoadProvisionsUseCase
import provisioning.usecase.ReadConfigurationUseCase
import provisioning.usecase.VerifyProvisionUseCase

/**
 * The provisioning steps behind ProvisioningService and the provisioning actions: a payload is
 * loaded (a file, or the configuration's extractor), gated by the external-provisioning and JWS
 * secure tag flags, then verified before its actions run.
 */
class ProvisioningRepositoryImpl(
    private val useCaseHandler: UseCaseHandler,
    private val setExternalProvisioningUseCase: SetExternalProvisioningUseCase,
    private val getExternalProvisioningUseCase: ExternalProvisioningUseCase,
    private val extractProvisionUseCase: ReadConfigurationUseCase,
    private val extractFileProvisionUseCase: LoadProvisionsUseCase,
    private val isProvisionEnabledUseCase: IsProvisioningEnabledUseCase,
    private val verifyProvisionUseCase: VerifyProvisionUseCase,
    private val setSecureTokenEnabledUseCase: SetJwsSecureTagUseCase,
    private val isSecureTokenEnabledUseCase: GetJwsSecureTagUseCase
) : ProvisioningInteractor {

    /**
     * A file provision (internal, external or a raw resource): gated with the service's silent
     * flag as "always enabled", then loaded.
     */
    override fun provisionFromData(name: String, silent: Boolean, type: ProvisionType, parameters: Parameters): Single<List<String>> =
        checkEnabled(name, silent).andThen(loadProvisions(name, type, parameters))

    /**
     * A provision read by the configuration's extractor (QR, NFC, SMS), gated like a file one.
     */
    override fun provisionFromConfiguration(configuration: ProvisionConfiguration): Single<List<String>> =
        checkEnabled(configuration.name, configuration.isAlwaysEnabled).andThen(
            useCaseHandler.execute(extractProvisionUseCase, ReadConfigurationUseCase.RequestValues(configuration))
                .map { it.provisions }
        )

    /**
     * With the secure tag on, signed provisions are replaced by their verified payload and
     * unsigned ones keep only their device actions (VerifyProvisionUseCase).
     */
    override fun prepareActions(provisions: List<String>, type: ProvisionType?): Single<List<String>> =
        isJwsSecureTagEnabled().flatMap { secure -> verify(provisions, type, secure) }

    /**
     * Loads and verifies without the gate (the exec_external action, itself already provisioned):
     * [secure] says whether the loaded payloads must be signed.
     */
    override fun provision(source: String, secure: Boolean, type: ProvisionType, parameters: Parameters): Single<List<String>> =
        loadProvisions(source, type, parameters).flatMap { verify(it, type, secure) }

    override fun setSecureTokenEnabled(enabled: Boolean): Completable =
        useCaseHandler.execute(setSecureTokenEnabledUseCase, SetJwsSecureTagUseCase.RequestValues(enabled)).ignoreElement()

    override fun setExternalProvisioning(enabled: Boolean): Completable =
        useCaseHandler.execute(
            setExternalProvisioningUseCase,
            SetExternalProvisioningUseCase.SetExternalProvisioningRequest(enabled)
        ).ignoreElement()

    override fun isJwsSecureTagEnabled(): Single<Boolean> =
        useCaseHandler.execute(isSecureTokenEnabledUseCase, GetJwsSecureTagUseCase.JwsSecureTagRequest()).map { it.enabled }

    override fun isExternalProvisioningEnabled(): Single<Boolean> =
        useCaseHandler.execute(getExternalProvisioningUseCase, ExternalProvisioningUseCase.RequestValues()).map { it.enabled }

    /**
     * Completes when provisioning is on for this source, else fails with
     * ExternalProvisioningDisabledException.
     */
    private fun checkEnabled(name: String, isAlwaysEnabled: Boolean): Completable =
        Single.zip(isJwsSecureTagEnabled(), isExternalProvisioningEnabled()) { secure, external ->
            IsProvisioningEnabledUseCase.RequestValues(isAlwaysEnabled, secure, external)
        }.flatMap { useCaseHandler.execute(isProvisionEnabledUseCase, it) }
            .flatMapCompletable {
                if (it.enabled) Completable.complete() else Completable.error(ExternalProvisioningDisabledException(name))
            }

    private fun loadProvisions(name: String, type: ProvisionType, parameters: Parameters): Single<List<String>> =
        useCaseHandler.execute(extractFileProvisionUseCase, LoadProvisionsUseCase.RequestValues(name, type, parameters))
            .map { it.provisions }

    private fun verify(provisions: List<String>, type: ProvisionType?, secure: Boolean): Single<List<String>> =
        useCaseHandler.execute(verifyProvisionUseCase, VerifyProvisionUseCase.RequestValues(provisions, type, secure))
            .map { it.provisionsDecoded }
}
