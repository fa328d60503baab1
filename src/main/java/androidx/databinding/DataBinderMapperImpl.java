package androidx.databinding;

import android.view.View;

import app.ui.binding.ActivityChangeLanguageBinding;
import app.ui.binding.ActivityNewOnboardingBinding;
import app.ui.binding.LiveClassHeaderBinding;
import app.ui.binding.LivePollingBinding;
import app.ui.binding.RaiseHandBinding;
import app.ui.binding.VideoCallControlsBinding;
import app.ui.binding.VideoLiveBinding;
import app.ui.binding.VideoTopMenuBinding;
import co.valmera.gravity.R;

/**
 * The app's data-binding mapper, in the shape of generated code (there is no binding compiler in
 * this build): DataBindingUtil asks it for the binding of each data-binding layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_change_langauge) {
            return new ActivityChangeLanguageBinding(component, view);
        } else if (layoutId == R.layout.activity_new_onboarding) {
            return new ActivityNewOnboardingBinding(component, view);
        }
        // The live class's layouts.
        if (layoutId == R.layout.activity_video_live) {
            return new VideoLiveBinding(component, view);
        } else if (layoutId == R.layout.video_top_menu_layout) {
            return new VideoTopMenuBinding(component, view);
        } else if (layoutId == R.layout.live_polling_layout) {
            return new LivePollingBinding(component, view);
        } else if (layoutId == R.layout.video_bottom_menu_layout_new) {
            return new VideoCallControlsBinding(component, view);
        } else if (layoutId == R.layout.layout_live_class_header) {
            return new LiveClassHeaderBinding(component, view);
        } else if (layoutId == R.layout.layout_raise_hand) {
            return new RaiseHandBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_change_langauge_0".equals(tag)) {
            return R.layout.activity_change_langauge;
        } else if ("layout/activity_new_onboarding_0".equals(tag)) {
            return R.layout.activity_new_onboarding;
        }
        // The live class's layouts.
        if ("layout/activity_video_live_0".equals(tag)) {
            return R.layout.activity_video_live;
        } else if ("layout/video_top_menu_layout_0".equals(tag)) {
            return R.layout.video_top_menu_layout;
        } else if ("layout/live_polling_layout_0".equals(tag)) {
            return R.layout.live_polling_layout;
        } else if ("layout/video_bottom_menu_layout_new_0".equals(tag)) {
            return R.layout.video_bottom_menu_layout_new;
        } else if ("layout/layout_live_class_header_0".equals(tag)) {
            return R.layout.layout_live_class_header;
        } else if ("layout/layout_raise_hand_0".equals(tag)) {
            return R.layout.layout_raise_hand;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
