/*
 * Status bar layout that shows network, status text and icon, time, Bluetooth and location, and
 * recolors itself from the current CyvanorStyle. It gets its data from a StatusBarController
 * passed to attach. In onCreate it launches the flows built from the controller's monitors in the
 * owner's lifecycleScope. The view also implements the listener interfaces, whose setters swap
 * icons and text. Style changes arrive on the controller's statusFlow and are applied to the
 * background, the text and the four icons. Because onCreate reads the controller and only logs a
 * warning when it is missing, attach must supply the controller before that callback runs.
 */
package com.cyvanor.core.widgets.statusbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.binding.widgets.ImageTextGridBinding
import app.battery.BatteryListener
import app.bluetooth.BluetoothStateHolder
import app.bluetooth.BluetoothStateListener
import app.location.LocationStateHolder
import app.location.LocationStateListener
import logging.Logger
import network.NetworkState
import network.NetworkStateListener
import signal.WifiSignalSource.SignalLevel
import app.settings2.DashboardSettings
import app.settings2.DeviceSettings
import app.settings2.CyvanorStyle
import app.settings2.CyvanorStyleLoader
import status.StatusModel
import clock.ClockListener
import clock.TimeFormatter
import com.cyvanor.core.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import statusbar.updateBluetoothState
import statusbar.updateLocationState
import statusbar.updateNetworkState
import statusbar.updateStatus
import statusbar.updateTime

