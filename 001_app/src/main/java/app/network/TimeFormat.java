package app.network;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.cyvanor.fms.R;

import java.util.Date;

public class TimeFormat {
    public static String formatDateTimeWithSeconds(Context context, Date date) {
        // "dd MMM yyyy, HH:mm:ss" or the 12-hour form.
        return formatDateTime(context, date, true);
    }

    public static String formatDateTime(Context context, Date date, boolean seconds) {
        CharSequence result = DateFormat.format(buildDateTimePattern(context, seconds), date);
        return String.valueOf(result);
    }

    private static String buildDateTimePattern(Context context, boolean seconds) {
        String timeFormat = Settings.System.getString(context.getContentResolver(),
                Settings.System.TIME_12_24);
        StringBuilder pattern = new StringBuilder();
        pattern.append("dd MMM yyyy, ");
        String minuteString = "mm";
        if (seconds) {
            minuteString = minuteString + ":ss";
        }
        // Any value other than exactly "24", including null when the setting is unset, falls back
        // to 12-hour time with an AM/PM marker.
        if ("24".equals(timeFormat)) { // 24 hour format
            pattern.append("HH:").append(minuteString);
        } else { // use 12 hour format
            pattern.append("hh:").append(minuteString).append(" a");
        }
        return pattern.toString();
    }

    public static String formatDuration(Context context, long durationMs) {
        // Integer division drops partial minutes, so 119999 ms counts as 1 minute. For example,
        // 90061000 ms gives 1501 min, which becomes 1 day, 1 hour and 1 minute.
        long minutes = durationMs / (1000 * 60);
        long hours = 0;
        long days = 0;
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
            if (hours >= 24) {
                days = hours / 24;
                hours = hours % 24;
            }
        }
        Resources res = context.getResources();
        String textToDisplay[] = new String[3];
        if (days > 0) {
            textToDisplay[0] = res.getQuantityString(R.plurals.sync_days, (int) days, (int) days);
        }
        if (hours > 0) {
            textToDisplay[1] = res.getQuantityString(R.plurals.sync_hours, (int) hours, (int) hours);
        }
        if (minutes > 0) {
            textToDisplay[2] = res.getQuantityString(R.plurals.sync_minutes, (int) minutes,
                    (int) minutes);
        }

        // Any duration below 60000 ms lands here. Unlike the plural resources, this text is fixed.
        if (days == 0 && hours == 0 && minutes == 0) {
            return "Less than 1 minute";
        }

        String finalText = "";
        // Parts are joined in the order days, hours, minutes, and slots that were not filled are
        // skipped.
        for (int i = 0; i < 3; i++) {
            if (textToDisplay[i] == null) {
                continue;
            }
            finalText += textToDisplay[i];

            if (i < 2) {
                if (textToDisplay[i + 1] != null) {
                    finalText += " ";
                }
            }
        }
        return finalText;
    }

}
