@file:JvmName("CoroutineStarter")

package coroutines

import intrinsics.createCoroutineUnintercepted
import intrinsics.intercepted

/**
 * Creates a coroutine from this block with the given [receiver] and [completion]
 * and starts it by resuming it with [Unit].
 */
fun <R, T> ((R, Continuation<T>) -> Any?).startCoroutine(receiver: R, completion: Continuation<T>) {
    // Resuming with Unit is what starts the block; creating the coroutine alone runs nothing.
    val coroutineStart = createCoroutineUnintercepted(receiver, completion)
    coroutineStart.intercepted().resumeWith(Result.success(Unit))
}