@SuppressLint("ResourceType")
class CyvanorStatusBar(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    DefaultLifecycleObserver, BatteryListener, ClockListener, NetworkStateListener,
    BluetoothStateListener, LocationStateListener {


    private var controller: StatusBarController? = null
    /**
     * Kept in a field because setIconTint reads its header text color. It starts from the style
     * loaded at construction and is replaced by each value from statusFlow.
     */
    private var style = CyvanorStyleLoader.currentStyle(context)
    private val binding = ImageTextGridBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below binding. Moved above it, the block would touch a binding that is still null.
     */
    init {
        setStatusBarBackgroundColor(Color.parseColor(style.headerColor))
    }

    /**
     * Text takes headerTextColor and the background takes headerColor. Icons are retinted through
     * setIconTint, which reads the style field rather than this parameter, so the field must
     * already hold the new style.
     */
    private fun applyColors(style: CyvanorStyle) {
        val contentColor = Color.parseColor(style.headerColor)
        val textColor = Color.parseColor(style.headerTextColor)

        setStatusBarBackgroundColor(contentColor)
        binding.rightTextView.setTextColor(textColor)
        binding.leftTextView.setTextColor(textColor)

        setIconTint(binding.leftIconImageView)
        setIconTint(binding.leftTextViewClickable)
        setIconTint(binding.rightTextViewClickable)
        setIconTint(binding.rightIconImageView)
    }

    /**
     * Views without a drawable are skipped. A drawable newly set by setImageResource carries no
     * tint, so each icon setter below calls this again after swapping the image.
     */
    private fun setIconTint(imageView: ImageView) {
        val buttonColorTint = Color.parseColor(style.headerTextColor)

        imageView.drawable?.also { drawable ->
            DrawableCompat.setTint(drawable, buttonColorTint)
        }
    }

    /**
     * The controller is stored before any observer is added, because a Lifecycle brings a newly
     * added observer up to its current state at once, which can call onCreate here synchronously.
     * The controller is added first so that, with events dispatched in the order observers were
     * added, its onCreate registers receivers and starts its delegate before this view begins
     * collecting.
     */
    fun attach(owner: LifecycleOwner, controller: StatusBarController) {
        this.controller = controller
        with(owner.lifecycle) {
            addObserver(controller)
            addObserver(this@CyvanorStatusBar)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
        // Every flow is bound to the owner's lifecycleScope, so collection ends when that
        // lifecycle is destroyed; nothing here cancels it sooner.
        controller?.also {
            updateNetworkState(it.networkMonitor)
                .launchIn(owner.lifecycleScope)
            updateStatus(it.statusSource, StatusModel.Default, 60000L)
                .launchIn(owner.lifecycleScope)
            updateTime(it.clockController, TimeFormatter)
                .launchIn(owner.lifecycleScope)
            updateBluetoothState(it.bluetoothController)
                .launchIn(owner.lifecycleScope)
            updateLocationState(it.locationController)
                .launchIn(owner.lifecycleScope)

            // The field is assigned before applyColors because setIconTint reads the field.
            // statusFlow replays its latest value, so a style emitted before this collector
            // started is still applied.
            it.statusFlow.onEach { style ->
                this@CyvanorStatusBar.style = style
                applyColors(style)
            }.launchIn(owner.lifecycleScope)

            // The handlers capture the controller given to this onCreate call through it, not
            // through the field.
            binding.leftTextViewClickable.setOnClickListener { view -> onWifiClick(it, view) }
            binding.rightTextViewClickable.setOnClickListener { view -> onBluetoothClick(it, view) }
            binding.rightIconImageView.setOnClickListener { view -> onLocationClick(it, view) }
        } ?: Logger.warn("Controller not set!")
    }

    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
    }

    override fun setBluetoothState(stateFormat: BluetoothStateHolder) {
        binding.rightTextViewClickable.setImageResource(stateFormat.getStateIcon())
        setIconTint(binding.rightTextViewClickable)
    }

    override fun setLocationState(stateFormat: LocationStateHolder) {
        binding.rightIconImageView.setImageResource(stateFormat.getStateIcon())
        setIconTint(binding.rightIconImageView)
    }

    override fun setNetworkState(networkState: NetworkState) {
        // The when is used as a value, so it must cover every NetworkState subtype and every
        // SignalLevel, and adding one needs a branch here. A connected Wifi state at level Three
        // picks wifi_3. Any state with connected false picks the disabled icon, whatever its
        // level.
        val icon = when (networkState) {
            is NetworkState.Mobile -> {
                if (!networkState.connected) R.drawable.mobile_disabled
                else when (networkState.level) {
                    SignalLevel.Zero -> R.drawable.mobile_0
                    SignalLevel.One -> R.drawable.mobile_1
                    SignalLevel.Two -> R.drawable.mobile_2
                    SignalLevel.Three -> R.drawable.mobile_3
                    SignalLevel.Four -> R.drawable.mobile_4
                }
            }
            is NetworkState.Wifi -> {
                if (!networkState.connected) R.drawable.wifi_disabled
                else when (networkState.level) {
                    SignalLevel.Zero -> R.drawable.wifi_0
                    SignalLevel.One -> R.drawable.wifi_1
                    SignalLevel.Two -> R.drawable.wifi_2
                    SignalLevel.Three -> R.drawable.wifi_3
                    SignalLevel.Four -> R.drawable.wifi_4
                }
            }

            is NetworkState.Disconnected -> 0
        }

        // Resource id 0, used for Disconnected, clears the image, so tinting is skipped when no
        // drawable is left.
        binding.leftTextViewClickable.setImageResource(icon)
        if (icon != 0) setIconTint(binding.leftTextViewClickable)
    }

    override fun setStatus(status: StatusModel) {
        binding.leftTextView.text = status.text
        binding.leftIconImageView.setImageResource(status.iconRes)
        setIconTint(binding.leftIconImageView)
    }

    fun setStatusBarBackgroundColor(color: Int) {
        binding.itemContainer.setBackgroundColor(color)
    }

    override fun setTime(clockFormat: TimeFormatter) {
        binding.rightTextView.text = clockFormat.formatTime()
    }

    /**
     * Opens Wi-Fi settings when isAdbDisabled returns false, or when isWifiControlled returns
     * true; otherwise the tap does nothing. The Bluetooth handler below follows the same pattern.
     */
    private fun onWifiClick(controller: StatusBarController, view: View) {
        if (!DeviceSettings.isAdbDisabled(context) || DashboardSettings.isWifiControlled(
                context
            )
        ) {
            controller.openWifiSettings()
        }
    }

    private fun onBluetoothClick(controller: StatusBarController, view: View) {
        if (!DeviceSettings.isAdbDisabled(context) || DashboardSettings.isBluetoothControlled(
                context
            )
        ) {
            controller.openBluetoothSettings()
        }
    }

    private fun onLocationClick(controller: StatusBarController, view: View) {
        // Since && binds tighter than ||, the test reads as not isAdbDisabled, or (older than Q
        // and isLocationControlled). On API 29 with isAdbDisabled true, the second part is false
        // whatever isLocationControlled returns, so settings stay closed.
        val isOlderThanQ = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        val isLocationControlled = DashboardSettings.isLocationControlled(context)


        if (!DeviceSettings.isAdbDisabled(context) || isOlderThanQ && isLocationControlled
        ) {
            controller.openLocationSettings()
        }
    }

}
