// Stand-in for ExoPlayer 2's PlayerView (com.google.android.exoplayer2:exoplayer-ui, served only by Google's Maven): a plain FrameLayout with the inflation constructors.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayerView extends FrameLayout {

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
