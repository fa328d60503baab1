/*
 * Shows the requested tab name and a list of home cards loaded from the data manager. Every card
 * arrives marked as loading. When the adapter binds a loading card it calls onLoading, which
 * fetches that card's content once, fills it in or flags an error, and redraws that position. All
 * requests share one CompositeDisposable that onDestroy disposes, so no result reaches the screen
 * after it is gone.
 */
package co.valmera.app.ui.common.loginV2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.wellenia.ui.WelleNiaAdapter;
import app.wellenia.ui.WelleNiaView;
import co.valmera.app.data.model.wellenia.cards.DynamicCardData;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.gravity.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The sign-in landing (home) screen: it shows the tab it was asked for
 * (PARAM_TAB_NAME) and the signed-in user's home cards from the backend in WelleNiaAdapter, whose
 * WelleNiaView it is: a loading card's content is fetched by its cache key, then the card redrawn.
 */
public class LoginLandingActivity extends BaseActivity implements WelleNiaView {

    /**
     * The adapter is given this same list, so adding cards here and notifying the adapter is how
     * they appear.
     */
    private final ArrayList<WelleNiaModel> cards = new ArrayList<>();
    /** The cards whose content was asked for: the adapter reports a loading card on each bind. */
    private final Set<WelleNiaModel> fetched = new HashSet<>();
    private final CompositeDisposable calls = new CompositeDisposable();
    private WelleNiaAdapter adapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginLandingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_landing);
        ((TextView) findViewById(R.id.landing_tab)).setText(getIntent().getStringExtra("PARAM_TAB_NAME"));
        adapter = new WelleNiaAdapter(this, cards, "home");
        adapter.setWelleNiaView(this);
        RecyclerView list = findViewById(R.id.home_cards);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        calls.add(getComponent().dataManager().getHomeCards()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> {
                    for (WelleNiaModel card : found) {
                        // Every card starts as loading so that the adapter asks for its content
                        // through onLoading when the card is drawn.
                        card.setLoading(true);
                    }
                    cards.addAll(found);
                    adapter.notifyDataSetChanged();
                }, error -> onError(error.getMessage())));
    }

    @Override
    public void onLoading(int position) {
        WelleNiaModel card = cards.get(position);
        // Set.add returns false for a card already asked for, so binding the same loading card
        // again, for example after scrolling it off and back, sends no second request.
        if (!fetched.add(card)) {
            return;
        }
        // The card's type and cache key select which content the backend returns for it.
        calls.add(getComponent().dataManager().getHomeCard(card.getType(), card.getCacheKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(content -> {
                    card.setData(new DynamicCardData(content));
                    card.setLoading(false);
                    // Redraws the position that was captured when the request was made.
                    notifyItemChanged(position);
                }, error -> {
                    // On failure the card stays marked as loading but is flagged with an error. It
                    // remains in fetched, so a later bind does not fetch it again.
                    card.setHasError(true);
                    notifyItemChanged(position);
                }));
    }

    @Override
    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super cancels pending requests, so their callbacks never touch the
        // destroyed views.
        calls.dispose();
        super.onDestroy();
    }
}
