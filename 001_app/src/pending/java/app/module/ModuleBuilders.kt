/*
 * Makes a DiModule with the given createdAtStart flag, applies the declaration block to it, and
 * returns it.
 */
package app.module

import modules.DiModule

fun buildModule(createdAtStart: Boolean = false, moduleDeclaration: DiModule.() -> Unit): DiModule {
    val module = DiModule(createdAtStart)
    moduleDeclaration(module)
    return module
}
