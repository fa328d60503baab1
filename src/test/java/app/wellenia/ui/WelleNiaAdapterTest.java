/*
 * Checks the home screen's card list end to end. signIn points the rx io scheduler at a
 * TestScheduler, stores a token for user 10 and seeds the stub backend with cards. Each test then
 * opens LoginLandingActivity and moves its network work forward with settle. Nothing reaches the
 * screen until settle runs the queued io actions and idles the main looper, so a test can check
 * the loading state between passes. Holders are read by adapter position, which works only because
 * the tall screen qualifier lays every card out at once.
 */
package app.wellenia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.wellenia.ui.viewholders.*;
import co.valmera.app.BackendRule;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.ui.common.loginV2.LoginLandingActivity;
import co.valmera.app.utils.AppConstants.WelleNia;
import co.valmera.app.utils.ImageLoader;
import co.valmera.gravity.R;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The home screen (LoginLandingActivity) shows the signed-in user's home cards in WelleNiaAdapter. */
@RunWith(RobolectricTestRunner.class)
// A screen tall enough to lay out every card at once.
@Config(qualifiers = "h8000dp")
public class WelleNiaAdapterTest {

    /**
     * Cards are stored per user id. signIn also seeds a card for USER + 1 (11), which must never
     * appear in this user's list.
     */
    private static final int USER = 10;

    @Rule
    public BackendRule backendRule = new BackendRule();
    /** The screen's calls run here, when the test lets them. */
    private final TestScheduler io = new TestScheduler();
    private RecyclerView list;

    @Before
    public void signIn() {
        // BackendRule's before() runs ahead of this method and installs a thread-pool io
        // scheduler. Replacing it with the TestScheduler means no io work runs until settle calls
        // triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        // The stub backend issues a token for user 10, and it is stored under "token" in the app's
        // preferences so the screen's requests are made as that user.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString("token", backendRule.backend.signIn(1, USER, "Asha")).commit();
        // Another user's card, which this user's screen never shows.
        backendRule.backend.homeCards().put(USER + 1, "CONTENT_CAROUSEL", "popular_courses", text("Theirs"));
    }

    @After
    public void resetSchedulers() {
        // Clears the TestScheduler handler; BackendRule's after() runs later and sets the io
        // handler to null again.
        RxJavaPlugins.reset();
    }

    /**
     * The card's type travels as the enum's name, e.g. "CONTENT_CAROUSEL". The cache key tells
     * cards of one type apart, as with the two course lists in the loading test.
     */
    private void put(WelleNia type, String cacheKey, Object content) {
        backendRule.backend.homeCards().put(USER, type.name(), cacheKey, content);
    }

    /**
     * Builds the plain content shape. For example, text("Popular courses", "Physics XI", "Maths
     * XII") gives a title and a two-item list, shown as the card title and as "Physics XI\nMaths
     * XII". With no items the list is empty, and Map.of throws on a null title.
     */
    private static Map<String, Object> text(String title, String... items) {
        return Map.of("title", title, "items", Arrays.asList(items));
    }

