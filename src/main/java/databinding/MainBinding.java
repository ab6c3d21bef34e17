/*
 * inflate builds the whole drawer layout with no parent and passes its root to the constructor,
 * which looks up the nested app bar and the navigation view once. root and drawerLayout are the
 * same object, because the layout's root is the drawer itself.
 */
package databinding;

import android.view.LayoutInflater;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cydania.goodmorningsms.R;
import com.google.android.material.navigation.NavigationView;

import appbar.AppBarBinding;

/**
 * The views of the drawer screen (layout main_drawer).
 */
public class MainBinding {

    public final DrawerLayout root;
    public final AppBarBinding appBar;
    public final DrawerLayout drawerLayout;
    public final NavigationView navView;

    private MainBinding(DrawerLayout root) {
        this.root = root;
        this.appBar = AppBarBinding.bind(root.findViewById(R.id.app_bar));
        this.drawerLayout = root;
        this.navView = root.findViewById(R.id.nav_view);
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        // The cast requires main_drawer's root element to be a DrawerLayout; any other root throws
        // ClassCastException here.
        return new MainBinding((DrawerLayout) inflater.inflate(R.layout.main_drawer, null, false));
    }
}
