/*
 * Text view that, outside the layout editor, replaces its typeface with one loaded from the
 * bundled font asset as soon as it is constructed from XML.
 */
package com.cydania.goodmorningsms;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTypeface();
    }

    private void loadTypeface() {
        // The layout preview has no app assets to read, so the font load is skipped there.
        if (isInEditMode()) return;

        Typeface typeface=Typeface.createFromAsset(getResources().getAssets(),"SHRUTI.TTF");
        setTypeface(typeface);
    }
}
