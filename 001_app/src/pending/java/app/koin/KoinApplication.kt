package app.koin

/**
 * Holds a single core and loads module lists into it with overriding allowed. Loading is timed and
 * reported with the definition count only when the INFO level check passes.
 */
class KoinApplication private constructor() {
	val core: jf.a_2 = jf.a_2()
	private var allowOverride = true

	companion object {
		fun create() = KoinApplication()
	}

	private fun loadModulesInto(modules: List<qf.a_2>) {
		this.core.e(modules, allowOverride)
	}

	fun close() {
		this.core.a()
	}


	fun loadModules(modules: List<qf.a_2>): KoinApplication {
		if (core.c().g(pf.b_2.INFO)) {
			val duration = vf.a_2.a {
				loadModulesInto(modules)
			}
			core.c().f("loaded ${core.b().i()} definitions - $duration ms")
		} else {
			loadModulesInto(modules)
		}
		return this
	}

	fun loadModule(modules: qf.a_2): KoinApplication {
		return loadModules(listOf(modules))
	}

}
