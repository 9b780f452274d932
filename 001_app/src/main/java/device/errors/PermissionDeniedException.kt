package device.errors

/**
 * Permission denied error.
 */
class PermissionDeniedException(callerPackageName: String) : Exception(
    "The package $callerPackageName doesn't have the permission to use this feature."
)
