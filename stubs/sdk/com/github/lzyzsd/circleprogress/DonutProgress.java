/* Stand-in for lzyzsd circleprogress DonutProgress (library not served by Maven Central): a text view holding a progress value. */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;

public class DonutProgress extends android.widget.TextView {

    private float progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setText(String text) {
        super.setText(text);
    }
}
