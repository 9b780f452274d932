/*
 * Defines a one-method Binder interface in the AIDL stub-and-proxy pattern. The stub receives
 * incoming transactions and dispatches them to onError, and the Proxy packs calls for a remote
 * binder. Both sides use the same descriptor string and transaction code 1, so they must stay in
 * step.
 */
package app.di

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/**
 * Binder callback an app hands to the distributor's registration service; the service reports a
 * failed (un)registration through onError.
 */
public interface IRegistrationCallback : IInterface {

    public abstract class RegistrationCallbackStub : Binder(), IRegistrationCallback {
        companion object {
            @JvmStatic
            public fun asInterface(binder: IBinder?): IRegistrationCallback? {
                if (binder == null) {
                    return null
                }
                // A binder from the same process returns the local object registered in init, so
                // calls skip parceling; otherwise a Proxy wraps the remote binder.
                return (binder.queryLocalInterface("com.cyvanor.sdk.push.IRegistrationCallback") as? IRegistrationCallback)
                    ?: Proxy(binder)
            }
        }

        init {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // find it.
            attachInterface(this, "com.cyvanor.sdk.push.IRegistrationCallback")
        }

        final override fun asBinder(): IBinder {
            return this
        }

        final override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            when (code) {
                IBinder.INTERFACE_TRANSACTION -> {
                    reply!!.writeString("com.cyvanor.sdk.push.IRegistrationCallback")
                    return true
                }
                1 -> {
                    // This reads the interface token that the Proxy writes first and throws when
                    // it does not match, so the message string is read only after the check.
                    data.enforceInterface("com.cyvanor.sdk.push.IRegistrationCallback")
                    onError(data.readString())
                    return true
                }
                else -> return super.onTransact(code, data, reply, flags)
            }
        }

        public class Proxy(@JvmField public var remote: IBinder) : IRegistrationCallback {

            override fun asBinder(): IBinder {
                return remote
            }

            override fun onError(message: String?) {
                val parcel = Parcel.obtain()
                try {
                    parcel.writeInterfaceToken("com.cyvanor.sdk.push.IRegistrationCallback")
                    parcel.writeString(message)
                    // one-way call, no reply parcel
                    remote.transact(1, parcel, null, 1)
                } finally {
                    // The parcel is recycled even if transact throws.
                    parcel.recycle()
                }
            }
        }
    }

    fun onError(message: String?)
}
