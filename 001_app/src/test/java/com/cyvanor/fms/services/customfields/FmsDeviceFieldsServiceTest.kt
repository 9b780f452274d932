/*
 * Sends ADD_FIELDS intents straight to FmsDeviceFieldsService and checks the shared
 * DeviceFieldsDbHelper. Fields are kept per package, a second request for a package replaces its
 * fields, and a request without request_code stores nothing and gets no answer. Each stored
 * request yields one CUSTOM_FIELDS_RESULT broadcast carrying its request code and result 1, in
 * send order. The helper is a singleton, so it is cleared before the checks and again at the end.
 */
package com.cyvanor.fms.services.customfields

import android.content.Intent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FmsDeviceFieldsServiceTest {

    private fun addFields(packageName: String, fields: String, requestCode: Int?) {
        val intent = Intent("com.cyvanor.intent.action.ADD_FIELDS")
            .putExtra("package_name", packageName)
            .putExtra("custom_fields", fields)
        requestCode?.let { intent.putExtra("request_code", it) }
        // create() then handleIntent() runs the handler synchronously on the test thread, so each
        // request is finished before the next is sent.
        Robolectric.buildIntentService(FmsDeviceFieldsService::class.java, intent).create().handleIntent()
    }

    @Test
    fun fieldsAreStoredPerPackageAndEachRequestIsAnswered() {
        val application = RuntimeEnvironment.getApplication()
        val helper = DeviceFieldsDbHelper.getInstance(application)
        helper.clearFields()

        addFields("com.example.one", "{\"site\":\"north\"}", 7)
        addFields("com.example.two", "{\"shelf\":3}", 8)
        // the same package again replaces its fields
        addFields("com.example.one", "{\"site\":\"south\"}", 9)
        // without a request code the request is ignored
        addFields("com.example.three", "{\"x\":1}", null)

        val all = JSONObject(helper.getAllFieldsJson())
        assertEquals(setOf("com.example.one", "com.example.two"), all.keys().asSequence().toSet())
        assertEquals("south", all.getJSONObject("com.example.one").getString("site"))
        assertEquals(3, all.getJSONObject("com.example.two").getInt("shelf"))

        val results = shadowOf(application).broadcastIntents
            .filter { it.action == "com.cyvanor.intent.action.CUSTOM_FIELDS_RESULT" }
        // Codes 7, 8 and 9 come back in send order; the request without a code added no broadcast.
        assertEquals(listOf(7, 8, 9), results.map { it.getIntExtra("request_code", -1) })
        assertEquals(listOf(1, 1, 1), results.map { it.getIntExtra("result", 0) })

        helper.clearFields()
        // An empty store serializes as an empty string, not as an empty JSON object.
        assertEquals("", helper.getAllFieldsJson())
    }
}
