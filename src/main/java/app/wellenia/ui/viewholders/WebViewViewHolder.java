/*
 * Shows a card's web page at the height its model stores. bind sizes the WebView and loads the URL
 * only if it differs from the page already shown. When a page finishes loading, the client
 * measures it and reports any changed height through onHeight, together with the holder's adapter
 * position.
 */
package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.wellenia.ui.DynamicCardViewHolder;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;
import co.valmera.app.data.model.wellenia.webview.WebViewModel;
import co.valmera.gravity.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The web-page card (WEB_VIEW): it loads the page, reports the page's height in pixels once loaded
 * (onHeight), and is sized to the height its model holds.
 */
public class WebViewViewHolder extends DynamicCardViewHolder {

    private final WebView webView;

    public WebViewViewHolder(View itemView, int viewType, Context context,
            Function2<Integer, Integer, Unit> onHeight) {
        super(itemView, viewType, context);
        webView = itemView.findViewById(R.id.card_content);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // getContentHeight is in CSS pixels, so it is scaled by the screen density; 400 at
                // density 2.5 gives 1000, and the int cast drops any fraction.
                int height = (int) (view.getContentHeight() * view.getResources().getDisplayMetrics().density);
                // A page already laid out at its measured height is not reported again.
                if (height != view.getLayoutParams().height) {
                    onHeight.invoke(getAdapterPosition(), height);
                }
            }
        });
    }

    @Override
    public void bind(WelleNiaModel model) {
        if (model.getData() == null) {
            return; // still loading: the adapter shows its shimmer
        }
        WebViewModel page = (WebViewModel) model.getData().getData();
        // A stored height of zero or less means not measured yet, so the view wraps its content
        // instead.
        int height = page.getHeight() > 0 ? page.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        webView.getLayoutParams().height = height;
        webView.requestLayout();
        // Skipping an identical URL avoids reloading the page on every rebind, which would also
        // fire onPageFinished again.
        if (!page.getUrl().equals(webView.getUrl())) {
            webView.loadUrl(page.getUrl());
        }
    }
}
