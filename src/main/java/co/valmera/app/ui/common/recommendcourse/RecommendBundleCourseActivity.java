package co.valmera.app.ui.common.recommendcourse;

import co.valmera.app.ui.base.BaseActivity;

/** Recommends a bundle of courses before a purchase: it only opens. */
public class RecommendBundleCourseActivity extends BaseActivity {
}
