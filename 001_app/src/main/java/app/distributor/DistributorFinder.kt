/*
 * Looks up the one service that may act as the push distributor: it asks the package manager for
 * services answering a fixed bind intent, keeps exported ones from a single hard-coded package and
 * returns the first as a ComponentName. When none qualifies it clears the "default" instance from
 * TokenStore before returning null, so a failed lookup also changes stored state.
 */
package app.distributor

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.util.Log

object DistributorFinder {
    fun findDistributor(context: Context): ComponentName? {
        val store = TokenStore(context)
        val pm: PackageManager = context.packageManager
        val intent = Intent("com.cyvanor.sdk.push.BIND_REGISTRATION_SERVICE")
        
        val services: List<ResolveInfo> = pm.queryIntentServices(
            intent, 
            PackageManager.GET_RESOLVED_FILTER
        )
        
        Log.d("NorvaneMessaging", "Found ${services.size} service matching register symeVik intent")
        
        // Services from any other package, and any that are not exported, map to null and are
        // dropped; firstOrNull then takes the first survivor in the package manager's order.
        val distributors = services.mapNotNull { resolveInfo ->
            val si = resolveInfo.serviceInfo
            val packageName = si.packageName
            
            if (si.exported && packageName == "com.cyvanor.fms") {
                Log.d("SymeVik", "Found norvane distributor with package name $packageName")
                ComponentName(packageName, resolveInfo.serviceInfo.name)
            } else {
                null
            }
        }
        
        return distributors.firstOrNull() ?: run {
            Log.d("NorvaneMessaging", "No norvane distributor found, bail out.")
            store.removeInstance("default")
            null
        }
    }

}
