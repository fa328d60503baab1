package co.valmera.app.ui.common.aboutus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import co.valmera.app.ui.base.BaseActivity;

/** Shows a web page (e.g. a course's terms), outside the first commit: the least its callers need. */
public class CommonWebViewActivity extends BaseActivity {

    public static Intent createIntent(Context context, @Nullable String url) {
        return new Intent(context, CommonWebViewActivity.class).putExtra("PARAM_URL", url);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("PARAM_URL"));
    }
}
