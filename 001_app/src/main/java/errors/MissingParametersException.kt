package errors

/**
 * A provision of a type that needs parameters (a mount path or a resource) was requested without
 * them.
 */
data class MissingParametersException(val provisionName: String) : Exception("Missing parameters for provision $provisionName")
