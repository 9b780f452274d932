/*
 * Builds a string key from a class's full name, an optional qualifier and a scope qualifier,
 * joined by colons.
 */
package app.di2

import app.factory.Qualifier
import app.util.fullName
import kotlin.reflect.KClass

fun createKey(clazz: KClass<*>, qualifier: Qualifier?, scopeQualifier: Qualifier): String {
    val q = qualifier?.value ?: ""
    return "${clazz.fullName}:$q:$scopeQualifier"
}
