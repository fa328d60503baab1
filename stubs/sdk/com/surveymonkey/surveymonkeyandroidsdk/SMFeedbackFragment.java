// Stand-in for the SurveyMonkey Android SDK's SMFeedbackFragment (no registry here serves the SDK): a plain fragment that keeps the survey's URL and page.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class SMFeedbackFragment extends Fragment {

    public static SMFeedbackFragment newInstance(String url, String html, boolean showErrors) {
        SMFeedbackFragment fragment = new SMFeedbackFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("html", html);
        args.putBoolean("showErrors", showErrors);
        fragment.setArguments(args);
        return fragment;
    }
}
