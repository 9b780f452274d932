/*
 * Binds the sync log header view, a ConstraintLayout root with a close-button image and a time
 * text. inflate builds it and calls bind, which checks the close button first and then the time
 * text. No getRoot is provided, so the root is reached through container.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvanor.fms.R;
import androidx.viewbinding.ViewBindings;

public final class ViewSyncLogHeaderBinding {
  private final ConstraintLayout rootView;

  public final ImageView closeButton;

  public final ConstraintLayout container;

  public final AppCompatTextView timeTextView;

  private ViewSyncLogHeaderBinding(ConstraintLayout rootView, ImageView closeButton,
      ConstraintLayout container, AppCompatTextView timeTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.container = container;
    this.timeTextView = timeTextView;
  }

  public static ViewSyncLogHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_sync_log_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewSyncLogHeaderBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.sync_details_close_btn;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root is taken directly while id keeps the close button's id; the next assignment
      // replaces it before the time lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;
      id = R.id.sync_details_time;
      // AppCompatTextView cast, so a view of another class at this id throws ClassCastException
      // instead of producing the missing-view message.
      AppCompatTextView timeTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      return new ViewSyncLogHeaderBinding((ConstraintLayout) rootView, closeButton, container,
          timeTextView);
    }
    // For example, if sync_details_time is absent, the message ends with that id's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
