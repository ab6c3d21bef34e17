/*
 * A plain holder whose public fields start null. Whoever builds it assigns each view, and nothing
 * here looks them up.
 */
package binding;

import android.view.View;

/**
 * The views of the home fragment (layout fragment_home) that it keeps.
 */
public class FragmentBindings {
    public View copyButton;
    public View nextButton;
    public View previousButton;
    public View shareButton;
    public View imageShareButton;
    public View whatsAppButton;
    public View pager;
}
