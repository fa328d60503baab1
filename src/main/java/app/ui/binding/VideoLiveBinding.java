/*
 * Data binding for a live video screen: it exposes video, renderer, loading and overlay views,
 * nests three included layouts, and keeps one TextView bound both ways to the view model's text
 * field. Changes arrive through onFieldChange() or setViewModel(), which set bits in dirtyFlags
 * and request a rebind. executeBindings() then takes and clears the bits, refreshes the text only
 * when the text-related mask is hit, and always runs the included bindings. invalidateAll(),
 * hasPendingBindings() and setLifecycleOwner() each also act on the three includes, so the nested
 * bindings stay in step with this one.
 */
package app.ui.binding;

import android.opengl.GLSurfaceView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import app.ui.live.viewmodel.LiveVideoViewModel;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;

import org.webrtc.SurfaceViewRenderer;

/**
 * Data binding for the live-video layout. dirtyFlags bits are 0x1 polling include, 0x2 bottom menu
 * include, 0x4 view-model text field, 0x8 top menu include, 0x10 view model replaced, and 0x20
 * full rebind set by invalidateAll().
 */
public class VideoLiveBinding extends VideoLiveBaseBinding {

    /**
     * Describes the three layouts included under slot 1, which the constructor reads as the
     * FrameLayout; the included bindings land in slots 3 to 5.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set. The constructor's call to invalidateAll() replaces this with 0x20.
     */
    public long dirtyFlags = -1L;

    static {
        // 27 is the total slot count, the same number later passed to mapBindings.
        includedLayouts = new ViewDataBinding.IncludedLayouts(27);
        // Include names, slot indexes and layout ids are parallel arrays: the top menu goes to
        // slot 3, polling to 4 and the bottom menu to 5, matching the casts in the constructor.
        includedLayouts.setIncludes(1, new String[]{"video_top_menu_layout", "live_polling_layout", "video_bottom_menu_layout_new"},
        new int[]{3, 4, 5},
        new int[]{ co.valmera.gravity.R.layout.video_top_menu_layout, co.valmera.gravity.R.layout.live_polling_layout,
            co.valmera.gravity.R.layout.video_bottom_menu_layout_new});
        // Views with ids take slots 6 to 26; slots 0 to 2 have no entry here.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(co.valmera.gravity.R.id.linearLayout, 6);
        viewsWithIds.put(co.valmera.gravity.R.id.llLoadingParent, 7);
        viewsWithIds.put(co.valmera.gravity.R.id.lottieAnimationView, 8);
        viewsWithIds.put(co.valmera.gravity.R.id.tvLoadingText, 9);
        viewsWithIds.put(co.valmera.gravity.R.id.glSurfaceViewCameraPreview, 10);
        viewsWithIds.put(co.valmera.gravity.R.id.localGLSurfaceView, 11);
        viewsWithIds.put(co.valmera.gravity.R.id.pip_view_renderer, 12);
        viewsWithIds.put(co.valmera.gravity.R.id.studentSVR, 13);
        viewsWithIds.put(co.valmera.gravity.R.id.studentPIPSVR, 14);
        viewsWithIds.put(co.valmera.gravity.R.id.exo_player_am, 15);
        viewsWithIds.put(co.valmera.gravity.R.id.spinner, 16);
        viewsWithIds.put(co.valmera.gravity.R.id.tvVideoMessage, 17);
        viewsWithIds.put(co.valmera.gravity.R.id.ivLogo, 18);
        viewsWithIds.put(co.valmera.gravity.R.id.llFloatingView, 19);
        viewsWithIds.put(co.valmera.gravity.R.id.llText, 20);
        viewsWithIds.put(co.valmera.gravity.R.id.tvUserName, 21);
        viewsWithIds.put(co.valmera.gravity.R.id.tvUserID, 22);
        viewsWithIds.put(co.valmera.gravity.R.id.fragmentContainer, 23);
        viewsWithIds.put(co.valmera.gravity.R.id.tvTextShow, 24);
        viewsWithIds.put(co.valmera.gravity.R.id.llProgressBar, 25);
        viewsWithIds.put(co.valmera.gravity.R.id.progressBar, 26);
    }

    public VideoLiveBinding(@NonNull DataBindingComponent bindingComponent,
    @NonNull View root) {
        // Slot 0 is the root, 1 the include container, 2 the bound TextView, 3 to 5 the includes,
        // and 6 to 26 the views mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, includedLayouts, viewsWithIds));
    }

