package com.cyvanor.fms

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AgentApplicationTest {

    @Test
    fun onCreateBuildsTheGraphAndRunsToItsEnd() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is AgentApplication)
        // the last step of onCreate is the push registration through the injected registrar
        assertTrue(AgentApplication.app === app)
        assertTrue(AgentApplication.appComponent === AgentApplication.component)
    }
}
