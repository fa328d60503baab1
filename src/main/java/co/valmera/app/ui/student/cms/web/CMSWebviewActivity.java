package co.valmera.app.ui.student.cms.web;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's test and solution pages: the least its callers need, the
 * page of PARAM_CMS_URL in a web view.
 */
public class CMSWebviewActivity extends AppCompatActivity {

    public static final String PARAM_CMS_URL = "PARAM_CMS_URL";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(PARAM_CMS_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
