/*
 * Holds the views of the live video layout for its concrete binding and routes the layout's one
 * variable, a LiveVideoViewModel, to the subclass. Three of its fields are sub-bindings for the
 * included top menu, call controls and polling panel, not views. Video output is spread over an
 * ExoPlayer PlayerView, a GLSurfaceView and four WebRTC SurfaceViewRenderers. The constructor only
 * stores what the subclass found. setVariable maps id 7 to the abstract setViewModel and rejects
 * other ids.
 */
package app.ui.binding;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;

import org.webrtc.SurfaceViewRenderer;

import app.ui.live.viewmodel.LiveVideoViewModel;

/**
 * The base of the live video screen's binding (layout activity_video_live), in the shape of
 * generated code; variable viewModel, three included bindings.
 */
public abstract class VideoLiveBaseBinding extends ViewDataBinding {

    /**
     * The ExoPlayer view, the only media-player view here.
     */
    @NonNull
    public final PlayerView exoPlayerAm;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    /**
     * A plain OpenGL surface. localGLSurfaceView below is a WebRTC SurfaceViewRenderer, not one of
     * these.
     */
    @NonNull
    public final GLSurfaceView glSurfaceViewCameraPreview;
    /**
     * These three hold bindings of included layouts, and their own fields reach the views inside
     * each include. bottomMenuLayout is typed as the abstract CallControlsBindingBase, so it
     * always holds an instance of some concrete subclass.
     */
    @NonNull
    public final CallControlsBindingBase bottomMenuLayout;
    @NonNull
    public final LivePollingBinding livePollingLayout;
    @NonNull
    public final VideoTopMenuBinding topMenuLayout;
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final LinearLayout llFloatingView;
    @NonNull
    public final LinearLayout llLoadingParent;
    @NonNull
    public final LinearLayout llProgressBar;
    @NonNull
    public final LinearLayout llText;
    /**
     * WebRTC renderers need their init call with an EGL context before they can draw frames;
     * nothing here makes that call.
     */
    @NonNull
    public final SurfaceViewRenderer localGLSurfaceView;
    @NonNull
    public final LottieAnimationView lottieAnimationView;
    @NonNull
    public final SurfaceViewRenderer pipViewRenderer;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Spinner spinner;
    @NonNull
    public final SurfaceViewRenderer studentPIPSVR;
    @NonNull
    public final SurfaceViewRenderer studentSVR;
    @NonNull
    public final TextView tvBoundText;
    @NonNull
    public final TextView tvLoadingText;
    @NonNull
    public final TextView tvTextShow;
    @NonNull
    public final TextView tvUserID;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvVideoMessage;

    /**
     * Null until a view model is given to the concrete binding.
     */
    @Nullable
    protected LiveVideoViewModel viewModel;

    protected VideoLiveBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            PlayerView exoPlayerAm, FrameLayout frameLayout, FragmentContainerView fragmentContainer,
            GLSurfaceView glSurfaceViewCameraPreview, CallControlsBindingBase bottomMenuLayout,
            LivePollingBinding livePollingLayout, VideoTopMenuBinding topMenuLayout, ImageView ivLogo,
            LinearLayout linearLayout, LinearLayout llFloatingView, LinearLayout llLoadingParent,
            LinearLayout llProgressBar, LinearLayout llText, SurfaceViewRenderer localGLSurfaceView,
            LottieAnimationView lottieAnimationView, SurfaceViewRenderer pipViewRenderer, ProgressBar progressBar,
            Spinner spinner, SurfaceViewRenderer studentPIPSVR, SurfaceViewRenderer studentSVR,
            TextView tvBoundText, TextView tvLoadingText, TextView tvTextShow, TextView tvUserID,
            TextView tvUserName, TextView tvVideoMessage) {
        // _localFieldCount sizes ViewDataBinding's table of observed fields; the subclass supplies
        // it.
        super(_bindingComponent, _root, _localFieldCount);
        this.exoPlayerAm = exoPlayerAm;
        this.frameLayout = frameLayout;
        this.fragmentContainer = fragmentContainer;
        this.glSurfaceViewCameraPreview = glSurfaceViewCameraPreview;
        this.bottomMenuLayout = bottomMenuLayout;
        this.livePollingLayout = livePollingLayout;
        this.topMenuLayout = topMenuLayout;
        this.ivLogo = ivLogo;
        this.linearLayout = linearLayout;
        this.llFloatingView = llFloatingView;
        this.llLoadingParent = llLoadingParent;
        this.llProgressBar = llProgressBar;
        this.llText = llText;
        this.localGLSurfaceView = localGLSurfaceView;
        this.lottieAnimationView = lottieAnimationView;
        this.pipViewRenderer = pipViewRenderer;
        this.progressBar = progressBar;
        this.spinner = spinner;
        this.studentPIPSVR = studentPIPSVR;
        this.studentSVR = studentSVR;
        this.tvBoundText = tvBoundText;
        this.tvLoadingText = tvLoadingText;
        this.tvTextShow = tvTextShow;
        this.tvUserID = tvUserID;
        this.tvUserName = tvUserName;
        this.tvVideoMessage = tvVideoMessage;
    }

    /**
     * Implemented by the concrete binding; setVariable calls it with whatever arrives for id 7.
     */
    public abstract void setViewModel(@Nullable LiveVideoViewModel viewModel);

    /** 7 is the viewModel variable's id, the one VideoLiveBinding's setViewModel notifies. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The cast lets null through but throws ClassCastException for any object that is not a
        // LiveVideoViewModel; other ids return false.
        if (variableId == 7) {
            setViewModel((LiveVideoViewModel) variable);
            return true;
        }
        return false;
    }
}
