package mapping

/**
 * Converts a value of one layer's model into another's (Room row to domain object or back); each
 * mapper goes one way.
 */
abstract class Mapper<From, To> {
    abstract fun map(from: From): To
}
