package errors

/**
 * No download URL was given.
 */
object MissingUrlException : Exception("No download URL given")
