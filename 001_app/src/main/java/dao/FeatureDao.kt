package dao

import android.database.Cursor
import featurestore.FeatureRecord

/**
 * DAO of the `features` table (implementation FeatureDaoImpl), used by FeatureProvider; the
 * queries return raw cursors that the provider hands to its callers.
 */
interface FeatureDao {

    fun getAll(): Cursor

    /**
     * The row of the feature name (empty cursor when none).
     */
    fun getByName(name: String): Cursor

    /**
     * Stores the record and returns its row id; a record of the same name is replaced.
     */
    fun insert(record: FeatureRecord): Long

    /**
     * Deletes the row of the feature name.
     */
    fun delete(name: String)

    fun clear()
}
