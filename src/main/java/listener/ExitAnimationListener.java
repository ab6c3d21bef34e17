/*
 * Looks up the panel by R.id.exitLayout in the held activity each time the animation ends; start
 * and repeat do nothing. Because visibility changes only at the end, the panel stays visible for
 * the whole slide and then takes no space.
 */
package listener;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.cydania.goodmorningsms.R;

/**
 * Hides the exit panel when its slide-out ends.
 */
public class ExitAnimationListener implements Animation.AnimationListener {

    private final Activity activity;

    public ExitAnimationListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.findViewById(R.id.exitLayout).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
