/*
 * Koin definition that returns one shared Room database, reusing Database.instance when set and
 * otherwise building and storing it under a lock.
 */
package app.di

import android.content.Context
import com.cyvanor.sdk.push.internal.repository.local.Database
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DatabaseProvider : (Scope, ParametersHolder) -> Any? {

   override fun invoke(scope: Scope, params: ParametersHolder) : Any? {
        val context: Context = scope.get()
        var database = Database.instance
        if (database == null) {
            synchronized(Database) {
                // The second null check inside the lock keeps two threads that both saw null from
                // each building a database.
                database = Database.instance ?: androidx.room.Room.databaseBuilder(context.applicationContext, Database::class.java, "AppDatabase").fallbackToDestructiveMigration().build()
                Database.instance = database
            }
        }
        return database
    }
}
