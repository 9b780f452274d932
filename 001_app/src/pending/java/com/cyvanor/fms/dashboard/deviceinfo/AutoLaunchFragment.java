/*
 * Lets the user pick one launcher app to start automatically, storing its package name through
 * AgentUtils. On each resume, the toggle shows whether a package is stored. The radio group is
 * then rebuilt from the installed launcher activities, sorted by display name, minus excluded
 * packages. Listeners are removed in onPause and added back only at the end of populateApps, so
 * the checks made while restoring state never write the stored package.
 */
package com.cyvanor.fms.dashboard.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvanor.fms.R;
import com.cyvanor.fms.util.DeviceUtils;
import com.cyvanor.fms.util.FontLoader;

import lib.core.agent.config.AgentConfig;
import lib.core.agent.utils.AgentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutoLaunchFragment extends Fragment
        implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.auto_launch_radio_group) RadioGroup mAppsRadioGroup;
    @BindView(R.id.auto_launch_toggle_button) ToggleButton mAutoLaunchToggleButton;
    @BindView(R.id.auto_launch_no_apps_text_view) TextView mNoAppsTextView;

    /**
     * All five fields are set in onCreateView and read on each resume. iconSize is the platform
     * launcher icon size in pixels, truncated to an int.
     */
    private PackageManager packageManager;
    private Intent launcherIntent;
    private Typeface typeface;
    private Context context;
    private int iconSize;

    private void setAppsClickable(boolean clickable) {
        for (int i = 0; i < mAppsRadioGroup.getChildCount(); i++) {
            mAppsRadioGroup.getChildAt(i).setClickable(clickable);
        }
    }

    private void populateApps() {
        ArrayList<RadioButton> radioButtons = new ArrayList<>();
        ArrayList<String> appLabels = new ArrayList<>();

        // Sorting happens before excluded packages are skipped, so the remaining buttons stay in
        // display-name order.
        List<ResolveInfo> applications = packageManager.queryIntentActivities(launcherIntent, 0);

        Collections.sort(applications,
                new ResolveInfo.DisplayNameComparator(packageManager));

        for (ResolveInfo application : applications) {
            if (AgentConfig.excludedPackages.contains(application.activityInfo.packageName)) {
                continue;
            }
            String label = (String) application.loadLabel(packageManager);
            RadioButton radioButton = createAppButton(application);

            appLabels.add(label);
            radioButtons.add(radioButton);
        }

        // No app is present in the application launcher
        if (radioButtons.isEmpty()) {
            // With nothing to choose, the toggle stops taking taps. The method returns before
            // addListeners, so neither control has a listener until a later resume finds apps.
            mNoAppsTextView.setVisibility(View.VISIBLE);
            mAutoLaunchToggleButton.setClickable(false);
            return;
        } else {
            mNoAppsTextView.setVisibility(View.GONE);
        }

        String autoLaunchPackageName = AgentUtils.getAutoLaunchPackage(getActivity());
        boolean isAppAutoLaunched = !autoLaunchPackageName.isEmpty();
        // Buttons take taps only when a package is already stored and auto-launch is supported.
        // Switching the toggle on later enables them through onCheckedChanged.
        boolean isAppSelectable = isAppAutoLaunched && DeviceUtils.isAutoLaunchSupported(context);

        // Emptying the group first stops buttons from earlier calls piling up, since onResume rebuilds
        // the list each time.
        mAppsRadioGroup.removeAllViews();
        for (int i = 0; i < appLabels.size(); i++) {
            RadioButton radioButton = radioButtons.get(i);
            mAppsRadioGroup.addView(radioButton);
            // The stored package is compared with each button's hint. A stored package that no
            // listed app has leaves nothing checked.
            if (autoLaunchPackageName.equals(radioButton.getHint()) && isAppAutoLaunched) {
                // Despite its name, this is the child's view id, which RadioGroup.check expects.
                // Index i matches the child because the group was emptied before these adds.
                int indexOfButtonToCheck = mAppsRadioGroup.getChildAt(i).getId();
                mAppsRadioGroup.check(indexOfButtonToCheck);
            }
        }

        setAppsClickable(isAppSelectable);
        addListeners();
    }

    /**
     * Sets the toggle from whether a package is stored, and lets it take taps only when
     * auto-launch is supported. It runs while no listener is attached, so setChecked does not
     * reach onCheckedChanged.
     */
    private void updateToggleState() {
        boolean isAutoLaunched = !AgentUtils.getAutoLaunchPackage(getActivity()).isEmpty();
        boolean isSoundPluginInstalled = DeviceUtils.isAutoLaunchSupported(context);
        mAutoLaunchToggleButton.setChecked(isAutoLaunched);
        mAutoLaunchToggleButton.setClickable(isSoundPluginInstalled);
    }

    /**
     * The button's own radio circle is replaced by an empty StateListDrawable. The app icon sits
     * at the start and the selector drawable at the end. Padding is in pixels, and the text size
     * of 18 is in scaled pixels.
     */
    private RadioButton createAppButton(ResolveInfo application) {
        RadioButton radioButton = new RadioButton(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,    ViewGroup.LayoutParams.WRAP_CONTENT);

        radioButton.setLayoutParams(params);
        radioButton.setButtonDrawable(new StateListDrawable());
        radioButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        radioButton.setPadding(0, 10, 10 , 0);
        radioButton.setCompoundDrawablePadding(10);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(loadAppIcon(application), null,
                getResources().getDrawable(R.drawable.selector_radio_button), null);
        String appPackageName = application.activityInfo.applicationInfo.packageName;
        String appLabel = application.loadLabel(packageManager).toString();
        radioButton.setText(appLabel);
        radioButton.setTextSize(18);
        radioButton.setTypeface(typeface);
        radioButton.setTextColor(Color.parseColor("#666666"));
        radioButton.setHint(appPackageName); // store the app package name

        return radioButton;
    }

    /**
     * On API 26 and up, adaptive icons are drawn onto a bitmap of their intrinsic size and scaled
     * to iconSize. That result, like any BitmapDrawable, is scaled to iconSize again below. For
     * example, a 192 by 192 icon with an iconSize of 144 ends as 144 by 144. Other drawable types
     * are returned at their own size.
     */
    private Drawable loadAppIcon(ResolveInfo application) {
        Drawable original = application.loadIcon(packageManager);
        Drawable result = original;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (original instanceof AdaptiveIconDrawable) {
                Bitmap iconBitmap = Bitmap.createBitmap(original.getIntrinsicWidth(),
                        original.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(iconBitmap);
                original.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                original.draw(canvas);
                result = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(
                        iconBitmap, iconSize, iconSize, true));
            }
        }

        // Scale bitmap icons to the launcher icon size
        if (result instanceof BitmapDrawable) {
            Bitmap iconBitmap = ((BitmapDrawable) result).getBitmap();
            result = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(
                    iconBitmap, iconSize, iconSize, true));
        }
        return result;
    }

    /**
     * Detaching both listeners in onPause keeps the state set on the next resume from being
     * handled as user input.
     */
    private void removeListeners() {
        mAutoLaunchToggleButton.setOnCheckedChangeListener(null);
        mAppsRadioGroup.setOnCheckedChangeListener(null);
    }

    private void addListeners() {
        mAutoLaunchToggleButton.setOnCheckedChangeListener(this);
        mAppsRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateToggleState();
        populateApps();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_launch, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        packageManager = context.getApplicationContext().getPackageManager();
        typeface = FontLoader.load("Roboto-Medium.ttf", getActivity());

        // Launcher intent to detect the installed apps
        launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        iconSize = (int) getResources().getDimension(android.R.dimen.app_icon_size);
        return view;
    }

    /**
     * Turning the toggle on makes the app buttons tappable. Turning it off makes them untappable,
     * stores an empty package and clears the group, which calls the group handler with -1.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        setAppsClickable(isChecked);
        if (!isChecked) {
            AgentUtils.setAutoLaunchPackage(getActivity(), "");
            mAppsRadioGroup.clearCheck();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if (id == -1) {
            // No button is checked, e.g. after the selection was cleared
            return;
        }
        // findViewById returns null for an id that is not in the group. The package is stored only
        // when the found button is checked.
        RadioButton button = radioGroup.findViewById(id);
        if (button == null) {
            return;
        }

        if (button.isChecked()) {
            String packageName = (String)button.getHint();
            AgentUtils.setAutoLaunchPackage(getActivity(), packageName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        removeListeners();
    }

}
