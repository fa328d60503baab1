/*
 * Holds the call-control bar's views for a live video screen. They include icon and label pairs
 * for aspect ratio, chat, end call, hand raise, mute, rotate camera, screen share and video
 * status. There is also a settings icon, a video-quality label, a new-message count, and two
 * groups for student and tutor views. A subclass locates the twenty-one views and passes them to
 * the protected constructor, which stores each in a final field; callers change them directly,
 * since setVariable refuses every id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

/**
 * The base of the live video's call-control bar binding (layout video_bottom_menu_layout_new), in
 * the shape of generated code.
 */
public abstract class CallControlsBindingBase extends ViewDataBinding {

    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so toggling
     * groupStudentView or groupTutorView shows or hides a whole set at once.
     */
    @NonNull
    public final Group groupStudentView;
    @NonNull
    public final Group groupTutorView;
    @NonNull
    public final ImageView ivAspectRatio;
    @NonNull
    public final ImageView ivChat;
    @NonNull
    public final ImageView ivEndCall;
    @NonNull
    public final ImageView ivHandRaise;
    @NonNull
    public final ImageView ivMuteStatus;
    @NonNull
    public final ImageView ivRotateCamera;
    @NonNull
    public final ImageView ivScreenShare;
    @NonNull
    public final ImageView ivSettings;
    @NonNull
    public final ImageView ivVideoStatus;
    @NonNull
    public final TextView tvAspectRatio;
    @NonNull
    public final TextView tvChat;
    @NonNull
    public final TextView tvEndCall;
    @NonNull
    public final TextView tvHandRaise;
    @NonNull
    public final TextView tvMuteStatus;
    @NonNull
    public final TextView tvNewMessageCount;
    @NonNull
    public final TextView tvRotateCamera;
    @NonNull
    public final TextView tvScreenShare;
    @NonNull
    public final TextView tvVideoQuality;
    @NonNull
    public final TextView tvVideoStatus;

    /**
     * Twenty-one views come in a fixed order: two Groups, nine ImageViews and ten TextViews.
     * Swapping two of the same type compiles without error and binds the wrong view.
     */
    protected CallControlsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            Group groupStudentView, Group groupTutorView, ImageView ivAspectRatio, ImageView ivChat,
            ImageView ivEndCall, ImageView ivHandRaise, ImageView ivMuteStatus, ImageView ivRotateCamera,
            ImageView ivScreenShare, ImageView ivSettings, ImageView ivVideoStatus, TextView tvAspectRatio,
            TextView tvChat, TextView tvEndCall, TextView tvHandRaise, TextView tvMuteStatus,
            TextView tvNewMessageCount, TextView tvRotateCamera, TextView tvScreenShare, TextView tvVideoQuality,
            TextView tvVideoStatus) {
        // The local field count goes straight to the base class; none of these fields is
        // observable.
        super(_bindingComponent, _root, _localFieldCount);
        this.groupStudentView = groupStudentView;
        this.groupTutorView = groupTutorView;
        this.ivAspectRatio = ivAspectRatio;
        this.ivChat = ivChat;
        this.ivEndCall = ivEndCall;
        this.ivHandRaise = ivHandRaise;
        this.ivMuteStatus = ivMuteStatus;
        this.ivRotateCamera = ivRotateCamera;
        this.ivScreenShare = ivScreenShare;
        this.ivSettings = ivSettings;
        this.ivVideoStatus = ivVideoStatus;
        this.tvAspectRatio = tvAspectRatio;
        this.tvChat = tvChat;
        this.tvEndCall = tvEndCall;
        this.tvHandRaise = tvHandRaise;
        this.tvMuteStatus = tvMuteStatus;
        this.tvNewMessageCount = tvNewMessageCount;
        this.tvRotateCamera = tvRotateCamera;
        this.tvScreenShare = tvScreenShare;
        this.tvVideoQuality = tvVideoQuality;
        this.tvVideoStatus = tvVideoStatus;
    }

    /** The layout has no variables. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No id names a variable here, so the answer is always false.
        return false;
    }
}
