/*
 * Text view that swaps in a font loaded from the app's assets when it is created at runtime.
 */
package com.cydania.goodmorningsms.customView;

import util.ErrorLogger;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs){
        super(context, attrs );
        // Skipped in the editor preview; a load failure is logged and the default typeface stays.
        if(!isInEditMode()){
            try{
                Typeface tf = Typeface.createFromAsset ( this.getContext().getAssets(),"SHRUTIB.TTF");
                this.setTypeface(tf);
            }catch(Exception e){
                ErrorLogger.log(e, "Error: ", "CustomTextView");
            }
        }
    }
}
