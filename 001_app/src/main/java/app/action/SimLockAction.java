/*
 * Writes 0 or 1, taken from the inherited setting value, to the global settings key
 * "simlock_enabled". It reports 1 when the write succeeds and 2 when putInt returns false.
 */
package app.action;

import android.annotation.SuppressLint;
import android.content.Context;

import logging.Logger;

public class SimLockAction extends SettingAction
{
    public SimLockAction(Context context, Command command)
    {
        super(context, command);
    }

    @Override
    public String getTitle()
    {
        return getString2("1".equals(value) ?
                          com.cyvanor.fms.R.string.action_sim_lock_enable :
                          com.cyvanor.fms.R.string.action_sim_lock_disable);
    }

    @Override
    @SuppressLint("NewApi")
    public void execute()
    {
        try
        {
            int i = Integer.parseInt(value);
            // Values other than 0 and 1, such as "2", are refused with "Invalid value" and status
            // -1 before anything is written. A non-numeric value is caught as -1 with the
            // exception text.
            if(i != 1 && i != 0)
            {
                setResult(-1, "Invalid value");
            } else
            {
                boolean flag = android.provider.Settings.Global.putInt(context.getContentResolver(), "simlock_enabled", i);
                int j;
                if(flag)
                    j = 1;
                else
                    j = 2;
                setStatus(j);
            }
        }
        catch(Exception exception)
        {
            Logger.error(exception.toString());
            setResult(-1, exception.toString());
        }
    }
}
