package app.push

import core.executeAction
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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

        executeAction("disable_push")
        assertEquals(listOf(false, false, false), scheduled())

        executeAction("enable_push")
        assertEquals(listOf(true, true, true), scheduled())
    }

    private fun scheduled() = listOf("PollWorkerPeriodic", "AutoRestartWorkerPeriodic", "DeleteWorkerPeriodic")
        .map { name -> WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().any { !it.state.isFinished } }
}
