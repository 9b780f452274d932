package app.di

import android.content.Context
import com.cyvanor.sdk.push.internal.repository.local.Database
import org.koin.core.scope.Scope

object DatabaseProvider : (Scope, rf.a_2) -> Any? {

   override fun invoke(scope: Scope, params: rf.a_2) : Any? {
        val context: Context = scope.get()
        var database = Database.instance
        if (database == null) {
            synchronized(Database) {
                database = r0.v_2.a(context.applicationContext, Database::class.java, "AppDatabase").e().d()
                Database.instance = database
            }
        }
        return database
    }
}
