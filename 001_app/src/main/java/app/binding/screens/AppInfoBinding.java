/*
 * Looks up the three child views of a view_app_info root once and holds them as fields, so callers
 * use binding.appNameText instead of findViewById. inflate creates the layout and passes it to
 * bind, which fails fast when the layout lacks one of the IDs.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.cyvanor.fms.R;

/**
 * View binding for layout view_app_info (app.ui.AppInfoView): the row that carries the identifier tag, the app name and its version.
 */
public final class AppInfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout identifierView;

  @NonNull
  public final TextView appNameText;

  @NonNull
  public final TextView versionText;

  private AppInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout identifierView,
      @NonNull TextView appNameText,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.identifierView = identifierView;
    this.appNameText = appNameText;
    this.versionText = versionText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even when the root is not attached; attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_app_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that is missing.
   */
  @NonNull
  public static AppInfoBinding bind(@NonNull View rootView) {
    // id holds the last ID tried, so after a break it names the missing view. For example, a
    // layout without app_info_name stops on the second lookup and reports that name.
    int id;
    missingId: {
      id = R.id.app_info_row;
      ConstraintLayout identifierView = ViewBindings.findChildViewById(rootView, id);
      if (identifierView == null) {
        break missingId;
      }

      id = R.id.app_info_name;
      TextView appNameText = ViewBindings.findChildViewById(rootView, id);
      if (appNameText == null) {
        break missingId;
      }

      id = R.id.app_info_version;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; otherwise this cast throws ClassCastException.
      return new AppInfoBinding((ConstraintLayout) rootView, identifierView, appNameText, versionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
