/*
 * Holds direct references to the views of the activation layout, which show a progress bar and a
 * status text. Both inflate overloads end in bind, so every path shares one lookup and one
 * failure: the first required child not found makes bind throw NullPointerException naming that
 * view. The root must be a ConstraintLayout, and the same object is kept as the private rootView
 * that getRoot returns and as the public cl field.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvanor.fms.R;

import androidx.viewbinding.ViewBindings;

public final class ActivationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ConstraintLayout cl;

  private ActivationBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull TextView statusText, @NonNull ConstraintLayout cl) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.statusText = statusText;
    this.cl = cl;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params for the root and never attaches it
    // itself, so bind always receives the inflated root. When attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.activity_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    missingId: {
      id = R.id.activation_progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.activation_status_text_view;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported before
      // a wrong root type could raise ClassCastException.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      return new ActivationBinding((ConstraintLayout) rootView, progressBar, statusText, cl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