    /** Opens the home screen as its callers do; the list of cards comes back. */
    private void open() {
        // setup() takes the activity through create, start and resume, so the adapter is attached
        // before the list is looked up.
        LoginLandingActivity screen = Robolectric.buildActivity(LoginLandingActivity.class,
                LoginLandingActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        list = screen.findViewById(R.id.home_cards);
        // This first pass fetches the card list. Each card's own content request is only queued by
        // it, so cards still show their loaders afterwards.
        settle();
    }

    /** Runs the screen's pending calls, then what they hand back to the main thread. */
    private void settle() {
        // Order matters: io results are handed to the main looper, so idling first would find
        // nothing to deliver.
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DynamicCardViewHolder holder(int position) {
        // Returns null for a position that is not laid out, so later calls on it would throw on a
        // screen too short to show every card.
        return (DynamicCardViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private String title(int position) {
        // Expects every holder to contain R.id.card_title; a holder without it fails here.
        return ((TextView) holder(position).itemView.findViewById(R.id.card_title)).getText().toString();
    }

    @Test
    public void eachTypeGetsItsHolderAndAnUnknownTypeAnEmptyCard() {
        // Ordered to match WelleNia.values() one for one: holders[i] is the class expected for
        // types[i].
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
        // Guards the pairing above with 39 enum values against 39 holder classes, so a new type
        // fails here instead of misaligning the loop.
        assertEquals(39, types.length);
        for (WelleNia type : types) {
            // FEEDBACK_CONTENT_RATING is tested before the FEEDBACK_ prefix branch; in the other
            // order it would receive the question-and-options shape. Using the type's name as
            // cache key gives every card a distinct key.
            put(type, type.name(), type == WelleNia.FEEDBACK_CONTENT_RATING ? Map.of("courseName", "Physics XI")
                    : type == WelleNia.WEB_VIEW ? Map.of("url", "https://example.com/offer")
                    : type.name().startsWith("FEEDBACK_") ? Map.of("question", "How was it?", "options", List.of("Good"))
                    : text(type.name()));
        }
        // A type the app doesn't know reaches it as null (Gson's value for an unknown enum name).
        backendRule.backend.homeCards().put(USER, "NOT_A_CARD", "unknown", text("Unknown"));
        // open() settles once, which fetches the list. The second settle runs the per-card content
        // fetches that the first pass queued.
        open();
        settle();

        for (int i = 0; i < types.length; i++) {
            DynamicCardViewHolder holder = holder(i);
            // The list keeps the order the cards were put in, so position i holds types[i]. The
            // message names the type that failed.
            assertSame(types[i].name(), holders[i], holder.getClass());
            // The adapter's view type is the enum's numeric value.
            assertEquals(types[i].name(), types[i].getValue(), holder.getItemViewType());
            // Every card, whatever its type, carries the same light grey background.
            assertEquals(Color.parseColor("#f1f1f1"), ((ColorDrawable) holder.itemView.getBackground()).getColor());
            assertEquals(types[i].name(), View.VISIBLE, holder.contentView().getVisibility());
        }
        // The unknown card was put last, so it sits at position 39, after all known types. It
        // falls back to NoneCardViewHolder with view type -1.
        assertSame(NoneCardViewHolder.class, holder(types.length).getClass());
        assertEquals(-1, holder(types.length).getItemViewType());
        // 40 items: the 39 known types plus the unknown one. The card stored for user 11 adds
        // nothing.
        assertEquals(types.length + 1, list.getAdapter().getItemCount());
        // An unknown name maps to -1, and -1 maps back to no enum value.
        assertEquals(-1, WelleNia.valueOfType("NOT_A_CARD"));
        assertNull(WelleNia.getInstance(-1));
    }

    @Test
    public void loadingCardsShimmerUntilTheScreenFetchesThemAndFailedCardsShowAnErrorOnlyForTheCoOwnersCourses() {
        // Three cards in order: one with content at position 0, then the two course lists at
        // positions 1 and 2.
        put(WelleNia.CONTENT_CAROUSEL, "popular_courses", text("Popular courses", "Physics XI", "Maths XII"));
        // Listed with no content: their fetch fails.
        put(WelleNia.COURSE_LISTING_FILTER_SORT_1, "Coowner_My_Courses", null);
        put(WelleNia.COURSE_LISTING_FILTER_SORT_1, "trending", null);
        open();

        // Only the list fetch has run so far, so the first card is still loading.
        ShimmerFrameLayout loader = holder(0).loaderView();
        assertEquals(View.VISIBLE, loader.getVisibility());
        // The loader is padded 8 dp above and below, converted through dpToPx so the check holds
        // at any screen density.
        int padding = (int) ImageLoader.dpToPx(8f);
        assertEquals(Arrays.asList(padding, padding), Arrays.asList(loader.getPaddingTop(), loader.getPaddingBottom()));
        assertEquals(View.GONE, holder(0).contentView().getVisibility());

        // Runs the queued content fetches and delivers their results.
        settle();
        DynamicCardViewHolder loaded = holder(0);
        assertEquals(View.GONE, loaded.loaderView().getVisibility());
        assertEquals(View.VISIBLE, loaded.contentView().getVisibility());
        assertEquals("Popular courses", title(0));
        assertEquals("Physics XI\nMaths XII",
                ((TextView) loaded.itemView.findViewById(R.id.card_text)).getText().toString());
        // Neither course list has content: both fail, and only the co-owner's shows its error.
        for (int i = 1; i <= 2; i++) {
            // Position 1 has cache key Coowner_My_Courses and position 2 has trending. Once
            // failed, both hide loader and content, and only position 1 shows its error view.
            assertEquals(View.GONE, holder(i).loaderView().getVisibility());
            assertEquals(View.GONE, holder(i).contentView().getVisibility());
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, holder(i).errorView().getVisibility());
        }
    }

    @Test
    public void feedbackAndWebCardsShowTheirTypesContentAndTheScreenRedrawsTheirEdits() {
        // Five cards at positions 0 to 4, in the order put: star rating, options, free text,
        // course rating, web page.
        put(WelleNia.FEEDBACK_STAR, "rate_class", Map.of("question", "Rate your class"));
        put(WelleNia.FEEDBACK_OPTIONS, "pace", Map.of("question", "Pace?", "options", List.of("Slow", "Right")));
        put(WelleNia.FEEDBACK_INPUT, "more", Map.of("question", "Anything else?"));
        put(WelleNia.FEEDBACK_CONTENT_RATING, "rate_course", Map.of("courseName", "Physics XI"));
        put(WelleNia.WEB_VIEW, "offer", Map.of("url", "https://example.com/offer"));
        open();
        // After open() every card is still waiting for its content fetch.
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, holder(i).loaderView().getVisibility());
            assertEquals(View.GONE, holder(i).contentView().getVisibility());
        }

        settle();
        // Feedback cards show their question as the title, and the course-rating card shows its
        // course name there.
        assertEquals(Arrays.asList("Rate your class", "Pace?", "Anything else?", "Physics XI"),
                Arrays.asList(title(0), title(1), title(2), title(3)));
        RadioGroup options = holder(1).itemView.findViewById(R.id.feedback_options);
        assertEquals("Slow", ((RadioButton) options.getChildAt(0)).getText().toString());
        // Robolectric renders no page, so the shadow's last loaded URL is what shows the web card
        // loaded its url field.
        WebView page = holder(4).itemView.findViewById(R.id.card_content);
        assertEquals("https://example.com/offer", shadowOf(page).getLastLoadedUrl());

        RatingBar stars = holder(0).itemView.findViewById(R.id.feedback_rating);
        // Calls the bar's listener directly with fromUser true, as a user's touch would report it;
        // setRating would report fromUser false.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4f, true);
        options.getChildAt(1).performClick();
        ((EditText) holder(2).itemView.findViewById(R.id.feedback_comment)).setText(" More tests, please ");
        // The comment was entered with surrounding spaces, and the redraw below expects it without
        // them once submitted.
        holder(2).itemView.findViewById(R.id.feedback_submit).performClick();
        RatingBar course = holder(3).itemView.findViewById(R.id.feedback_rating);
        course.getOnRatingBarChangeListener().onRatingChanged(course, 3f, true);
        // The page reports its height once loaded (Robolectric renders nothing, so the test reports it).
        ((WelleNiaAdapter) list.getAdapter()).updateWebViewHeight(4, 640);
        settle();

        // Each card is drawn again from the edit stored in it.
        assertEquals(4f, ((RatingBar) holder(0).itemView.findViewById(R.id.feedback_rating)).getRating(), 0f);
        // Looked up again after the redraw instead of reusing the group read before the edits.
        RadioGroup redrawn = holder(1).itemView.findViewById(R.id.feedback_options);
        assertTrue(((RadioButton) redrawn.getChildAt(1)).isChecked());
        assertEquals("More tests, please",
                ((EditText) holder(2).itemView.findViewById(R.id.feedback_comment)).getText().toString());
        assertEquals(3f, ((RatingBar) holder(3).itemView.findViewById(R.id.feedback_rating)).getRating(), 0f);
        // The web card's content view takes the reported 640 as its layout height.
        assertEquals(640, holder(4).itemView.findViewById(R.id.card_content).getLayoutParams().height);
    }
}
