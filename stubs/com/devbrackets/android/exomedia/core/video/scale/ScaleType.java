/* Stand-in for ExoMedia (not served here): a renderer, so playback is handed to android.widget.VideoView. */
package com.devbrackets.android.exomedia.core.video.scale;

public enum ScaleType {
    FIT_CENTER
}
