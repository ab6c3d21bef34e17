/*
 * A card view that measures with the width spec in place of the height spec, so its height follows
 * the width and it lays out as a square.
 */
package com.cydania.goodmorningsms;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SquareCardView extends CardView {
    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); // Force square using width spec for height too
    }
}
