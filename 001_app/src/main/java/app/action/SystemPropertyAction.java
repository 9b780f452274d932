/*
 * Writes a state to a key that must start with "persist.sys.cyvanor.". On Android 10 and later it
 * sets a system property through SystemPropertyAccessor and confirms it by reading it back. On
 * older releases it writes a global setting, as an integer when parseValue can convert the state
 * and as a string otherwise.
 */
package app.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.sysprop.SystemPropertyAccessor;

import com.cyvanor.fms.R;

import logging.Logger;

import java.lang.reflect.InvocationTargetException;

public class SystemPropertyAction extends BaseAction {
    private final String key;
    private final String summary;

    public SystemPropertyAction(Context context, Command command) {
        super(context, command);
        // The command must carry parameters, or this line throws and the action cannot be built.
        key = (String) command.getParameters().get("key");
        summary = getString(R.string.action_os_api) + " " + key;
    }

    /**
     * Maps "enable" to 1 and "disable" to 0 and parses anything else, so "3" gives 3 while "on"
     * throws NumberFormatException.
     */
    private int parseValue(String stringVal) {
        switch (stringVal) {
            case "enable":
                return 1;
            case "disable":
                return 0;
            default:
                return Integer.parseInt(stringVal);
        }
    }

    @Override
    public String getTitle() {
        return summary;
    }

    @Override
    @SuppressLint("NewApi")
    public void execute() {
        try {
            // A missing key or one outside the prefix is rejected with result -1 before anything
            // is written.
            if (key == null || !key.startsWith("persist.sys.cyvanor.")) {
                setResult(-1, getString(R.string.status_error_invalid_key));
                return;
            }
            String newState = (String) command.getParameters().get("state");
            if (newState != null) {
                boolean success;
                // Android 10 and later use system properties, older releases global settings
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Here the state is written as given, so "enable" is stored as the text
                    // "enable", not 1.
                    SystemPropertyAccessor.set(key, newState);
                    success = SystemPropertyAccessor.get(key).equals(newState);
                } else {
                    try {
                        int newIntState = parseValue(newState);
                        success = Settings.Global.putInt(context.getContentResolver(), key, newIntState);
                    } catch (NumberFormatException nfe) {
                        // Reached when parseValue cannot convert the state; for example "on" is
                        // stored as the string "on".
                        success = Settings.Global.putString(context.getContentResolver(), key, newState);
                    }
                }
                setStatus(success ? 1 : 2);
            } else {
                Exception exception = new Exception("State is not defined");
                Logger.logException(exception);
                setResult(-1, exception.toString());
            }
        } catch (IllegalArgumentException | ClassNotFoundException | NoSuchMethodException |
                InvocationTargetException | IllegalAccessException exception) {
            Logger.logException(exception);
            setResult(-1, exception.toString());
        }
    }
}
