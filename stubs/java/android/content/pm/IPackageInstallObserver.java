/*
 * Stand-in for the hidden platform callback android.content.pm.IPackageInstallObserver (removed
 * from current Android and absent from android-all), through which PackageManagement.installPackage
 * reports an install to installer.LegacyInstaller.
 */
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {

    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    abstract class Stub extends Binder implements IPackageInstallObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
