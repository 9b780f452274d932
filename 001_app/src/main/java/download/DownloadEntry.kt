package download

/**
 * Row of the `downloads` table (see RoomDownloadDb_Impl; read and written by DownloadDaoImpl): one
 * file being downloaded, keyed by its name. startAt/lastAt are the `start_date`/`last_date`
 * timestamps, totalSize the `size` column and segment the `attempt` column; the Java getters
 * carry the column names that DownloadDaoImpl calls.
 */
data class DownloadEntry(
    val file: String,
    val path: String,
    val app: String,
    val version: Int,
    val eTag: String,
    @get:JvmName("getStartDate")
    val startAt: String,
    @get:JvmName("getLastDate")
    val lastAt: String,
    val currentSize: Long,
    @get:JvmName("getSize")
    val totalSize: Long,
    val isCompleted: Boolean,
    @get:JvmName("getAttempt")
    val segment: Int
)
