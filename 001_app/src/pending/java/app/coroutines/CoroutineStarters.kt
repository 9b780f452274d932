@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines

import de.c2_2
import de.r2_2
import de.x_2
import ie.d0_2
import ie.l0_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Starts an undispatched coroutine
 * @param receiver Receiver (this)
 * @param completion Completion continuation
 * @param block Block
 */
internal fun <R, T> startUndispatched(
	block: Function2<R, Continuation<T>, Any?>,
	receiver: R,
	completion: Continuation<T>
) {
	// The block and every resume go through this value rather than through completion directly.
	val actualCompletion = probeCoroutineCreated(completion)
	val result = try {
		val context = completion.context
		// The value returned by l0_2.c is handed back to l0_2.a after the block, even when the
		// block throws.
		val oldValue = l0_2.c(context, null)
		try {
			(block.invoke(receiver, actualCompletion))
		} finally {
			l0_2.a(context, oldValue)
		}
	} catch (e: Throwable) {
		// A throw is delivered as a failed resume and is not rethrown to the caller.
		actualCompletion.resumeWith(Result.failure(e))
		return
	}
	// A suspended block resumes completion itself later, so resuming here would resume twice.
	if (result === COROUTINE_SUSPENDED) return
	actualCompletion.resumeWith(Result.success(result as T))
}

/**
 * Calls the specified block with the given scope coroutine as its continuation,
 * then completes the coroutine and unwraps its final state.
 */
internal fun <T, R> callAndUnwrap(
	continuation: d0_2<T>,
	receiver: R,
	block: Function2<R, Continuation<T>, Any?>
): Any? {
	val result = try {
		block.invoke(receiver, continuation)
	} catch (e: Throwable) {
		// A thrown exception is wrapped in x_2 and passed to n0 like any other result.
		x_2(e)
	}
	if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
	return when (val state = continuation.n0(result)) {
		c2_2.b -> COROUTINE_SUSPENDED
		is x_2 -> throw state.a
		else -> c2_2.h(state)
	}
}

/**
 * Calls the specified block with the given scope coroutine as its continuation,
 * then completes the coroutine and unwraps its final state. A timeout of this
 * coroutine yields the block's own result, or rethrows the block's own exception.
 */
internal fun <T, R> callAndUnwrapRecovering(
	continuation: d0_2<T>,
	receiver: R,
	block: Function2<R, Continuation<T>, Any?>
): Any? {
	val result = try {
		block.invoke(receiver, continuation)
	} catch (e: Throwable) {
		x_2(e)
	}
	if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
	when (val state = continuation.n0(result)) {
		c2_2.b -> return COROUTINE_SUSPENDED
		is x_2 -> state.a.let {
			// Only an r2_2 whose f is this very continuation counts as its own timeout. In that
			// case the block's outcome wins: its exception is rethrown, otherwise control falls
			// through.
			if (it is r2_2 && it.f === continuation)
				(result as? x_2)?.let { throw it.a }
			else
				throw it
		}
		else -> return c2_2.h(state)
	}
	// Reached only on the own-timeout path when the block did not throw.
	return result
}
