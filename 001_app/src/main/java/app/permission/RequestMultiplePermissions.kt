/*
 * Activity-result contract that asks for several runtime permissions and returns a map from each
 * permission name to whether it was granted. The launcher calls getSynchronousResult first. When
 * that returns a result, no activity is started. Otherwise createIntent builds the request and
 * parseResult turns the returned intent into the map. The same literal action and extra keys
 * appear in createIntent and parseResult, so they must be changed together.
 */
package app.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult
import androidx.core.content.ContextCompat

class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, Boolean>>() {

    companion object {
        fun createIntent(input: Array<String>): Intent =
            Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra(
                    "androidx.activity.result.contract.extra.PERMISSIONS",
                    input
                )
    }

    override fun createIntent(context: Context, input: Array<String>): Intent {
        return createIntent(input)
    }

    override fun getSynchronousResult(
        context: Context, input: Array<String>
    ): SynchronousResult<Map<String, @JvmSuppressWildcards Boolean>>? {
        // Empty input is answered at once with an empty map.
        if (input.isEmpty()) return SynchronousResult(mapOf())

        val allGranted = input.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        // The request UI is skipped only when every permission is already granted. A single
        // ungranted one makes this return null, so the intent is launched.
        if (allGranted) {
            val map = input.associate { it to true }
            return SynchronousResult(map)
        }

        return null
    }

    override fun parseResult(
        resultCode: Int, intent: Intent?
    ): Map<String, @JvmSuppressWildcards Boolean> {
        if (resultCode != Activity.RESULT_OK) return mapOf()
        if (intent == null) return mapOf()

        val permissions = intent.getStringArrayExtra(
            "androidx.activity.result.contract.extra.PERMISSIONS"
        )
        val grantResults = intent.getIntArrayExtra(
            "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
        )

        // A cancelled result, a null intent or either array missing all give an empty map, not
        // false values.
        if (grantResults == null || permissions == null) return mapOf()

        val granted = grantResults.map { it == PackageManager.PERMISSION_GRANTED }

        // zip pairs names and results by index and stops at the shorter array. For example,
        // [CAMERA, MIC] with [GRANTED, DENIED] gives {CAMERA=true, MIC=false}. A repeated name
        // keeps its last result.
        return permissions.toList()
            .zip(granted)
            .toMap()
    }
}
