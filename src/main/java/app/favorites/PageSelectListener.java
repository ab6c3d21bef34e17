package app.favorites;

import com.cydania.goodmorningsms.activity.MainActivity;
import com.cydania.goodmorningsms.ui.home.HomeFragment;

import X0.e_2;
import homehost.FragmentHost;
import l0.q_2;

/**
 * kind 0 expects a FavoriteFragment and any other value a HomeFragment; a mismatch fails the cast.
 */
public final class PageSelectListener implements e_2 {
    public final int kind;
    public final q_2 fragment;

    public PageSelectListener(int kind, q_2 fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Every page change asks MainActivity to show an interstitial if one is due. position is
     * ignored, and nothing happens while the host is null.
     */
    @Override
    public final void a(int position) {
        final int type = this.kind;
        final q_2 owner = this.fragment;
        switch (type) {
            case 0:
                ActivityResultHost host = ((FavoriteFragment)owner).activity;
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
