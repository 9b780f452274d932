/*
 * Each call constructs an ActionObject from the given name.
 */
package app.factory

object NamedObjectFactory {
    fun create(name: String) = ActionObject(name)
}
