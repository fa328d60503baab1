package app.wellenia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static co.valmera.app.BackendRule.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.wellenia.ui.viewholders.*;
import co.valmera.app.BackendRule;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.wellenia.Feedback.FeedbackModel;
import co.valmera.app.data.model.wellenia.cards.DynamicCardData;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackModel;
import co.valmera.app.data.model.wellenia.webview.WebViewModel;
import co.valmera.app.utils.AppConstants.WelleNia;
import co.valmera.app.utils.ImageLoader;
import co.valmera.app.utils.rx.SchedulerProvider;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class WelleNiaAdapterTest {

    @Rule
    public BackendRule backendRule = new BackendRule();
    private final ArrayList<WelleNiaModel> cards = new ArrayList<>();
    private WelleNiaAdapter adapter;
    private RecyclerView list;
    private final Host host = new Host();

    /** The home screen as it hosts the adapter: it fetches a loading card's content once, then redraws it. */
    private class Host implements WelleNiaView {
        final List<Integer> loading = new ArrayList<>();
        final List<Integer> redrawn = new ArrayList<>();
        final Set<WelleNiaModel> fetched = new HashSet<>();

        @Override
        public void onLoading(int position) {
            loading.add(position);
            WelleNiaModel card = cards.get(position);
            if (!fetched.add(card)) {
                return;
            }
            AppDataManager data =
                    ((ValmeraApplication) RuntimeEnvironment.getApplication()).getComponent().dataManager();
            SchedulerProvider schedulers = new SchedulerProvider();
            data.getHomeCard(card.getCacheKey()).subscribeOn(schedulers.io()).observeOn(schedulers.ui())
                    .subscribe(content -> {
                        card.setData(new DynamicCardData(content));
                        card.setLoading(false);
                        notifyItemChanged(position);
                    }, error -> {
                        card.setHasError(true);
                        notifyItemChanged(position);
                    });
        }

        @Override
        public void notifyItemChanged(int position) {
            redrawn.add(position);
            adapter.notifyItemChanged(position);
        }
    }

    /** Shows the cards in a RecyclerView, laid out at once (so binding happens before any fetch returns). */
    private void show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new WelleNiaAdapter(activity, cards, "home");
        adapter.setWelleNiaView(host);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40000));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 40000);
    }

    private static WelleNiaModel card(WelleNia type, String cacheKey, Object data) {
        WelleNiaModel card = new WelleNiaModel(type, cacheKey);
        card.setData(data == null ? null : new DynamicCardData(data));
        card.setLoading(data == null && cacheKey != null);
        return card;
    }

    private DynamicCardViewHolder holder(int position) {
        return (DynamicCardViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void eachTypeGetsItsHolderAndAnUnknownTypeAnEmptyCard() {
        Class<?>[] holders = {PaymentCardViewHolder.class, MajorActionsViewHolder.class,
                AdvertisementViewHolder.class, UpcomingEventsViewHolder.class, ContentCarouselViewHolder.class,
                ContinueLearningViewHolder.class, EmptyCardViewHolder.class, InfoOneViewHolder.class,
                InfoTwoViewHolder.class, FocusContentViewHolder.class, FeedbackStarViewHolder.class,
                SubscriptionEndViewHolder.class, TextListViewHolder.class, FeedbackContentRatingViewHolder.class,
                FeedbackInputViewHolder.class, FeedbackOptionsViewHolder.class, StatCardViewHolder.class,
                ShareAppViewHolder.class, CarouselTextOneViewHolder.class, EzCreditViewHolder.class,
                ContentCarouselInlineJwViewHolder.class, ProgressCardViewHolder.class, ShareAppNewViewHolder.class,
                GamesViewHolder.class, KycChangeViewHolder.class, KycVideoViewHolder.class,
                UpcomingLiveClassesViewHolder.class, LiveClassesViewHolder.class,
                ContentCarouselImageDescriptionViewHolder.class, CarouselFeaturedViewHolder.class,
                CarouselTextTwoViewHolder.class, CarouselTextThreeViewHolder.class, StaggeredCardsViewHolder.class,
                ContentCarouselTitleTagViewHolder.class, EnquiriesViewHolder.class, WebViewViewHolder.class,
                CourseImageCarouselViewHolder.class, StatsTilesViewHolder.class, PurchaseCourseViewHolder.class};
        WelleNia[] types = WelleNia.values();
        assertEquals(39, types.length);
        for (WelleNia type : types) {
            Object data = type == WelleNia.FEEDBACK_CONTENT_RATING ? new CourseFeedbackModel("Physics XI")
                    : type == WelleNia.WEB_VIEW ? new WebViewModel("https://example.com/offer")
                    : type.name().startsWith("FEEDBACK_") ? new FeedbackModel("How was it?", Arrays.asList("Good"))
                    : null;
            cards.add(card(type, null, data));
        }
        // A type the app doesn't know reaches it as null (Gson's value for an unknown enum name).
        cards.add(card(null, null, null));
        show();

        for (int i = 0; i < types.length; i++) {
            DynamicCardViewHolder holder = holder(i);
            assertSame(types[i].name(), holders[i], holder.getClass());
            assertEquals(types[i].name(), types[i].getValue(), holder.getItemViewType());
            assertEquals(Color.parseColor("#f1f1f1"), ((ColorDrawable) holder.itemView.getBackground()).getColor());
            assertEquals(types[i].name(), View.VISIBLE, holder.contentView().getVisibility());
        }
        assertSame(NoneCardViewHolder.class, holder(types.length).getClass());
        assertEquals(-1, holder(types.length).getItemViewType());
        assertEquals(-1, WelleNia.valueOfType("NOT_A_CARD"));
        assertNull(WelleNia.getInstance(-1));
        assertTrue(host.loading.isEmpty());
    }

    @Test
    public void loadingCardsShimmerUntilTheHostFetchesThemAndFailedCardsShowAnErrorOnlyForTheCoOwnersCourses()
            throws Exception {
        backendRule.backend.homeCards().put("popular_courses", "Popular courses", "Physics XI", "Maths XII");
        cards.add(card(WelleNia.CONTENT_CAROUSEL, "popular_courses", null));
        cards.add(card(WelleNia.COURSE_LISTING_FILTER_SORT_1, "Coowner_My_Courses", null));
        cards.add(card(WelleNia.COURSE_LISTING_FILTER_SORT_1, "trending", null));
        show();

        ShimmerFrameLayout loader = holder(0).loaderView();
        assertEquals(View.VISIBLE, loader.getVisibility());
        assertTrue(loader.isShimmerStarted());
        int padding = (int) ImageLoader.dpToPx(8f);
        assertEquals(Arrays.asList(padding, padding), Arrays.asList(loader.getPaddingTop(), loader.getPaddingBottom()));
        assertEquals(View.GONE, holder(0).contentView().getVisibility());
        assertEquals(Arrays.asList(0, 1, 2), host.loading);

        idleUntil(() -> host.redrawn.size() == 3);
        shadowOf(Looper.getMainLooper()).idle();

        DynamicCardViewHolder loaded = holder(0);
        assertEquals(View.GONE, loaded.loaderView().getVisibility());
        assertFalse(loaded.loaderView().isShimmerStarted());
        assertEquals(View.VISIBLE, loaded.contentView().getVisibility());
        TextView title = loaded.itemView.findViewById(R.id.card_title);
        TextView text = loaded.itemView.findViewById(R.id.card_text);
        assertEquals("Popular courses", title.getText().toString());
        assertEquals("Physics XI\nMaths XII", text.getText().toString());
        // Neither course list is on the backend: both fail, and only the co-owner's shows its error.
        for (int i = 1; i <= 2; i++) {
            assertTrue(cards.get(i).getHasError());
            assertEquals(View.GONE, holder(i).loaderView().getVisibility());
            assertEquals(View.GONE, holder(i).contentView().getVisibility());
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, holder(i).errorView().getVisibility());
        }
    }

    @Test
    public void feedbackAndWebCardsShimmerWhileLoading() {
        WelleNia[] types = {WelleNia.FEEDBACK_STAR, WelleNia.FEEDBACK_OPTIONS, WelleNia.FEEDBACK_INPUT,
                WelleNia.FEEDBACK_CONTENT_RATING, WelleNia.WEB_VIEW};
        for (WelleNia type : types) {
            cards.add(card(type, "feedback_" + type.getValue(), null));
        }
        show();

        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i].name(), View.VISIBLE, holder(i).loaderView().getVisibility());
            assertEquals(types[i].name(), View.GONE, holder(i).contentView().getVisibility());
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), host.loading);
    }

    @Test
    public void feedbackAndWebCardsStoreTheirEditsAndTheHostRedrawsThem() {
        cards.add(card(WelleNia.FEEDBACK_STAR, null, new FeedbackModel("Rate your class", null)));
        cards.add(card(WelleNia.FEEDBACK_OPTIONS, null, new FeedbackModel("Pace?", Arrays.asList("Slow", "Right"))));
        cards.add(card(WelleNia.FEEDBACK_INPUT, null, new FeedbackModel("Anything else?", null)));
        cards.add(card(WelleNia.FEEDBACK_CONTENT_RATING, null, new CourseFeedbackModel("Physics XI")));
        cards.add(card(WelleNia.WEB_VIEW, null, new WebViewModel("https://example.com/offer")));
        show();
        List<DynamicCardData> before = new ArrayList<>();
        for (WelleNiaModel card : cards) {
            before.add(card.getData());
        }

        RatingBar stars = holder(0).itemView.findViewById(R.id.feedback_rating);
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4f, true);
        ((RadioGroup) holder(1).itemView.findViewById(R.id.feedback_options)).getChildAt(1).performClick();
        ((EditText) holder(2).itemView.findViewById(R.id.feedback_comment)).setText(" More tests, please ");
        holder(2).itemView.findViewById(R.id.feedback_submit).performClick();
        RatingBar course = holder(3).itemView.findViewById(R.id.feedback_rating);
        course.getOnRatingBarChangeListener().onRatingChanged(course, 3f, true);
        WebView page = holder(4).itemView.findViewById(R.id.card_content);
        assertEquals("https://example.com/offer", shadowOf(page).getLastLoadedUrl());
        // The page reports its height once loaded (0 here: Robolectric renders nothing); the next bind
        // sizes the card to the height stored.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://example.com/offer");
        adapter.updateWebViewHeight(4, 640);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 4), host.redrawn);
        for (int i = 0; i < cards.size(); i++) {
            assertNotSame(before.get(i), cards.get(i).getData());
        }
        assertEquals(4, ((FeedbackModel) cards.get(0).getData().getData()).getRating());
        assertEquals("Right", ((FeedbackModel) cards.get(1).getData().getData()).getSelectedOption());
        assertEquals("More tests, please", ((FeedbackModel) cards.get(2).getData().getData()).getComment());
        assertEquals(3, ((CourseFeedbackModel) cards.get(3).getData().getData()).getRating());
        assertEquals(4f, ((RatingBar) holder(0).itemView.findViewById(R.id.feedback_rating)).getRating(), 0f);
        assertEquals(640, holder(4).itemView.findViewById(R.id.card_content).getLayoutParams().height);
    }
}
