package co.valmera.app.ui.common.surveymonkey;

import co.valmera.app.ui.base.BaseActivity;

/** Shows a SurveyMonkey survey: it only opens. */
public class SMSurveyActivity extends BaseActivity {
}
