package bootstrap

import android.app.Application

/**
 * Stand-in for the start-up hook of a library that AgentApplication initialises under the package
 * name bootstrap. The sources name neither the library nor anything it sets up, and nothing in the
 * app reads state from it, so there is nothing to initialise here.
 */
object AppInitializer {
    @JvmStatic
    fun initialize(application: Application) {
    }
}
