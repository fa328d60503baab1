/*
 * Resolves the layout tags that DataBindingUtil reads, of the form "layout/<name>_0", to layout
 * ids, and builds the binding class for a given layout id over a single root view. Both switches
 * list the same thirteen layouts. The array form of getDataBinder and convertBrIdToString always
 * return null. getLayoutId returns 0 for a tag it does not know, and getDataBinder returns null
 * for a layout it does not know, so an unlisted layout gets no binding.
 */
package androidx.databinding;

import android.view.View;

import app.ui.binding.ActivityChangeLanguageBinding;
import app.ui.binding.ActivityNewOnboardingBinding;
import app.ui.binding.ActivitySignUpBinding;
import app.ui.binding.ChatCommentBinding;
import app.ui.binding.CourseItemBindingImpl;
import app.ui.binding.LiveClassHeaderBinding;
import app.ui.binding.LivePollingBinding;
import app.ui.binding.RaiseHandBinding;
import app.ui.binding.ShareCardTemplateBinding;
import app.ui.binding.VideoCallControlsBinding;
import app.ui.binding.VideoLiveBinding;
import app.ui.binding.VideoTemplatesFragmentBindingImpl;
import app.ui.binding.VideoTopMenuBinding;
import co.valmera.gravity.R;

/**
 * The app's data-binding mapper, in the shape of generated code (there is no binding compiler in
 * this build): DataBindingUtil asks it for the binding of each data-binding layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each case constructs the binding class paired with that layout over the given root view,
        // for example R.layout.course_item gives a CourseItemBindingImpl. The names do not always
        // match: activity_video_live maps to VideoLiveBinding and video_bottom_menu_layout_new
        // maps to VideoCallControlsBinding.
        switch (layoutId) {
            case R.layout.activity_change_langauge:
                return new ActivityChangeLanguageBinding(component, view);
            case R.layout.activity_new_onboarding:
                return new ActivityNewOnboardingBinding(component, view);
            case R.layout.activity_sign_up:
                return new ActivitySignUpBinding(component, view);
            case R.layout.chat_comment:
                return new ChatCommentBinding(component, view);
            case R.layout.course_item:
                return new CourseItemBindingImpl(component, view);
            case R.layout.share_card_template:
                return new ShareCardTemplateBinding(component, view);
            case R.layout.video_templates_fragment:
                return new VideoTemplatesFragmentBindingImpl(component, view);
            case R.layout.activity_video_live:
                return new VideoLiveBinding(component, view);
            case R.layout.video_top_menu_layout:
                return new VideoTopMenuBinding(component, view);
            case R.layout.live_polling_layout:
                return new LivePollingBinding(component, view);
            case R.layout.video_bottom_menu_layout_new:
                return new VideoCallControlsBinding(component, view);
            case R.layout.layout_live_class_header:
                return new LiveClassHeaderBinding(component, view);
            case R.layout.layout_raise_hand:
                return new RaiseHandBinding(component, view);
            // Any layout id outside the thirteen listed gets null rather than a binding.
            default:
                return null;
        }
    }

    /**
     * Layouts whose root is several views are not mapped, so for any layout id this returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Only the "_0" suffix is matched, so "layout/chat_comment_0" gives R.layout.chat_comment,
        // while the same layout with any other suffix falls through to 0.
        switch (tag) {
            case "layout/activity_change_langauge_0":
                return R.layout.activity_change_langauge;
            case "layout/activity_new_onboarding_0":
                return R.layout.activity_new_onboarding;
            case "layout/activity_sign_up_0":
                return R.layout.activity_sign_up;
            case "layout/chat_comment_0":
                return R.layout.chat_comment;
            case "layout/course_item_0":
                return R.layout.course_item;
            case "layout/share_card_template_0":
                return R.layout.share_card_template;
            case "layout/video_templates_fragment_0":
                return R.layout.video_templates_fragment;
            case "layout/activity_video_live_0":
                return R.layout.activity_video_live;
            case "layout/video_top_menu_layout_0":
                return R.layout.video_top_menu_layout;
            case "layout/live_polling_layout_0":
                return R.layout.live_polling_layout;
            case "layout/video_bottom_menu_layout_new_0":
                return R.layout.video_bottom_menu_layout_new;
            case "layout/layout_live_class_header_0":
                return R.layout.layout_live_class_header;
            case "layout/layout_raise_hand_0":
                return R.layout.layout_raise_hand;
            // Android resource ids are never 0, so 0 marks a tag that matched no layout.
            default:
                return 0;
        }
    }

    /**
     * BR ids are not mapped to names: every id gives null.
     */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
