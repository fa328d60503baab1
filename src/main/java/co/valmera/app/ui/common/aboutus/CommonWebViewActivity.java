package co.valmera.app.ui.common.aboutus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import co.valmera.app.ui.base.BaseActivity;

/**
 * Shows a web page (e.g. a course's terms): the least its callers need.
 * Opened for a result (the image library), a tapped link comes back as the pick: "data" holds
 * imgUrl (the link) and imgTitle (its file name).
 */
public class CommonWebViewActivity extends BaseActivity {

    public static Intent createIntent(Context context, @Nullable String url) {
        return new Intent(context, CommonWebViewActivity.class).putExtra("PARAM_URL", url);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (getCallingActivity() == null) {
                    return false;
                }
                Bundle pick = new Bundle();
                pick.putString("imgUrl", url);
                pick.putString("imgTitle", Uri.parse(url).getLastPathSegment());
                setResult(RESULT_OK, new Intent().putExtra("data", pick));
                finish();
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("PARAM_URL"));
    }
}
