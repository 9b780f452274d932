/*
 * Collects the views of the device-information layout into one holder with typed final fields.
 * inflate builds the tree from the layout resource and passes it to bind. bind then looks up
 * twelve required child views one by one in a fixed order and casts the root for the thirteenth
 * field. It passes all of them, together with the root, to the private constructor. The first view
 * that cannot be found stops the walk and becomes the subject of a NullPointerException, so
 * callers either get every field set or no holder at all.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvanor.core.widgets.images.CyvanorTintedImageView;
import com.cyvanor.fms.R;

import androidx.viewbinding.ViewBindings;

public final class DeviceInfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CyvanorTintedImageView badgeIcon;

  @NonNull
  public final TextView connectivityTitleTextView;

  /**
   * Both ConstraintLayout fields with similar names come from separate lookups by distinct ids,
   * custom_identification_layout and customIdentificationMainContainer. They are not aliases of
   * each other.
   */
  @NonNull
  public final ConstraintLayout customIdentificationLayout;

  @NonNull
  public final ConstraintLayout customIdentificationMainContainer;

  @NonNull
  public final TextView customIdentificationTitleTextView;

  @NonNull
  public final CyvanorTintedImageView deviceInfoBarcodeIcon;

  @NonNull
  public final AppCompatTextView deviceInfoCyvanorIdTextView;

  @NonNull
  public final ConstraintLayout deviceInfoMainContainer;

  @NonNull
  public final AppCompatTextView deviceInfoOwnerNameTextView;

  @NonNull
  public final ConstraintLayout cyvanorIdLayout;

  @NonNull
  public final TextView cyvanorIdTitleTextView;

  /**
   * This is not looked up; bind casts the root itself into it, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * This is typed as plain View, so the view with this id may be of any class.
   */
  @NonNull
  public final View viewSeparator;

  /**
   * The constructor is private and only reached from bind. Its fourteen parameters are positional,
   * and several share a type (ConstraintLayout, TextView, AppCompatTextView). A swapped pair would
   * still compile, so argument order must match this parameter list.
   */
  private DeviceInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CyvanorTintedImageView badgeIcon, @NonNull TextView connectivityTitleTextView,
      @NonNull ConstraintLayout customIdentificationLayout,
      @NonNull ConstraintLayout customIdentificationMainContainer,
      @NonNull TextView customIdentificationTitleTextView,
      @NonNull CyvanorTintedImageView deviceInfoBarcodeIcon,
      @NonNull AppCompatTextView deviceInfoCyvanorIdTextView,
      @NonNull ConstraintLayout deviceInfoMainContainer,
      @NonNull AppCompatTextView deviceInfoOwnerNameTextView,
      @NonNull ConstraintLayout cyvanorIdLayout, @NonNull TextView cyvanorIdTitleTextView,
      @NonNull ConstraintLayout rootContainer, @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.badgeIcon = badgeIcon;
    this.connectivityTitleTextView = connectivityTitleTextView;
    this.customIdentificationLayout = customIdentificationLayout;
    this.customIdentificationMainContainer = customIdentificationMainContainer;
    this.customIdentificationTitleTextView = customIdentificationTitleTextView;
    this.deviceInfoBarcodeIcon = deviceInfoBarcodeIcon;
    this.deviceInfoCyvanorIdTextView = deviceInfoCyvanorIdTextView;
    this.deviceInfoMainContainer = deviceInfoMainContainer;
    this.deviceInfoOwnerNameTextView = deviceInfoOwnerNameTextView;
    this.cyvanorIdLayout = cyvanorIdLayout;
    this.cyvanorIdTitleTextView = cyvanorIdTitleTextView;
    this.rootContainer = rootContainer;
    this.viewSeparator = viewSeparator;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it. The inflater
   * itself is always told not to attach, so the view is added at most once.
   */
  @NonNull
  public static DeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup is followed at once by a null check. The order of the blocks below decides which
   * id is reported when several views are missing.
   */
  @NonNull
  public static DeviceInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.badge_icon;
      // Each cast targets the declared field type. A view found with this id but of another class
      // throws ClassCastException and is not reported as missing.
      CyvanorTintedImageView badgeIcon =
          (CyvanorTintedImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      // Lookups stop at the first failure. If both badge_icon and this view were absent, only
      // badge_icon would be named, since it is checked first.
      id = R.id.connectivity_title_text_view;
      TextView connectivityTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (connectivityTitleTextView == null) {
        break missingId;
      }

      id = R.id.custom_identification_layout;
      ConstraintLayout customIdentificationLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (customIdentificationLayout == null) {
        break missingId;
      }

      id = R.id.customIdentificationMainContainer;
      ConstraintLayout customIdentificationMainContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (customIdentificationMainContainer == null) {
        break missingId;
      }

      id = R.id.custom_identification_title_text_view;
      TextView customIdentificationTitleTextView =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (customIdentificationTitleTextView == null) {
        break missingId;
      }

      id = R.id.device_info_barcode_icon;
      CyvanorTintedImageView deviceInfoBarcodeIcon =
          (CyvanorTintedImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoBarcodeIcon == null) {
        break missingId;
      }

      id = R.id.device_info_cyvanor_id_text_view;
      AppCompatTextView deviceInfoCyvanorIdTextView =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoCyvanorIdTextView == null) {
        break missingId;
      }

      id = R.id.deviceInfoMainContainer;
      ConstraintLayout deviceInfoMainContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoMainContainer == null) {
        break missingId;
      }

      id = R.id.device_info_owner_name_text_view;
      AppCompatTextView deviceInfoOwnerNameTextView =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoOwnerNameTextView == null) {
        break missingId;
      }

      id = R.id.cyvanor_id_layout;
      ConstraintLayout cyvanorIdLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cyvanorIdLayout == null) {
        break missingId;
      }

      id = R.id.cyvanor_id_title_text_view;
      TextView cyvanorIdTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cyvanorIdTitleTextView == null) {
        break missingId;
      }

      // The root cast sits after eleven successful lookups. A root that is not a ConstraintLayout
      // fails here with ClassCastException only when those eleven views are all present.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.view_separator;
      // No cast is applied here, so this lookup can only fail by returning null.
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      // The root appears twice in effect: once as rootView through this cast and once as
      // rootContainer.
      return new DeviceInfoBinding((ConstraintLayout) rootView, badgeIcon, connectivityTitleTextView,
          customIdentificationLayout, customIdentificationMainContainer,
          customIdentificationTitleTextView, deviceInfoBarcodeIcon, deviceInfoCyvanorIdTextView,
          deviceInfoMainContainer, deviceInfoOwnerNameTextView, cyvanorIdLayout,
          cyvanorIdTitleTextView, rootContainer, viewSeparator);
    }
    // For example, a layout lacking view_separator but having all the other views gives a message
    // whose resource name ends in id/view_separator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
