/*
 * A plain AppCompat radio button with only the Context constructor, so it is created in code
 * rather than inflated from XML.
 */
package com.velvador.android.util;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;

/**
 * A radio button for the product type filter. Being a RadioButton, RadioGroup gives it an id and
 * checks one at a time.
 */
public class CustomRadioButton extends AppCompatRadioButton {
    public CustomRadioButton(Context context) {
        super(context);
    }
}
