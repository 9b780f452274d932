/*
 * Error for a claim that cannot be set in the verifier policy.
 */
package com.cyvanor.orkos.api

data class ClaimPolicyException(val msg: String = "orkos: cannot set claim in verifier policy") : Exception(msg)
