/*
 * Runs the provisioning commands sent as JSON in an intent, one intent at a time on the
 * IntentService worker thread. onHandleIntent reads the extras and passes them to executeActions,
 * which parses the commands, opens a status screen or toasts a receipt, then builds and executes
 * each action in order. Any exception stops the batch, is logged and is toasted.
 */
package com.cyvanor.fms.services.provision.execution;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import app.action.Action;
import app.action.ActionFactory;
import app.action.Command;
import app.fms.ActionParser;
import app.settings3.CyvanorUseCaseUtils;
import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;
import com.cyvanor.fms.services.provision.presentation.activity.ActionsStatusActivity;

import events.ActionResultEvent;

import java.util.List;

import javax.inject.Inject;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class ExecutorService extends IntentService {

    /**
     * Built when the service is constructed on the main thread, so posts reach the main looper,
     * where toasts must be shown.
     */
    private Handler uiHandler = new Handler();
    @Inject
    CyvanorUseCaseUtils throttleController;

    public ExecutorService() {
        super("ExecutorService");
        AgentApplication.appComponent.inject(this);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void executeActions(String json, boolean showUi) throws Exception {
        List<Command> commands = ActionParser.parse(json).getCommands();
        // A null or empty command list ends the run with an error toast before anything executes.
        if (commands == null || commands.size() == 0) {
            postToast(getString(R.string.provision_err_json));
            return;
        }
        if (showUi) {
            Intent intent = new Intent(this, ActionsStatusActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            throttleController.sleep(1000L);
        }
        else {
            postToast(getString(R.string.provision_received));
        }
        for (Command command : commands) {
            Action action = ActionFactory.create(command, this);
            action.execute();
            if (showUi) {
                // Each result goes out on EventBus after its action runs, one event per command in
                // list order.
                EventBus.getDefault().post(new ActionResultEvent(action.getTitle(), action.getSubtitle(), action.getId()));
                throttleController.sleep(1000L);
            }
        }
    }

    private void postToast(final String message) {
        uiHandler.post(() -> showToast(message));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String actions = intent.getStringExtra("actions");
            // Defaults to true when the extra is absent, so the status screen opens.
            boolean showUi = intent.getBooleanExtra("include_ui", true);
            executeActions(actions, showUi);
        } catch (Exception e) {
            // Falls back to toString when the exception has no message.
            String msg = e.getMessage() == null ? e.toString() : e.getMessage();
            Logger.error(e);
            postToast(getString(R.string.provision_err_fail) + " " + msg);
        }
    }
}
