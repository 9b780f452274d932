package core

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.IInterface
import com.cyvanor.fms.services.provision.execution.ExecutorService
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.observers.TestObserver
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/*
 * UseCaseHandler hands results back on the main thread, which under Robolectric is the test's own
 * thread: these wait for them while they run the main looper, as a device's main thread runs it.
 */

/** Subscribes, then runs the main looper until the source ends (at most ten seconds). */
fun <T : Any> Single<T>.testOnMainLooper(): TestObserver<T> = test().also { observer -> runMainLooperUntil { observer.await(5, TimeUnit.MILLISECONDS) } }

fun Completable.testOnMainLooper(): TestObserver<Void> = test().also { observer -> runMainLooperUntil { observer.await(5, TimeUnit.MILLISECONDS) } }

/** The value, or the error thrown, as blockingGet gives them on a thread other than the main one. */
fun <T : Any> Single<T>.awaitResult(): T = toFuture().result()

fun Completable.awaitResult() {
    toSingleDefault(Unit).awaitResult()
}

/** Runs the call on another thread, as another app's binder call runs, and waits for its answer. */
fun <T> onBinderThread(call: () -> T): T {
    val executor = Executors.newSingleThreadExecutor()
    try {
        return executor.submit(call).result()
    } finally {
        executor.shutdown()
    }
}

/** Runs the main looper until the latch opens (at most ten seconds); true when it did. */
fun CountDownLatch.awaitOnMainLooper(): Boolean = runCatching { runMainLooperUntil { await(5, TimeUnit.MILLISECONDS) } }.isSuccess

/**
 * Creates the service and binds it as the system does for another app: the binder as another
 * process sees it, every call through a proxy and a transaction.
 */
fun <T : Service> bindFromAnotherApp(type: Class<T>): IBinder {
    val bind = Intent().setClassName(RuntimeEnvironment.getApplication(), type.name)
    val binder = Robolectric.buildService(type, bind).create().get().onBind(bind)!!
    return object : IBinder by binder {
        override fun queryLocalInterface(descriptor: String): IInterface? = null
    }
}

/** Runs the action (with its JSON object, if any) as a provision or the server hands it to the executor, until the executor stops. */
fun executeAction(action: String, parameters: String? = null) {
    val command = """{"action":"$action"${parameters?.let { ",\"object\":$it" } ?: ""}}"""
    runService(ExecutorService::class.java, Intent().putExtra("actions", """{"actions":[$command]}""").putExtra("include_ui", false))
}

/** Starts the service as the system does, then runs the main looper until the service stops itself. */
fun <T : Service> runService(type: Class<T>, intent: Intent): T {
    val service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get()
    runMainLooperUntil { shadowOf(service).isStoppedBySelf }
    return service
}

private fun <T> Future<T>.result(): T {
    runMainLooperUntil { isDone }
    return try {
        get()
    } catch (e: ExecutionException) {
        // as blockingGet: a checked exception comes wrapped in a RuntimeException
        val cause = e.cause!!
        throw if (cause is RuntimeException || cause is Error) cause else RuntimeException(cause)
    }
}

private fun runMainLooperUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        ShadowLooper.idleMainLooper()
        check(System.currentTimeMillis() < end) { "no result in ten seconds" }
        Thread.sleep(2)
    }
}
