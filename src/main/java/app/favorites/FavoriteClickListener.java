/*
 * Toggles the favorite state of the message on one pager page when that page's button is tapped.
 * The adapter creates one instance per page and passes it the page position, the inflated page
 * layout and a kind. Kind 0 reads the cursor and database helper of a FavoriteFragment owner, and
 * any other kind reads those of a HomeFragment. Each click moves the owner's shared cursor to the
 * page position, checks the message id against the database, swaps the button icon and reports the
 * id and its new state to the host activity.
 */
package app.favorites;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cydania.goodmorningsms.R;
import com.cydania.goodmorningsms.activity.MainActivity;
import com.cydania.goodmorningsms.ui.home.HomeFragment;

import androidx.viewpager.widget.PagerAdapter;
import host.FragmentHost;

public final class FavoriteClickListener implements View.OnClickListener {
    public final int kind;
    public final PagerAdapter adapter;
    public final ViewGroup itemLayout;
    /**
     * Page index used to reposition the owner's cursor, because all pages share that cursor and
     * the adapter may have moved it while building neighbouring pages.
     */
    public final int position;

    public FavoriteClickListener(PagerAdapter adapter, int position, ViewGroup itemLayout, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
        this.itemLayout = itemLayout;
    }

    @Override
    public final void onClick(View view) {
        final int type = this.kind;
        final PagerAdapter pagerAdapter = this.adapter;
        switch (type) {
            case 0:
                ((FavoriteFragment)((MessagePagerAdapter)pagerAdapter).owner).c.moveToPosition(this.position);
                FavoriteFragment fragment = (FavoriteFragment)((MessagePagerAdapter)pagerAdapter).owner;
                if (fragment.dbHelper != null) {
                    Cursor cursor = fragment.c;
                    // A message that is not yet a favorite gets the add icon and is reported with
                    // true. A favorite message, or any click while dbHelper is null, falls through
                    // to the remove icon and false.
                    if (!fragment.dbHelper.isFavorite(cursor.getInt(cursor.getColumnIndex("id")))) {
                        ((FloatingActionButton)this.itemLayout.findViewById(R.id.favorite_btn)).setImageResource(R.drawable.ic_favorite_add_24dp);
                        Cursor cursor1 = fragment.c;
                        final int addedId = cursor1.getInt(cursor1.getColumnIndex("id"));
                        final FavoriteHost activity = fragment.activity;
                        // activity is null when the context did not implement FavoriteHost, or
                        // after onDestroy, and then no status update is sent. A non-null host must
                        // be a MainActivity, or the cast throws ClassCastException.
                        if (activity != null) {
                            ((MainActivity)activity).updateMessageStatus(addedId, true);
                            return;
                        }
                        return;
                    }
                }
                ((FloatingActionButton)this.itemLayout.findViewById(R.id.favorite_btn)).setImageResource(R.drawable.ic_favorite_remove_24dp);
                Cursor cursor2 = fragment.c;
                final int removedId = cursor2.getInt(cursor2.getColumnIndex("id"));
                final FavoriteHost activity2 = fragment.activity;
                if (activity2 != null) {
                    ((MainActivity)activity2).updateMessageStatus(removedId, false);
                    break;
                }
                break;
            default:
                ((HomeFragment)((MessagePagerAdapter)pagerAdapter).owner).cursor.moveToPosition(this.position);
                HomeFragment homeFragment = (HomeFragment)((MessagePagerAdapter)pagerAdapter).owner;
                if (homeFragment.dbHelper != null) {
                    Cursor cursor3 = homeFragment.cursor;
                    if (!homeFragment.dbHelper.isFavorite(cursor3.getInt(cursor3.getColumnIndex("id")))) {
                        ((FloatingActionButton)this.itemLayout.findViewById(R.id.favorite_btn)).setImageResource(R.drawable.ic_favorite_add_24dp);
                        Cursor cursor4 = homeFragment.cursor;
                        final int homeAddedId = cursor4.getInt(cursor4.getColumnIndex("id"));
                        final FragmentHost host = homeFragment.host;
                        if (host != null) {
                            ((MainActivity)host).updateMessageStatus(homeAddedId, true);
                            return;
                        }
                        return;
                    }
                }
                ((FloatingActionButton)this.itemLayout.findViewById(R.id.favorite_btn)).setImageResource(R.drawable.ic_favorite_remove_24dp);
                Cursor cursor5 = homeFragment.cursor;
                final int homeRemovedId = cursor5.getInt(cursor5.getColumnIndex("id"));
                final FragmentHost host2 = homeFragment.host;
                if (host2 != null) {
                    ((MainActivity)host2).updateMessageStatus(homeRemovedId, false);
                    break;
                }
                break;
        }
    }
}
