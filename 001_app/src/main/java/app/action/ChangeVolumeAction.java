/*
 * Sets device volume from a command whose parameters name either an absolute volume or a
 * percentage, reading the number from the inherited value field. The absolute path scales and caps
 * it through SettingsApi, while the percentage path stores it in DashboardSettings and hands it to
 * CyvanorUseCaseUtils. Success ends with status 1 and every other outcome with result -1.
 */
package app.action;

import javax.inject.Inject;

import android.content.Context;

import app.settings2.DashboardSettings;
import app.settings3.AudioStream;
import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import logging.Logger;

public class ChangeVolumeAction extends SettingAction {

    @Inject
    CyvanorUseCaseUtils deviceSettings;
    @Inject
    SettingsApi deviceFeatures;

    private Context context2;

    public ChangeVolumeAction(Context context, Command command) {
        super(context, command);
        context2 = context;
        AgentApplication.appComponent.inject(this);
    }

    @Override
    public String getTitle() {
        return getString(R.string.action_change_volume);
    }

    @Override
    public void execute() {
        // Null parameters end as a -1 result before any key is looked up.
        if (command.getParameters() == null) {
            Logger.error("Malformed action:%s", getTitle());
            setResult(-1, "Malformed action: " + getTitle());
            return;
        }
        try {
            // The volume key is checked first, so it wins when both keys are present.
            if (command.getParameters().containsKey("volume")) {
                int volume = Integer.parseInt(value);
                // The input is doubled and capped by the ring stream's maximum volume, e.g. 7
                // becomes 14, then 10 if that maximum is 10.
                volume = Math.min(volume * 2, deviceFeatures.getStreamMaxVolume(AudioStream.RING));
                deviceFeatures.setAllStreamsVolume(volume, false);
            } else if (command.getParameters().containsKey("volume_percentage")) {
                // The value is stored before it is parsed, so a non-numeric value is stored and
                // then the parse below throws, ending as -1.
                DashboardSettings.setVolumePercentage(context2, value);
                deviceSettings.setVolume(Integer.parseInt(value), false, null);
            } else {
                Logger.error("Not managed action: %s", getTitle());
                setResult(-1, "Not managed action: " + getTitle());
                return;
            }

            setStatus(1);

        } catch (Exception ex) {
            Logger.error(ex.toString());
            setResult(-1, ex.toString());
        }
    }
}
