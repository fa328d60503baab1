package androidx.databinding;

import android.view.View;

import app.ui.binding.ActivityChangeLanguageBinding;
import app.ui.binding.ActivityNewOnboardingBinding;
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
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
