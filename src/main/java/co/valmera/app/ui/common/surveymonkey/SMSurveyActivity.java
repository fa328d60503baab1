package co.valmera.app.ui.common.surveymonkey;

import co.valmera.app.ui.base.BaseActivity;

/** Shows a SurveyMonkey survey, outside the first commit: it only opens. */
public class SMSurveyActivity extends BaseActivity {
}
