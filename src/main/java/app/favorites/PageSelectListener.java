/*
 * Asks the host activity to show an interstitial ad, if one is due, whenever a page of the owning
 * pager is selected. kind 0 reads the host from a FavoriteFragment, and any other value reads it
 * from a HomeFragment. A null host, as after the favorite fragment's onDestroy, makes the
 * selection do nothing.
 */
package app.favorites;

import com.cydania.goodmorningsms.activity.MainActivity;
import com.cydania.goodmorningsms.ui.home.HomeFragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import host.FragmentHost;

public final class PageSelectListener extends ViewPager.SimpleOnPageChangeListener {
    public final int kind;
    public final Fragment fragment;

    public PageSelectListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        final int type = this.kind;
        final Fragment owner = this.fragment;
        switch (type) {
            case 0:
                FavoriteHost host = ((FavoriteFragment)owner).activity;
                if (host != null) {
                    ((MainActivity)host).showInterstitialAdIfDue();
                    return;
                }
                break;
            default:
                FragmentHost hostInterstitial = ((HomeFragment)owner).host;
                if (hostInterstitial != null) {
                    ((MainActivity)hostInterstitial).showInterstitialAdIfDue();
                    return;
                }
                break;
        }
    }
}
