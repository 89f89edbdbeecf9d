/* Stand-in for Facebook Audience Network (not served here): an ad service, so no ad ever loads. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** An empty banner: it takes no room and never shows an ad. */
public class AdView extends LinearLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
