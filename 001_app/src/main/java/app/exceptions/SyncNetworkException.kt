package app.exceptions

import java.io.IOException

/**
 * A sync request to the FMS server that failed on the network (SyncRepository wraps the
 * IOException it caught), so callers can tell network failures from server errors.
 */
class SyncNetworkException(cause: IOException) : Exception(cause)
