package app.push

import android.content.Intent
import androidx.work.WorkManager
import com.cyvanor.fms.services.provision.execution.ExecutorService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The push connection from the app's start, where it is on, through the disable_push and
 * enable_push actions: connected, the push client's poll (60 min), service restart (180) and delete
 * (480) workers are scheduled. The agent's registration that goes with it: RegistrationServiceTest.
 */
@RunWith(RobolectricTestRunner::class)
class PushRegistrarTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun pushIsOnUntilDisabledAndConnectsAgainWhenEnabled() {
        assertEquals(listOf(true, true, true), scheduled())

        execute("disable_push")
        assertEquals(listOf(false, false, false), scheduled())

        execute("enable_push")
        assertEquals(listOf(true, true, true), scheduled())
    }

    private fun scheduled() = listOf("PollWorkerPeriodic", "AutoRestartWorkerPeriodic", "DeleteWorkerPeriodic")
        .map { name -> WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().any { !it.state.isFinished } }

    /** Runs the action as a provision or the server hands it to the executor. */
    private fun execute(action: String) {
        val intent = Intent().putExtra("actions", """{"actions":[{"action":"$action"}]}""").putExtra("include_ui", false)
        val executor = Robolectric.buildService(ExecutorService::class.java, intent).create().startCommand(0, 1).get()
        val end = System.currentTimeMillis() + 10_000
        while (!shadowOf(executor).isStoppedBySelf && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
    }
}
