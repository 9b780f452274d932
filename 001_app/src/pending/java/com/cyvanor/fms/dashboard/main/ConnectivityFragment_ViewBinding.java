/*
 * Assigns ConnectivityFragment's five bound views, wires four clickable views to its two click
 * handlers, and loads the circle drawables and last update format from resources, all when the
 * fragment binds in onCreateView.
 */
package com.cyvanor.fms.dashboard.main;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvanor.fms.R;

public class ConnectivityFragment_ViewBinding implements Unbinder {
  public ConnectivityFragment_ViewBinding(final ConnectivityFragment target, View source) {
    View view;
    target.mNetworkNameTextView = Utils.findRequiredViewAsType(source, R.id.connectivity_network_name_text_view, "field 'mNetworkNameTextView'", TextView.class);
    target.mLastUpdateTextView = Utils.findRequiredViewAsType(source, R.id.connectivity_last_update_text_view, "field 'mLastUpdateTextView'", TextView.class);
    target.mNetworkCircleView = Utils.findRequiredView(source, R.id.connectivity_network_circle_view, "field 'mNetworkCircleView'");
    target.mInternetCircleView = Utils.findRequiredView(source, R.id.connectivity_internet_circle_view, "field 'mInternetCircleView'");
    target.mFmsCircleView = Utils.findRequiredView(source, R.id.connectivity_fms_circle_view, "field 'mFmsCircleView'");
    // The arrow container and the arrow each open the connection status screen, so a tap on either
    // works; the debouncing listener drops clicks that arrive in quick succession.
    view = Utils.findRequiredView(source, R.id.connectivity_arrow_container, "method 'startConnectionStatusActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startConnectionStatusActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.connectivity_arrow_view, "method 'startConnectionStatusActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startConnectionStatusActivity();
      }
    });
    // Likewise, the dark header and the sync image both call sync.
    view = Utils.findRequiredView(source, R.id.connectivity_header_dark_gray, "method 'sync'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sync();
      }
    });
    view = Utils.findRequiredView(source, R.id.connectivity_sync_image, "method 'sync'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sync();
      }
    });
    // Resources are resolved once at bind time from the source view's context, so the fragment
    // reuses the same two Drawable instances for every circle it paints.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mGreenCircle = ContextCompat.getDrawable(context, R.drawable.selector_circle_green);
    target.mRedCircle = ContextCompat.getDrawable(context, R.drawable.selector_circle_red);
    // Format string later filled with the formatted date in updateLastUpdate.
    target.mLastUpdateDate = res.getString(R.string.connectivity_last_update);
  }
}
