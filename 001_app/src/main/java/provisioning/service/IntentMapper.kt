/*
 * Copies every extra of an intent into a map, drops null values and pairs the result with the data
 * URI path; for example, extras {a=1, b=null} give {a=1}.
 */
package provisioning.service

import android.content.Intent
import app.provisioning2.Parameters

fun Intent.extractProvisionData(): Parameters {
    val parameters: MutableMap<String, Any?>? = extras?.let {
        val params: MutableMap<String, Any?> = mutableMapOf()
        it.keySet().forEach { key ->
            params[key] = it[key]
        }
        params
    }
    return Parameters(data?.path, parameters?.mapNotNull { (key, value) -> value?.let { key to it } }?.toMap())
}
