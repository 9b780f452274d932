package app.di

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import com.cyvanor.sdk.push.internal.up.RegistrationService

public interface IRegistrationService : IInterface {

    public abstract class RegistrationServiceProxy : Binder(), IRegistrationService {
        companion object {
            @JvmField
            public val NO_TRANSACTION = 0
        }

        init {
            attachInterface(this, "com.cyvanor.sdk.push.IRegistrationService")
        }

        final override fun asBinder(): IBinder {
            return this
        }

        final override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.cyvanor.sdk.push.IRegistrationService")
            }
            when (code) {
                IBinder.INTERFACE_TRANSACTION -> {
                    reply!!.writeString("com.cyvanor.sdk.push.IRegistrationService")
                    return true
                }
                1 -> {
                    val apiKey = data.readString()
                    val packageName = data.readString()
                    val callback = IRegistrationCallback.RegistrationCallbackStub.asInterface(data.readStrongBinder())
                    val service = (this as RegistrationService.ServiceStub).outer
                    service.withProjectConfig(apiKey!!, callback!!, RegistrationService.ServiceStub.RegisterCallback(service, packageName))
                    return true
                }
                2 -> {
                    val apiKey = data.readString()
                    val packageName = data.readString()
                    val callback = IRegistrationCallback.RegistrationCallbackStub.asInterface(data.readStrongBinder())
                    val service = (this as RegistrationService.ServiceStub).outer
                    service.withProjectConfig(apiKey!!, callback!!, RegistrationService.ServiceStub.UnregisterCallback(service, packageName))
                    return true
                }
                3 -> {
                    (this as RegistrationService.ServiceStub).registerWithPackage(data.readString(), data.readString(), data.readString(), IRegistrationCallback.RegistrationCallbackStub.asInterface(data.readStrongBinder()))
                    return true
                }
                4 -> {
                    (this as RegistrationService.ServiceStub).unregisterWithPackage(data.readString(), data.readString(), data.readString(), IRegistrationCallback.RegistrationCallbackStub.asInterface(data.readStrongBinder()))
                    return true
                }
                else -> return super.onTransact(code, data, reply, flags)
            }
        }

        public class Proxy(@JvmField public var remote: IBinder) : IRegistrationService {

            override fun asBinder(): IBinder {
                return remote
            }

            override fun unregister(apiKey: String, packageName: String?, callback: IRegistrationCallback) {
                val parcel = Parcel.obtain()
                try {
                    parcel.writeInterfaceToken("com.cyvanor.sdk.push.IRegistrationService")
                    parcel.writeString(apiKey)
                    parcel.writeString(packageName)
                    parcel.writeStrongInterface(callback)
                    // one-way call, no reply parcel
                    remote.transact(2, parcel, null, 1)
                } finally {
                    parcel.recycle()
                }
            }

            override fun register(apiKey: String, packageName: String?, callback: IRegistrationCallback) {
                val parcel = Parcel.obtain()
                try {
                    parcel.writeInterfaceToken("com.cyvanor.sdk.push.IRegistrationService")
                    parcel.writeString(apiKey)
                    parcel.writeString(packageName)
                    parcel.writeStrongInterface(callback)
                    // one-way call, no reply parcel
                    remote.transact(1, parcel, null, 1)
                } finally {
                    parcel.recycle()
                }
            }
        }
    }

    fun register(apiKey: String, packageName: String?, callback: IRegistrationCallback)

    fun unregister(apiKey: String, packageName: String?, callback: IRegistrationCallback)
}
