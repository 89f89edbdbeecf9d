/* Stand-in for Facebook Audience Network (not served here): an ad service, so no ad ever loads. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
