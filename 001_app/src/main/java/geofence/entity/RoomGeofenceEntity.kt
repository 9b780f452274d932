/*
 * A stored geofence row: a Long id as primary key and a string column named "data", compared by
 * value.
 */
package geofence.entity

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

class RoomGeofenceEntity(
    @PrimaryKey val id: Long,

    @ColumnInfo(name = "data")
    var data: String
) {
    /**
     * Only objects of exactly the same class can be equal, so a subclass instance never equals a
     * plain RoomGeofenceEntity. Both id and data must match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RoomGeofenceEntity

        if (id != other.id) return false
        if (data != other.data) return false

        return true
    }

    /**
     * Combines the id hash and the data hash as 31 * id hash + data hash, which matches equals.
     * Because data is a var, changing it alters the hash, so do not change it while the object is
     * a map key or in a hash set.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "RoomGeofenceEntity(id=$id, data=$data)"
    }

    companion object
}
