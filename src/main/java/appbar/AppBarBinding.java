/*
 * Wraps an inflated app-bar view and looks up its toolbar once in the constructor, so callers get
 * both through bind; toolbar is null if root has no R.id.toolbar.
 */
package appbar;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.cydania.goodmorningsms.R;

/**
 * The views of the drawer screen's app bar (layout app_bar_main).
 */
public class AppBarBinding {

    public final View root;
    public final Toolbar toolbar;

    private AppBarBinding(View root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
    }

    public static AppBarBinding bind(View root) {
        return new AppBarBinding(root);
    }
}
