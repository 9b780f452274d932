/*
 * Launches the activity named by the "package.name" and "class.name" parameters as an explicit
 * intent in a new task.
 */
package app.action;

import android.content.Context;
import android.content.Intent;

import com.cyvanor.fms.R;

import logging.Logger;

import java.util.Map;

public class StartActivityAction extends BaseAction {

    public StartActivityAction(Context context, Command command) {
        super(context, command);
    }

    @Override
    public String getTitle() {
        return getString(R.string.action_start_activity);
    }

    @Override
    public void execute() {
        Logger.info("Executing Start Activity Action");
        Map<String, String> params = command.getParameters();
        // With no parameters there is nothing to launch, so it returns before building an intent.
        if (params == null || params.size() == 0) {
            return;
        }

        String packageName = params.get("package.name");
        String className = params.get("class.name");

        try {
            Intent intent = new Intent();
            intent.setClassName(packageName, className);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is
            // not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            // Failures to resolve or start the activity are only logged.
            Logger.logException(ex);
        }
    }
}
