/*
 * Holds the live-class header's views. These are the back button, the network-strength icon and
 * label, the go-live text, the class name, the elapsed time, the participant count, and two plain
 * views named vShadow and viewGroupBG. A subclass finds the views and hands them to the protected
 * constructor, which stores them in final fields for callers to update directly. No variables
 * exist, so setVariable declines every id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/** The base of the live-class header's binding (layout layout_live_class_header), in the shape of generated code. */
public abstract class BaseLiveClassHeaderBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivBackButton;
    @NonNull
    public final ImageView ivNetworkStrength;
    @NonNull
    public final TextView tvGoLive;
    @NonNull
    public final TextView tvLiveClassName;
    @NonNull
    public final TextView tvNetworkStrength;
    @NonNull
    public final TextView tvTimeElapsed;
    @NonNull
    public final TextView tvTotalParticipantCount;
    @NonNull
    public final View vShadow;
    @NonNull
    public final View viewGroupBG;

    /**
     * Five TextView parameters sit in a row, so the compiler cannot catch two of them passed in
     * swapped order; the same holds for the two ImageViews and the two Views.
     */
    protected BaseLiveClassHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivBackButton, ImageView ivNetworkStrength, TextView tvGoLive, TextView tvLiveClassName,
            TextView tvNetworkStrength, TextView tvTimeElapsed, TextView tvTotalParticipantCount, View vShadow,
            View viewGroupBG) {
        // _localFieldCount is passed through unchanged to the base class, which sizes its
        // observed-field tracking from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBackButton = ivBackButton;
        this.ivNetworkStrength = ivNetworkStrength;
        this.tvGoLive = tvGoLive;
        this.tvLiveClassName = tvLiveClassName;
        this.tvNetworkStrength = tvNetworkStrength;
        this.tvTimeElapsed = tvTimeElapsed;
        this.tvTotalParticipantCount = tvTotalParticipantCount;
        this.vShadow = vShadow;
        this.viewGroupBG = viewGroupBG;
    }

    /** The layout has no variables. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False for any id means the caller's variable was not accepted.
        return false;
    }
}
