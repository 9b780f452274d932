package installer;

import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the system's package installer (host glue): Robolectric's only records a committed
 * session or an uninstall request, and answers a commit with a bare status intent. As the system
 * does, a committed session's package (its appPackageName) is installed, with the session's app as
 * its installer, and an uninstall request removes its package; each then sends its status and the
 * package name to the IntentSender it was given (a package that is not installed gets
 * STATUS_FAILURE). The answer is sent from the caller's thread, so it also reaches a caller that
 * waits for it on another thread than the main one.
 */
@Implements(PackageInstaller.class)
public class ShadowSystemInstaller extends ShadowPackageInstaller {

    /** Robolectric's Session.commit calls this once it has kept the session's status receiver. */
    @Override
    public void setSessionSucceeds(int sessionId) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        String packageName = installer.getSessionInfo(sessionId).getAppPackageName();
        PackageInfo installed = new PackageInfo();
        installed.packageName = packageName;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        app.getPackageManager().setInstallerPackageName(packageName, app.getPackageName());
        try {
            IntentSender statusReceiver = ReflectionHelpers.getField(Shadow.extract(installer.openSession(sessionId)), "statusReceiver");
            answer(statusReceiver, packageName, PackageInstaller.STATUS_SUCCESS, new Intent().putExtra(PackageInstaller.EXTRA_SESSION_ID, sessionId));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    @Override
    protected void uninstall(String packageName, IntentSender statusReceiver) {
        super.uninstall(packageName, statusReceiver);
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        int status = PackageInstaller.STATUS_SUCCESS;
        try {
            packageManager.getPackageInfo(packageName, 0);
            shadowOf(packageManager).deletePackage(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            status = PackageInstaller.STATUS_FAILURE;
        }
        answer(statusReceiver, packageName, status, new Intent());
    }

    private static void answer(IntentSender statusReceiver, String packageName, int status, Intent result) {
        result.putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, packageName).putExtra(PackageInstaller.EXTRA_STATUS, status);
        try {
            statusReceiver.sendIntent(RuntimeEnvironment.getApplication(), 0, result, null, null);
        } catch (IntentSender.SendIntentException e) {
            throw new IllegalStateException(e);
        }
    }
}
