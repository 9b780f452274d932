/*
 * A text view whose typeface comes from the custom type_face attribute in the app namespace,
 * resolved through FontLoader when the view is constructed.
 */
package com.cyvanor.fms.dashboard.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvanor.fms.util.FontLoader;

public class MyCustomTextView extends AppCompatTextView {

    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTypeface(FontLoader.load(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "type_face"), context));
    }

}
