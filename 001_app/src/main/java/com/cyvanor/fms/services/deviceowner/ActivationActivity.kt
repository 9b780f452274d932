/*
 * Screen that starts DeviceActivationService and shows its progress. String events from the
 * EventBus replace the status text. The first event containing "done" opens the home screen and
 * closes this activity.
 */
package com.cyvanor.fms.services.deviceowner

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.binding.screens.ActivationBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivationActivity : AppCompatActivity() {
    private var binding: ActivationBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivationBinding = ActivationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.binding = binding
        // Registered before the service starts, so the early progress messages can reach this
        // screen.
        EventBus.getDefault().register(this)
        startService(Intent(this, DeviceActivationService::class.java))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateActivationStatus(msg: String) {
        if (msg.contains("done")) {
            startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
            finish()
        } else {
            binding?.statusText?.text = msg
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // onResume follows onCreate, which already registered, and the check avoids registering
        // twice. Messages posted while the activity is paused are not delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
}
