package androidx.databinding;

import android.view.View;

import app.ui.binding.ActivityChangeLanguageBinding;
import app.ui.binding.ActivityNewOnboardingBinding;
import app.ui.binding.ActivitySignUpBinding;
import app.ui.binding.ChatCommentBinding;
import app.ui.binding.CourseItemBindingImpl;
import app.ui.binding.ShareCardTemplateBinding;
import app.ui.binding.VideoTemplatesFragmentBindingImpl;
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
        // Data-binding group C.
        if (layoutId == R.layout.activity_sign_up) {
            return new ActivitySignUpBinding(component, view);
        } else if (layoutId == R.layout.chat_comment) {
            return new ChatCommentBinding(component, view);
        } else if (layoutId == R.layout.course_item) {
            return new CourseItemBindingImpl(component, view);
        } else if (layoutId == R.layout.share_card_template) {
            return new ShareCardTemplateBinding(component, view);
        } else if (layoutId == R.layout.video_templates_fragment) {
            return new VideoTemplatesFragmentBindingImpl(component, view);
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
        // Data-binding group C.
        switch (tag) {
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
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
