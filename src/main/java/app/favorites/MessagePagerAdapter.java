/*
 * Supplies the pages of a ViewPager from a cursor held by the owning fragment, one inflated layout
 * per row. kind selects the owner type: 0 casts the owner to FavoriteFragment and uses its c and
 * dbHelper, and any other value casts it to HomeFragment and uses its cursor and dbHelper. Each
 * page shows the row's sms text and a favorite button. The button's icon reflects the database
 * state, and its clicks go to a FavoriteClickListener that carries this adapter, the position, the
 * page layout and the same kind.
 */
package app.favorites;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObservable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cydania.goodmorningsms.R;
import com.cydania.goodmorningsms.ui.home.HomeFragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

public final class MessagePagerAdapter extends PagerAdapter {
    /**
     * Must match the real owner type, or the casts below throw ClassCastException.
     */
    public final int kind;
    public final Fragment owner;
    public final Context context;

    public MessagePagerAdapter(final Fragment owner, final Context context, final int kind) {
        this.kind = kind;
        new DataSetObservable();
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void destroyItem(final ViewGroup viewGroup, final int position, final Object o) {
        switch (this.kind) {
            case 0:
                viewGroup.removeView((View)o);
                break;
            default:
                viewGroup.removeView((View)o);
                break;
        }
    }

    @Override
    public final int getCount() {
        final int type = this.kind;
        final Fragment fragment = this.owner;
        switch (type) {
            case 0:
                // A null cursor counts as zero pages instead of throwing.
                return (((FavoriteFragment)fragment).c != null) ? ((FavoriteFragment)fragment).c.getCount() : 0;
            default:
                return (((HomeFragment)fragment).cursor != null) ? ((HomeFragment)fragment).cursor.getCount() : 0;
        }
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object o) {
        switch (this.kind) {
            case 0:
                return view == o;
            default:
                return view == o;
        }
    }

    @Override
    public final ViewGroup instantiateItem(final ViewGroup viewGroup, final int position) {
        switch (this.kind) {
            case 0:
                final ViewGroup viewGroup2 = (ViewGroup)LayoutInflater.from(this.context).inflate(R.layout.fragment_viewpager, viewGroup, false);
                final TextView textView = (TextView)viewGroup2.findViewById(R.id.msg);
                final FavoriteFragment f = (FavoriteFragment)this.owner;
                // The cursor is shared with the fragment and the listeners, so it is moved to this
                // page's row before reading. The pager may build neighbouring pages in any order,
                // which leaves the cursor elsewhere afterwards.
                f.c.moveToPosition(position);
                final Cursor cursor = f.c;
                textView.setText(cursor.getString(cursor.getColumnIndex("sms")));
                if (f.dbHelper != null) {
                    final Cursor cursor2 = f.c;
                    // A row the helper reports as a favorite gets the add icon and any other row
                    // gets the remove icon. With no helper, the remove icon is used.
                    // FavoriteClickListener swaps these icons on each click.
                    if (f.dbHelper.isFavorite(cursor2.getInt(cursor2.getColumnIndex("id")))) {
                        ((FloatingActionButton)viewGroup2.findViewById(R.id.favorite_btn)).setImageResource(R.drawable.ic_favorite_add_24dp);
                    }
                    else {
                        ((FloatingActionButton)viewGroup2.findViewById(R.id.favorite_btn)).setImageResource(R.drawable.ic_favorite_remove_24dp);
                    }
                }
                else {
                    ((FloatingActionButton)viewGroup2.findViewById(R.id.favorite_btn)).setImageResource(R.drawable.ic_favorite_remove_24dp);
                }
                // The listener gets the page layout so it can later swap this page's icon without
                // looking the page up again.
                viewGroup2.findViewById(R.id.favorite_btn).setOnClickListener(new FavoriteClickListener(this, position, viewGroup2, 0));
                viewGroup.addView(viewGroup2);
                // The returned view is also the key that isViewFromObject compares by identity.
                return viewGroup2;
            default:
                final ViewGroup viewGroup3 = (ViewGroup)LayoutInflater.from(this.context).inflate(R.layout.fragment_viewpager, viewGroup, false);
                final TextView textView2 = (TextView)viewGroup3.findViewById(R.id.msg);
                final HomeFragment homeFragment = (HomeFragment)this.owner;
                homeFragment.cursor.moveToPosition(position);
                final Cursor cursor3 = homeFragment.cursor;
                textView2.setText(cursor3.getString(cursor3.getColumnIndex("sms")));
                if (homeFragment.dbHelper != null) {
                    final Cursor cursor4 = homeFragment.cursor;
                    if (homeFragment.dbHelper.isFavorite(cursor4.getInt(cursor4.getColumnIndex("id")))) {
                        ((FloatingActionButton)viewGroup3.findViewById(R.id.favorite_btn)).setImageResource(R.drawable.ic_favorite_add_24dp);
                    }
                    else {
                        ((FloatingActionButton)viewGroup3.findViewById(R.id.favorite_btn)).setImageResource(R.drawable.ic_favorite_remove_24dp);
                    }
                }
                else {
                    ((FloatingActionButton)viewGroup3.findViewById(R.id.favorite_btn)).setImageResource(R.drawable.ic_favorite_remove_24dp);
                }
                // The listener is always built with kind 1 here, so it takes its HomeFragment
                // branch.
                viewGroup3.findViewById(R.id.favorite_btn).setOnClickListener(new FavoriteClickListener(this, position, viewGroup3, 1));
                viewGroup.addView(viewGroup3);
                return viewGroup3;
        }
    }
}