    public VideoLiveBinding(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // The 4 reserves local field ids 0 to 3, which are the four cases handled in
        // onFieldChange().
        super(bindingComponent, root, 4
                , (PlayerView) bindings[15]
                , (FrameLayout) bindings[1]
                , (FragmentContainerView) bindings[23]
                , (GLSurfaceView) bindings[10]
                , (CallControlsBindingBase) bindings[5]
                , (LivePollingBinding) bindings[4]
                , (VideoTopMenuBinding) bindings[3]
                , (ImageView) bindings[18]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[19]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[25]
                , (LinearLayout) bindings[20]
                , (SurfaceViewRenderer) bindings[11]
                , (LottieAnimationView) bindings[8]
                , (SurfaceViewRenderer) bindings[12]
                , (ProgressBar) bindings[26]
                , (Spinner) bindings[16]
                , (SurfaceViewRenderer) bindings[14]
                , (SurfaceViewRenderer) bindings[13]
                , (TextView) bindings[2]
                , (TextView) bindings[9]
                , (TextView) bindings[24]
                , (TextView) bindings[22]
                , (TextView) bindings[21]
                , (TextView) bindings[17]);
        // Clears the tags on the three views placed without ids (the frame, the root and the bound
        // text), and setRootTag then ties this binding to the root.
        this.frameLayout.setTag(null);
        // Makes each include a child of this binding, so a rebind it requests goes through this
        // one.
        setContainedBinding(this.bottomMenuLayout);
        setContainedBinding(this.livePollingLayout);
        setContainedBinding(this.topMenuLayout);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvBoundText.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit here and on every include before any view model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs. 0x20 alone triggers a full rebind and lies inside the
            // 0x34 mask that executeBindings() tests.
            this.dirtyFlags = 32L;
        }
        // Each include is also fully invalidated, so one call here refreshes the whole tree of
        // bindings.
        this.topMenuLayout.invalidateAll();
        this.livePollingLayout.invalidateAll();
        this.bottomMenuLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own bits are checked first; then each include is asked in turn, and
            // the first one with pending work ends the search with true.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        if (this.topMenuLayout.hasPendingBindings()) {
            return true;
        }
        if (this.livePollingLayout.hasPendingBindings()) {
            return true;
        }
        if (this.bottomMenuLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@NonNull LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each include gets the same owner, so its LiveData observers follow the same lifecycle as
        // this binding's.
        this.topMenuLayout.setLifecycleOwner(lifecycleOwner);
        this.livePollingLayout.setLifecycleOwner(lifecycleOwner);
        this.bottomMenuLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration id: 0 for the polling include, 1 for the bottom menu
        // include, 2 for the text field and 3 for the top menu include; any other id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeLivePollingLayout((LivePollingBinding) object, fieldId);
            case 1 :
                return onChangeBottomMenuLayout((CallControlsBindingBase) object, fieldId);
            case 2 :
                return onChangeTextField((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeTopMenuLayout((VideoTopMenuBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeLivePollingLayout(LivePollingBinding layout, int fieldId) {
        // Only fieldId 0 sets bit 0x1; a change reported under any other field id returns false
        // and leaves the flags alone, and the other three handlers follow the same pattern with
        // their own bits.
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBottomMenuLayout(CallControlsBindingBase layout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTextField(ObservableField<String> field, int fieldId) {
        // Bit 0x4 lies inside the 0x34 mask, so a change to the text field makes the next
        // executeBindings() push the new text into the TextView.
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTopMenuLayout(VideoTopMenuBinding layout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared together under the lock, so a change flagged while
            // the rest of this method runs stays set for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LiveVideoViewModel updateLiveVideoVm = this.viewModel;
        String fieldText = null;
        ObservableField<String> updateLiveVideoVmTextField = null;
        // 0x34 covers 0x4 for text changed, 0x10 for model replaced and 0x20 for full rebind; e.g.
        // flags 0x10 give 0x10 and reload the text, while flags 0x9 from the top menu and polling
        // includes give 0 and leave the TextView alone.
        long dirtyDataBindingValue = dirtyFlags & 0x34L;
        if (dirtyDataBindingValue != 0) {
            // With no view model, updateLiveVideoVmTextField stays null, so fieldText stays null
            // and null is what reaches setText below.
            if (updateLiveVideoVm != null) {
                updateLiveVideoVmTextField = updateLiveVideoVm.getTextField();
            }
            // Called even when the field is null. Id 2 must match the case onFieldChange() routes to
            // onChangeTextField.
            updateRegistration(2, updateLiveVideoVmTextField);


            if (updateLiveVideoVmTextField != null) {
                fieldText = updateLiveVideoVmTextField.get();
            }
        }
        if (dirtyDataBindingValue != 0) {
            TextViewBindingAdapter.setText(this.tvBoundText, fieldText);
        }
        // Only a full rebind attaches the watcher, so it is set once per invalidateAll() rather
        // than on every text change.
        if ((dirtyFlags &0x20L) != 0) {
            // Hooks up the listener that writes edited text back to the view model
            TextViewBindingAdapter.setTextWatcher(this.tvBoundText, null, null, null, pollingListener);
        }
        // These run on every pass whatever the bits are, and each include decides from its own
        // flags whether it has work to do.
        ViewDataBinding.executeBindingsOn(this.topMenuLayout);
        ViewDataBinding.executeBindingsOn(this.livePollingLayout);
        ViewDataBinding.executeBindingsOn(this.bottomMenuLayout);
    }

    @Override
    public void setViewModel(@Nullable LiveVideoViewModel UpdateLiveVideoVm) {
        // Stored before the bit is set and the rebind is requested, so executeBindings() reads the
        // new model.
        this.viewModel = UpdateLiveVideoVm;
        synchronized(this) {
            // Bit 0x10 makes the next executeBindings() read the text field from the new model.
            this.dirtyFlags |= 0x10L;
        }
        // Announces property id 7 to observers of this binding; the rebind request that follows
        // leads to executeBindings() picking up bit 0x10.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before
     * invalidateAll() is called there.
     */
    public androidx.databinding.InverseBindingListener pollingListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the TextView's current text and writes it into the current model's field; if
            // the model or its field is null, the edit is dropped. Writing the field can set 0x4
            // through onChangeTextField(), so a later rebind pushes the same text back to the
            // view.
            String text = TextViewBindingAdapter.getTextString(tvBoundText);
            LiveVideoViewModel updateLiveVideoVm = viewModel;
            ObservableField<String> updateLiveVideoVmTextField = null;
            if (updateLiveVideoVm != null) {
                updateLiveVideoVmTextField = updateLiveVideoVm.getTextField();
            }

            if (updateLiveVideoVmTextField != null) {
                updateLiveVideoVmTextField.set(text);
            }
        }
    };
}
