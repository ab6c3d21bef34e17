/*
 * Card view that measures itself square.
 */
package com.cydania.goodmorningsms.customView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SquareCardView extends CardView {
    public SquareCardView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    @Override
    public final void onMeasure(int i, int i2) {
        // Passing the width spec as the height spec too makes the height follow the width.
        super.onMeasure(i, i);
    }
}
