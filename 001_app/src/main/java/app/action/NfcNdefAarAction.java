/*
 * Writes the single parameter value, parsed as an integer, to the global setting
 * "nfc_ndef_aar_enabled" and reports 1 or 2 from the write's result.
 */
package app.action;

import android.content.Context;
import android.provider.Settings;

import com.cyvanor.fms.R;

import logging.Logger;

public class NfcNdefAarAction extends SettingAction {

    public NfcNdefAarAction(Context context, Command command) {
        super(context, command);
    }

    @Override
    public String getTitle() {
        // Only the exact string "0" gives the disable title; null or any other value gives the
        // enable title.
        return "0".equals(value) ?
                context.getString(R.string.action_aar_disable) : context.getString(R.string.action_aar_enable);
    }

    @Override
    public void execute() {
        try {
            // A null or non-numeric value throws here and ends as result -1.
            int aarEnabled = Integer.parseInt(value);
            boolean success = Settings.Global.putInt(context.getContentResolver(), "nfc_ndef_aar_enabled", aarEnabled);
            setStatus(!success ? 2 : 1);
        } catch (Exception ex) {
            Logger.logException(ex);
            setResult(-1, ex.getMessage());
        }
    }
}
