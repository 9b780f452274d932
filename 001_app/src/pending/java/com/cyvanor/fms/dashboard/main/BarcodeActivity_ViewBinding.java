/*
 * Fills BarcodeActivity's barcode image and text fields by id from the given source view; both
 * lookups are required and typed, so a missing or wrong-type view fails at binding.
 */
package com.cyvanor.fms.dashboard.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvanor.fms.R;

public class BarcodeActivity_ViewBinding implements Unbinder {
  public BarcodeActivity_ViewBinding(BarcodeActivity target, View source) {
    target.mBarcodeImageView = Utils.findRequiredViewAsType(source, R.id.barcode_image_view, "field 'mBarcodeImageView'", ImageView.class);
    target.mBarcodeTextView = Utils.findRequiredViewAsType(source, R.id.barcode_text_view, "field 'mBarcodeTextView'", TextView.class);
  }
}
