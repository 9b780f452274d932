package app.module

import app.di2.InstanceKeys
import factories.DefinitionFactory
import kotlin.reflect.KClass
import modules.DiModule

/**
 * Adds the given [classes] as extra types of this definition and registers each of them in the module.
 */
fun Pair<DiModule, DefinitionFactory<*>>.registerClasses(classes: Array<KClass<*>>) = apply {
    val definition = second.definition
    // The new classes are appended to the existing secondary types.
    definition.secondaryTypes = definition.secondaryTypes + classes
    classes.forEach { clazz ->
        val instanceKey = InstanceKeys.createKey(clazz, second.definition.qualifier, second.definition.scopeQualifier)
        // overrideExisting replaces any definition already under the same key.
        first.registerDefinition(instanceKey, second, overrideExisting = true)
    }
}
