/*
 * Runs a use case's executeUseCase on Dispatchers.IO and returns its response, rethrowing any
 * exception to the suspended caller.
 */
package com.cyvanor.orkos.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object UseCaseHandler {
    suspend fun <V : UseCase.RequestValues, R : UseCase.ResponseValue> execute(
        uc: UseCase<V, R>,
        values: V
    ): R = withContext(Dispatchers.IO) {
        uc.executeUseCase(values)
    }
}
