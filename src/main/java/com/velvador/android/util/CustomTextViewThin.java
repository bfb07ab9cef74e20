/*
 * Sets the thin sans-serif face once in the constructor, so all text set later uses it. Having
 * only the Context constructor, it is created in code rather than inflated from XML.
 */
package com.velvador.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;

/**
 * A text view in the system's thin sans-serif face.
 */
public class CustomTextViewThin extends AppCompatTextView {
    public CustomTextViewThin(Context context) {
        super(context);
        setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
    }
}
