/*
 * Shows one student's results for one test. onCreate needs the test and batch parcelables from the
 * intent. It then injects the presenter, binds the views and calls loadScreen, which fills the
 * static test header and asks the presenter for stats. The presenter answers through
 * showTestStats. That method picks an ongoing or a done layout, fills the first-attempt and
 * last-attempt cards and the reattempt controls, and then binds the challenge cards and the
 * shareable score card. Clicks open solutions, the leaderboard, deeplinks, a peer-challenge page
 * or a WhatsApp share. Returning from the peer-challenge page with request code 1231 fetches the
 * stats again.
 */
package co.valmera.app.ui.student.testdetails;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.data.model.common.deeplink.DeeplinkModel;
import co.valmera.app.data.model.leaderboard.WhatsAppSharingContent;
import co.valmera.app.data.model.peerchallenge.FooterCard;
import co.valmera.app.data.model.peerchallenge.ScoreBoardCard;
import co.valmera.app.data.model.peerchallenge.ScoreBoardSummary;
import co.valmera.app.data.model.student.TestLinkModel;
import co.valmera.app.data.model.tests.stats.BatchStats;
import co.valmera.app.data.model.tests.student.StudentTestStats;
import co.valmera.app.data.model.tests.student.StudentTestStatsv2;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.common.appSharability.data.AppSharingData;
import co.valmera.app.ui.common.appSharability.data.TemplateData;
import co.valmera.app.ui.common.leaderboard.LeaderBoardActivity;
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity;
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity;
import co.valmera.app.ui.student.peerchallenge.PeerChallengeWebViewActivity;
import co.valmera.app.ui.student.testdetails.givetest.WebTestActivity;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.analytics.AnalyticsTracker;
import co.valmera.app.data.analytics.events.EventLogger;
import co.valmera.app.ui.common.utils.BatchUtils;
import co.valmera.app.ui.base.ActivityComponent;
import core.app.base.ui.student.tests.ChallengeSectionAdapter;
import core.app.base.ui.student.tests.details.TestDetailsPresenter;
import core.app.base.ui.student.tests.details.TestDetailsView;
import co.valmera.app.utils.DateUtils2;
import co.valmera.app.utils.DeepLinkHelper;
import co.valmera.app.utils.ImageLoader;
import co.valmera.app.utils.LogUtils;
import co.valmera.app.utils.ShareUtils;

import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Implementing TestDetailsView lets the presenter call back into showTestStats, openTest and
 * closeScreen. Implementing ChallengeSectionAdapter.Listener lets the activity pass itself as the
 * last argument of every section adapter it builds.
 */
public class StudentTestPerformanceActivity extends BaseActivity implements TestDetailsView, ChallengeSectionAdapter.Listener {
    /**
     * Intent key read in onCreate with a default of false, so a caller that leaves it out always
     * gets the done layout.
     */
    public static String EXTRA_IS_ONGOING = "PARAM_IS_ONGOING";
    /**
     * ButterKnife binds these four attempt cards from the activity layout. bindAttemptViews then
     * looks up the per-attempt text views inside them, so they must be bound before that method
     * runs.
     */
    @BindView(R.id.cv_first_attempt_done)
    public View cv_first_attempt_done;
    @BindView(R.id.cv_first_attempt_ongoing)
    public View cv_first_attempt_ongoing;
    @BindView(R.id.cv_last_attempt_done)
    public View cv_last_attempt_done;
    @BindView(R.id.cv_last_attempt_ongoing)
    public View cv_last_attempt_ongoing;
    @BindView(R.id.cv_sections_done_first_attempt)
    public View cv_sections_done_first_attempt;
    @BindView(R.id.cv_sections_done_last_attempt)
    public View cv_sections_done_last_attempt;
    @BindView(R.id.cv_sections_ongoing_first_attempt)
    public View cv_sections_ongoing_first_attempt;
    @BindView(R.id.cv_sections_ongoing_last_attempt)
    public View cv_sections_ongoing_last_attempt;
    /**
     * These unannotated views stay null until bindAttemptViews resolves them inside
     * cv_first_attempt_done. They are searched inside the card rather than bound by id because the
     * last-attempt card reuses the same ids.
     */
    public TextView firstHighestObtainedMarks;
    public TextView firstHighestMaxMarks;
    public TextView firstMaxMarks;
    public TextView firstObtainedMarks;
    public TextView firstObtainedGrade;
    public TextView firstAvgGrade;
    public TextView firstTimeTaken;
    public TextView firstAvgTimeTaken;
    public Button firstViewSolution;
    public Button lastViewSolution;
    public RelativeLayout firstTimeLayout;
    /**
     * Fields for the ongoing layout, found inside cv_first_attempt_ongoing and
     * cv_last_attempt_ongoing by the *_ongoing ids.
     */
    public TextView ongoingFirstObtainedMarks;
    public TextView ongoingFirstMaxMarks;
    public TextView ongoingFirstTimeTaken;
    public TextView ongoingFirstGrade;
    public TextView ongoingLastObtainedMarks;
    public TextView ongoingLastMaxMarks;
    public TextView ongoingLastTimeTaken;
    public TextView ongoingLastGrade;
    /**
     * Rank views and their layouts come from the done cards. projectedRank exists only in the
     * last-attempt card.
     */
    public TextView firstRank;
    public TextView lastRank;
    public TextView projectedRank;
    public TextView projectedRankLabel;
    public Button ongoingFirstViewSolution;
    public Button ongoingLastViewSolution;
    public LinearLayout firstRankLayout;
    public LinearLayout lastRankLayout;
    /**
     * Used here only to read the user hash that replaces the {hash} placeholder in the
     * challenge-friend URL.
     */
    @Inject
    public AppDataManager appDataManager;
    /**
     * Attached in injectDependencies and detached in onDestroy. It fetches the stats, runs the
     * reattempt flow, formats times and supplies the org name and icon for the share card.
     */
    @Inject
    public TestDetailsPresenter<TestDetailsView> testDetailsPresenter;
    @BindView(R.id.bg_image)
    public ImageView bgImage;
    @BindView(R.id.btn_reattempt_test)
    public Button btnReattemptTest;
    @BindView(R.id.button)
    public Button button;
    @BindView(R.id.button_container)
    public RelativeLayout button_container;
    @BindView(R.id.cl_share_whatsapp)
    public ConstraintLayout clShareWhatsapp;
    @BindView(R.id.cv_share_content)
    public CardView cvShareContent;
    @BindView(R.id.iv_bottom_points)
    public ImageView ivBottomPoints;
    @BindView(R.id.iv_logo)
    public ImageView ivLogo;
    @BindView(R.id.iv_next)
    public ImageView ivNext;
    @BindView(R.id.iv_points)
    public ImageView ivPoints;
    @BindView(R.id.iv_rank)
    public ImageView ivRank;
    @BindView(R.id.iv_win_points)
    public ImageView ivWinPoints;
    @BindView(R.id.ll_attempts_left)
    public LinearLayout llAttemptsLeft;
    @BindView(R.id.ll_points)
    public LinearLayout llPoints;
    @BindView(R.id.ll_rank)
    public LinearLayout llRank;
    @BindView(R.id.ll_share_whatsapp_button)
    public LinearLayout llShareWhatsAppButton;
    @BindView(R.id.ll_challenges_card)
    public CardView ll_challenges_card;
    @BindView(R.id.ll_done_test)
    public LinearLayout ll_done_test;
    @BindView(R.id.ll_offline_label)
    public LinearLayout ll_offline_label;
    @BindView(R.id.ll_ongoing_test)
    public LinearLayout ll_ongoing_test;
    @BindView(R.id.ll_online_label)
    public LinearLayout ll_online_label;
    @BindView(R.id.ll_practice_label)
    public LinearLayout ll_practice_label;
    @BindView(R.id.rl_background_image)
    public RelativeLayout rlBackgroundImage;
    @BindView(R.id.rl_win_points)
    public RelativeLayout rlWinPoints;
    @BindView(R.id.rl_button_text)
    public RelativeLayout rl_button_text;
    @BindView(R.id.rv_sections_done_first_attempt)
    public RecyclerView rv_sections_done_first_attempt;
    @BindView(R.id.rv_sections_done_last_attempt)
    public RecyclerView rv_sections_done_last_attempt;
    @BindView(R.id.rv_sections_ongoing_first_attempt)
    public RecyclerView rv_sections_ongoing_first_attempt;
    @BindView(R.id.rv_sections_ongoing_last_attempt)
    public RecyclerView rv_sections_ongoing_last_attempt;
    @BindView(R.id.text_points)
    public TextView textPoints;
    @BindView(R.id.text_rank)
    public TextView textRank;
    @BindView(R.id.tv_button_points_text)
    public TextView tvButtonPointsText;
    @BindView(R.id.tv_footer_subtitle)
    public TextView tvFooterSubtitle;
    @BindView(R.id.tv_how)
    public TextView tvHow;
    @BindView(R.id.tv_max_marks)
    public TextView tvMaxMarks;
    @BindView(R.id.tv_missing_out)
    public TextView tvMissingOut;
    @BindView(R.id.tv_org_name)
    public TextView tvOrgName;
    @BindView(R.id.tv_points)
    public TextView tvPoints;
    @BindView(R.id.tv_rank)
    public TextView tvRank;
    @BindView(R.id.tv_reattempts_left)
    public TextView tvReattemptsLeft;
    @BindView(R.id.textScoreboard)
    public TextView tvScoreboard;
    @BindView(R.id.tv_title_1)
    public TextView tvTitle1;
    @BindView(R.id.tv_title_2)
    public TextView tvTitle2;
    @BindView(R.id.tv_title_3)
    public TextView tvTitle3;
    @BindView(R.id.tv_title_4)
    public TextView tvTitle4;
    @BindView(R.id.tv_title_5)
    public TextView tvTitle5;
    @BindView(R.id.tv_title_6)
    public TextView tvTitle6;
    @BindView(R.id.tv_win_points)
    public TextView tvWinPoints;
    @BindView(R.id.tv_assignee_name)
    public TextView tv_assignee_name;
    @BindView(R.id.tv_challenges)
    public TextView tv_challenges;
    @BindView(R.id.tv_label_first_done)
    public TextView tv_label_first_done;
    @BindView(R.id.tv_label_first_ongoing)
    public TextView tv_label_first_ongoing;
    @BindView(R.id.tv_label_last_done)
    public TextView tv_label_last_done;
    @BindView(R.id.tv_label_last_ongoing)
    public TextView tv_label_last_ongoing;
    @BindView(R.id.tv_label_result)
    public TextView tv_label_result;
    @BindView(R.id.tv_test_date)
    public TextView tv_test_date;
    @BindView(R.id.tv_test_name)
    public TextView tv_test_name;
    @BindView(R.id.tv_test_time)
    public TextView tv_test_time;
    public TextView lastAvgGrade;
    public TextView lastObtainedGrade;
    /**
     * Both models come from the intent in onCreate. loadScreen runs only after both extras were
     * found, so the bind methods read them without null checks.
     */
    public TestBaseModel testModel;
    public BatchBaseModel batchModel;
    /**
     * Together with the test's attempted flag and type, this decides in showTestStats whether the
     * ongoing layout or the done layout is shown.
     */
    public boolean isOngoing = false;
    public TextView lastObtainedMarks;
    public TextView lastTimeTaken;
    public TextView lastMaxMarks;

    /**
     * Static accessors and forwarders used by the anonymous click listeners in bindChallenges,
     * which reach the activity through StudentTestPerformanceActivity.this.
     */
    public static TestBaseModel getTestModel(StudentTestPerformanceActivity activity) {
        return activity.testModel;
    }

    public static void showChallengeResultSheet(StudentTestPerformanceActivity activity, int won, int lost, int notAttempted) {
        activity.showChallengeResultSheet(won, lost, notAttempted);
    }

    public static void trackBatchEvent(StudentTestPerformanceActivity activity, String eventname, BatchBaseModel eventdata) {
        activity.logBatchEvent(eventname, eventdata);
    }

    public static BatchBaseModel getBatchModel(StudentTestPerformanceActivity activity) {
        return activity.batchModel;
    }

    /**
     * Opens the first attempt's solution URL in the CMS web view. The attempt object is the one
     * captured when the listener was set, so a later stats fetch replaces the listener rather than
     * changing this one.
     */
    private void openFirstOngoingSolution(StudentTestStats firstData, View view) {
        this.startActivity((new Intent(this, CMSWebviewActivity.class)).putExtra("PARAM_CMS_URL", firstData.getSolutionUrl()));
    }

    private void openLastOngoingSolution(StudentTestStats lastData, View view) {
        this.startActivity((new Intent(this, CMSWebviewActivity.class)).putExtra("PARAM_CMS_URL", lastData.getSolutionUrl()));
    }

    /**
     * Logs a reattempt click with the batch ids and the current attempt count, then asks the
     * presenter to start the reattempt, which can lead back to openTest. The tracking sits in a
     * try block so that a failure while building or sending the event never stops the reattempt
     * call below it.
     */
    private void onReattemptClick(View view) {
        try {
            HashMap<String, Object> eventAttributes = new HashMap();
            eventAttributes.put("ACTION", "Online test attempt click");
            eventAttributes.put("batchId", this.batchModel.getBatchId());
            eventAttributes.put("batchCode", this.batchModel.getBatchCode());
            eventAttributes.put("batchTestId", this.testModel.getBatchTestId());
            // When the presenter disables reattempts, showTestStats has already set this count to
            // 0 on the model, so that is the value logged.
            eventAttributes.put("noOfAttemptsLeft", this.testModel.getNumberOfAttempts());
            AnalyticsTracker.INSTANCE.trackEvent(eventAttributes, this);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        this.testDetailsPresenter.reattemptTest(this.testModel);
    }

    /**
     * Opens the batch-only leaderboard. The batch test id comes from the intent's test model,
     * while the test id and the row limit come from the stats response passed in.
     */
    private void openLeaderboard(StudentTestStatsv2 firstData, View view) {
        this.startActivity((new Intent(this, LeaderBoardActivity.class)).putExtra("PARAM_BATCH_TEST_ID", this.testModel.getBatchTestId()).putExtra("PARAM_TYPE", "TYPE_BATCH_ONLY").putExtra("PARAM_TEST_ID", firstData.getTestId()).putExtra("PARAM_LIMIT", firstData.getLimit()));
    }

    /**
     * Same as the ongoing solution handlers but for the done layout's first-attempt button. The
     * URL is read at click time from the captured attempt.
     */
    private void openFirstDoneSolution(StudentTestStats firstData, View view) {
        this.startActivity((new Intent(this, CMSWebviewActivity.class)).putExtra("PARAM_CMS_URL", firstData.getSolutionUrl()));
    }

    private void openLastDoneSolution(StudentTestStats lastData, View view) {
        this.startActivity((new Intent(this, CMSWebviewActivity.class)).putExtra("PARAM_CMS_URL", lastData.getSolutionUrl()));
    }

    /**
     * Logs the share click, renders the score card into a bitmap and hands it to WhatsApp with the
     * server's share text. Passing 0 for both sizes makes captureView skip re-measuring, so the
     * bitmap takes the card's size from its last layout pass.
     */
    private void shareScoreCard(AppSharingData data, View view) {
        this.trackTestEvent("Share on whatsapp score card click");
        Bitmap bitmap = this.captureView(this.cvShareContent, 0, 0);
        ShareUtils.INSTANCE.shareOnWhatsApp(this, new WhatsAppSharingContent(bitmap, data.getShareText()));
    }

    /**
     * setSupportActionBar must run before getSupportActionBar returns this toolbar. The up arrow
     * enabled here is handled in onOptionsItemSelected, which finishes the activity.
     */
    public final void setupToolbar() {
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle(R.string.test_details);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Order matters here. bindAttemptViews runs first because bindTestInfo changes
     * firstTimeLayout, which only that method assigns. The stats fetch runs last so that the
     * presenter's showTestStats callback finds every view and the toolbar already in place.
     */
    public final void loadScreen() {
        this.bindAttemptViews();
        this.setupToolbar();
        this.bindTestInfo();
        this.testDetailsPresenter.fetchTestStats(this.testModel.getBatchTestId(), this.batchModel.getBatchCode());
    }

    /**
     * Routes to one of three screens and finishes this one in every branch. ProProfs tests open
     * WebTestActivity with the test and URL. Links whose native flag is set and differs from YES
     * open the CMS web view. A native flag that is null or equals YES opens the instructions
     * screen with the test id and CMS access token.
     */
    @Override
    public void openTest(TestLinkModel.TestLink testLink, TestBaseModel testBaseModel) {
        if (testLink.getOnlineTestType() == AppConstants.ONLINE_TEST_TYPE.PRO_PROFS.getValue()) {
            this.startActivityForResult((new Intent(this, WebTestActivity.class)).putExtra("PARAM_TEST", testBaseModel).putExtra("PARAM_URL", testLink.getUrl()), 1324);
            this.finish();
        } else {
            // The null check comes first, so a missing native flag falls through to the
            // instructions screen rather than the web view.
            if (testLink.getIsNative() != null && testLink.getIsNative() != AppConstants.STATUS.YES.getValue()) {
                this.startActivity((new Intent(this, CMSWebviewActivity.class)).putExtra("PARAM_CMS_URL", testLink.getUrl()));
            } else {
                this.startActivity((new Intent(this, InstructionsActivity.class)).putExtra("PARAM_TEST_ID", testLink.getTestId()).putExtra("PARAM_CMS_ACT", testLink.getCmsAccessToken()));
            }

            this.finish();
        }

    }

    @Override
    public void showTestStats(StudentTestStatsv2 data) {
        // Challenge cards are bound before the layout choice, so they appear in both the ongoing
        // and the done layout.
        this.bindChallenges(data.getChallengesCard(), data.getCanWinCard(), data.getChallengeFriendCTA());
        StudentTestStats firstData = data.getFirstAttempt();
        StudentTestStats lastData = data.getLastAttempt();
        // The result label shows only when DateUtils2.isValid accepts it; otherwise it is removed
        // from the layout with GONE.
        if (DateUtils2.isValid(data.getResultLabel())) {
            this.tv_label_result.setText(data.getResultLabel());
            this.tv_label_result.setVisibility(View.VISIBLE);
        } else {
            this.tv_label_result.setVisibility(View.GONE);
        }

        // An attempted online or practice test that is still running shows the ongoing layout
        if (this.isOngoing && this.testModel != null && this.testModel.getIsAttempted() == AppConstants.STATUS.YES.getValue() && (this.testModel.getTestType() == AppConstants.TEST_TYPE.Online.getValue() || this.testModel.getTestType() == AppConstants.TEST_TYPE.Practice.getValue())) {
            // Ongoing mode: the done container and its first/last labels are hidden, and only the
            // ongoing cards below are filled.
            this.ll_ongoing_test.setVisibility(View.VISIBLE);
            this.ll_done_test.setVisibility(View.GONE);
            this.tv_label_first_done.setVisibility(View.GONE);
            this.tv_label_last_done.setVisibility(View.GONE);
            if (firstData != null) {
                this.cv_first_attempt_ongoing.setVisibility(View.VISIBLE);
                // A null score is shown as absent. The max-marks view is hidden and the grade
                // becomes a dash, because there is no score to put them against.
                if (firstData.getScoredMarks() == null){
                    ongoingFirstObtainedMarks.setText(R.string.absent);
                    ongoingFirstMaxMarks.setVisibility(View.GONE);
                    ongoingFirstGrade.setText("-");
                }else {
                    // Locale.US keeps a dot as the decimal separator on every device locale. For
                    // example, a score of 45.5 shows as "45.50" and max marks of 100 as "
                    // /100.00".
                    ongoingFirstObtainedMarks.setText(String.format(Locale.US,"%.2f", firstData.getScoredMarks()));
                    if (firstData.getMaxMarks() != null){
                        ongoingFirstMaxMarks.setText(String.format(Locale.US," /%.2f", firstData.getMaxMarks()));
                    }else {
                        ongoingFirstMaxMarks.setText(" / -");
                    }
                    if (DateUtils2.isValid(firstData.getStudentObtainedGrade())) {
                        ongoingFirstGrade.setText(firstData.getStudentObtainedGrade().toUpperCase());
                    } else {
                        ongoingFirstGrade.setText("-");
                    }
                }
                // The formatted time is shown only when DateUtils2.isValid accepts the raw value;
                // otherwise a dash is shown.
                if (DateUtils2.isValid(firstData.getStudentTimeTaken())) {
                    this.ongoingFirstTimeTaken.setText(String.valueOf(DateUtils2.formatTimeTaken(firstData.getStudentTimeTaken(), this)));
                } else {
                    this.ongoingFirstTimeTaken.setText("-");
                }

                // TextUtils.isEmpty treats both null and "" as empty, so the solution button shows
                // only for a non-empty URL.
                if (TextUtils.isEmpty(firstData.getSolutionUrl())) {
                    this.ongoingFirstViewSolution.setVisibility(View.GONE);
                } else {
                    this.ongoingFirstViewSolution.setVisibility(View.VISIBLE);
                }

                this.ongoingFirstViewSolution.setOnClickListener((v) -> {
                    this.openFirstOngoingSolution(firstData, v);
                });
                // The sections card appears only for a non-null, non-empty list. The adapter gets
                // the same flags in all four places where sections are bound.
                if (firstData.getSectionsList() != null && firstData.getSectionsList().size() > 0) {
                    this.cv_sections_ongoing_first_attempt.setVisibility(View.VISIBLE);
                    ChallengeSectionAdapter ongoingFirstAdapter = new ChallengeSectionAdapter(this, firstData.getSectionsList(), false, true, this);
                    this.rv_sections_ongoing_first_attempt.setAdapter(ongoingFirstAdapter);
                } else {
                    this.cv_sections_ongoing_first_attempt.setVisibility(View.GONE);
                }
            } else {
                // Without a first attempt, both its score card and its sections card are hidden.
                this.cv_first_attempt_ongoing.setVisibility(View.GONE);
                this.cv_sections_ongoing_first_attempt.setVisibility(View.GONE);
            }

            // The first and last labels are shown only when a last attempt exists, since that is
            // the case in which two cards appear and need telling apart.
            if (lastData != null) {
                this.tv_label_first_ongoing.setVisibility(View.VISIBLE);
                this.tv_label_last_ongoing.setVisibility(View.VISIBLE);
                this.cv_last_attempt_ongoing.setVisibility(View.VISIBLE);
                if (lastData.getScoredMarks() == null){
                    ongoingLastObtainedMarks.setText(R.string.absent);
                    ongoingLastMaxMarks.setVisibility(View.GONE);
                    ongoingLastGrade.setText("-");
                }else {
                    ongoingLastObtainedMarks.setText(String.format(Locale.US,"%.2f", lastData.getScoredMarks()));
                    if (lastData.getMaxMarks() != null){
                        ongoingLastMaxMarks.setText(String.format(Locale.US," /%.2f", lastData.getMaxMarks()));
                    }else {
                        ongoingLastMaxMarks.setText(" / -");
                    }
                    if (DateUtils2.isValid(lastData.getStudentObtainedGrade())) {
                        ongoingLastGrade.setText(lastData.getStudentObtainedGrade().toUpperCase());
                    } else {
                        ongoingLastGrade.setText("-");
                    }
                }

                if (DateUtils2.isValid(lastData.getStudentTimeTaken())) {
                    this.ongoingLastTimeTaken.setText(String.valueOf(DateUtils2.formatTimeTaken(lastData.getStudentTimeTaken(), this)));
                } else {
                    this.ongoingLastTimeTaken.setText("-");
                }

                if (TextUtils.isEmpty(lastData.getSolutionUrl())) {
                    this.ongoingLastViewSolution.setVisibility(View.GONE);
                } else {
                    this.ongoingLastViewSolution.setVisibility(View.VISIBLE);
                }

                this.ongoingLastViewSolution.setOnClickListener((v) -> {
                    this.openLastOngoingSolution(lastData, v);
                });
                if (lastData.getSectionsList() != null && lastData.getSectionsList().size() > 0) {
                    this.cv_sections_ongoing_last_attempt.setVisibility(View.VISIBLE);
                    ChallengeSectionAdapter ongoingLastAdapter = new ChallengeSectionAdapter(this, lastData.getSectionsList(), false, true, this);
                    this.rv_sections_ongoing_last_attempt.setAdapter(ongoingLastAdapter);
                } else {
                    this.cv_sections_ongoing_last_attempt.setVisibility(View.GONE);
                }
            } else {
                // Without a last attempt, its cards and both labels are hidden, leaving an
                // unlabeled first-attempt card.
                this.cv_last_attempt_ongoing.setVisibility(View.GONE);
                this.cv_sections_ongoing_last_attempt.setVisibility(View.GONE);
                this.tv_label_first_ongoing.setVisibility(View.GONE);
                this.tv_label_last_ongoing.setVisibility(View.GONE);
            }

            // Starts INVISIBLE, then the attempt-count branches below set its final visibility.
            this.btnReattemptTest.setVisibility(View.INVISIBLE);
            // A presenter-level disable overrides the server count by writing 0 into the model,
            // which sends control into the no-attempts-left branch.
            if (this.testDetailsPresenter.isReattemptDisabled()) {
                this.testModel.setNumberOfAttempts(0L);
            }

            // -1 means unlimited attempts, 0 means none left
            if (this.testModel.getNumberOfAttempts() == -1L) {
                // Unlimited attempts: no count message is shown, and the button is shown.
                this.llAttemptsLeft.setVisibility(View.GONE);
                this.btnReattemptTest.setVisibility(View.VISIBLE);
                this.btnReattemptTest.setText(R.string.label_reattempt_test);
            } else if (this.testModel.getNumberOfAttempts() == 0L) {
                // No attempts left: the button and the message are both removed from the layout.
                this.btnReattemptTest.setVisibility(View.GONE);
                this.llAttemptsLeft.setVisibility(View.GONE);
            } else {
                // A positive count is shown in the message; for example, 2 fills the placeholder
                // with 2, and the button is shown.
                this.llAttemptsLeft.setVisibility(View.VISIBLE);
                this.tvReattemptsLeft.setVisibility(View.VISIBLE);
                this.tvReattemptsLeft.setText(this.getString(R.string.label_msg_you_have_x_attempt_before_deadline, new Object[]{this.testModel.getNumberOfAttempts()}));
                this.btnReattemptTest.setVisibility(View.VISIBLE);
                this.btnReattemptTest.setText(R.string.label_reattempt_test);
            }

            // The listener is attached in every branch, but the button can only be pressed when
            // one of the branches above made it visible.
            this.btnReattemptTest.setOnClickListener((v) -> {
                this.onReattemptClick(v);
            });
        } else {
            // Done mode: the ongoing container, its labels and the attempts-left row are hidden.
            this.ll_ongoing_test.setVisibility(View.GONE);
            this.ll_done_test.setVisibility(View.VISIBLE);
            this.tv_label_first_ongoing.setVisibility(View.GONE);
            this.tv_label_last_ongoing.setVisibility(View.GONE);
            this.llAttemptsLeft.setVisibility(View.GONE);
            if (firstData != null) {
                this.cv_first_attempt_done.setVisibility(View.VISIBLE);
                // Same absent, two-decimal and grade rules as the ongoing cards, applied to the
                // done first-attempt card.
                if (firstData.getScoredMarks() == null){
                    this.firstObtainedMarks.setText(R.string.absent);
                    this.firstMaxMarks.setVisibility(View.GONE);
                    this.firstObtainedGrade.setText("-");
                }else {
                    this.firstObtainedMarks.setText(String.format(Locale.US,"%.2f", firstData.getScoredMarks()));
                    if (firstData.getMaxMarks() != null){
                        this.firstMaxMarks.setText(String.format(Locale.US," /%.2f", firstData.getMaxMarks()));
                    }else {
                        this.firstMaxMarks.setText(" / -");
                    }
                    if (DateUtils2.isValid(firstData.getStudentObtainedGrade())) {
                        this.firstObtainedGrade.setText(firstData.getStudentObtainedGrade().toUpperCase());
                    } else {
                        this.firstObtainedGrade.setText("-");
                    }
                }

                // A rank of 0 hides the rank row; the dash is still written to the hidden view.
                if (firstData.getRank() != 0){
                    this.firstRankLayout.setVisibility(View.VISIBLE);
                    this.firstRank.setText(String.valueOf(firstData.getRank()));
                } else {
                    this.firstRankLayout.setVisibility(View.GONE);
                    this.firstRank.setText("-");
                }

                // Highest score in the test against the test's max marks. Either part falls back
                // to a dash when null.
                if (firstData.getMaxScoredMarks() != null) {
                    this.firstHighestObtainedMarks.setText(String.format(Locale.US,"%.2f", firstData.getMaxScoredMarks()));
                } else {
                    this.firstHighestObtainedMarks.setText("-");
                }

                if (firstData.getMaxMarks() != null) {
                    this.firstHighestMaxMarks.setText(String.format(Locale.US," /%.2f", firstData.getMaxMarks()));
                } else {
                    this.firstHighestMaxMarks.setText(" /-");
                }

                if (DateUtils2.isValid(firstData.getStudentTimeTaken())) {
                    this.firstTimeTaken.setText(String.valueOf(DateUtils2.formatTimeTaken(firstData.getStudentTimeTaken(), this)));
                } else {
                    this.firstTimeTaken.setText("-");
                }

                // The average time and the average grade use the same isValid-or-dash rule as the
                // student's own time.
                if (DateUtils2.isValid(firstData.getAvgTimeTaken())) {
                    this.firstAvgTimeTaken.setText(String.valueOf(DateUtils2.formatTimeTaken(firstData.getAvgTimeTaken(), this)));
                } else {
                    this.firstAvgTimeTaken.setText("-");
                }

                if (DateUtils2.isValid(firstData.getAvgGrade())) {
                    this.firstAvgGrade.setText(firstData.getAvgGrade().toUpperCase());
                } else {
                    this.firstAvgGrade.setText("-");
                }


                // Offline tests show a leaderboard button instead of the solution
                if (this.testModel.getTestType() == AppConstants.TEST_TYPE.Offline.getValue()) {
                    // For offline tests the solution button becomes a leaderboard button. It is
                    // visible only when the first attempt has a non-zero rank.
                    if (firstData.getRank() == 0){
                        this.firstViewSolution.setVisibility(View.GONE);
                    } else {
                        this.firstViewSolution.setVisibility(View.VISIBLE);
                    }

                    this.firstViewSolution.setText(R.string.label_view_leaderboard);
                    // The leaderboard click is wired only when the response carries a test id
                    // other than -1.
                    if (data.getTestId() != -1) {
                        this.firstViewSolution.setOnClickListener((v) -> {
                            this.openLeaderboard(data, v);
                        });
                    }
                } else if (TextUtils.isEmpty(firstData.getSolutionUrl())) {
                    // Online and practice tests show the solution button only for a non-empty URL.
                    this.firstViewSolution.setVisibility(View.GONE);
                } else {
                    this.firstViewSolution.setVisibility(View.VISIBLE);
                    this.firstViewSolution.setOnClickListener((v) -> {
                        this.openFirstDoneSolution(firstData, v);
                    });
                }

                // Sections for the done first-attempt card, with the same non-empty rule as in the
                // ongoing layout.
                if (firstData.getSectionsList() != null && firstData.getSectionsList().size() > 0) {
                    this.cv_sections_done_first_attempt.setVisibility(View.VISIBLE);
                    ChallengeSectionAdapter doneFirstAdapter = new ChallengeSectionAdapter(this, firstData.getSectionsList(), false, true, this);
                    this.rv_sections_done_first_attempt.setAdapter(doneFirstAdapter);
                } else {
                    this.cv_sections_done_first_attempt.setVisibility(View.GONE);
                }
            } else {
                this.cv_first_attempt_done.setVisibility(View.GONE);
                this.cv_sections_done_first_attempt.setVisibility(View.GONE);
            }

            if (lastData != null) {
                // A last attempt shows its card and both labels, so the two done cards can be told
                // apart.
                this.cv_last_attempt_done.setVisibility(View.VISIBLE);
                this.tv_label_first_done.setVisibility(View.VISIBLE);
                this.tv_label_last_done.setVisibility(View.VISIBLE);
                // The last-attempt card has no highest-score or average-time fields, only score,
                // grade, time, average grade, rank and solution.
                if (lastData.getScoredMarks() == null){
                    this.lastObtainedMarks.setText(R.string.absent);
                    this.lastMaxMarks.setVisibility(View.GONE);
                    this.lastObtainedGrade.setText("-");
                }else {
                    this.lastObtainedMarks.setText(String.format(Locale.US,"%.2f", lastData.getScoredMarks()));
                    if (lastData.getMaxMarks() != null){
                        this.lastMaxMarks.setText(String.format(Locale.US," /%.2f", lastData.getMaxMarks()));
                    }else {
                        this.lastMaxMarks.setText(" / -");
                    }
                    if (DateUtils2.isValid(lastData.getStudentObtainedGrade())) {
                        this.lastObtainedGrade.setText(lastData.getStudentObtainedGrade().toUpperCase());
                    } else {
                        this.lastObtainedGrade.setText("-");
                    }
                }

                if (DateUtils2.isValid(lastData.getStudentTimeTaken())) {
                    this.lastTimeTaken.setText(String.valueOf(DateUtils2.formatTimeTaken(lastData.getStudentTimeTaken(), this)));
                } else {
                    this.lastTimeTaken.setText("-");
                }

                if (DateUtils2.isValid(lastData.getAvgGrade())) {
                    this.lastAvgGrade.setText(lastData.getAvgGrade().toUpperCase());
                } else {
                    this.lastAvgGrade.setText("-");
                }

                // The solution button shows only for a non-empty URL, checked the same way as in
                // the ongoing layout.
                if (TextUtils.isEmpty(lastData.getSolutionUrl())) {
                    this.lastViewSolution.setVisibility(View.GONE);
                } else {
                    this.lastViewSolution.setVisibility(View.VISIBLE);
                }

                // Rank 0 hides this card's rank row, as it does for the first attempt.
                if (lastData.getRank() != 0){
                    this.lastRankLayout.setVisibility(View.VISIBLE);
                    this.lastRank.setText(String.valueOf(lastData.getRank()));
                } else {
                    this.lastRankLayout.setVisibility(View.GONE);
                    this.lastRank.setText("-");
                }

                // The click opens the last attempt's solution URL in the CMS web view.
                this.lastViewSolution.setOnClickListener((v) -> {
                    this.openLastDoneSolution(lastData, v);
                });
                if (lastData.getSectionsList() != null && lastData.getSectionsList().size() > 0) {
                    this.cv_sections_done_last_attempt.setVisibility(View.VISIBLE);
                    ChallengeSectionAdapter doneLastAdapter = new ChallengeSectionAdapter(this, lastData.getSectionsList(), false, true, this);
                    this.rv_sections_done_last_attempt.setAdapter(doneLastAdapter);
                } else {
                    this.cv_sections_done_last_attempt.setVisibility(View.GONE);
                }
            } else {
                this.cv_last_attempt_done.setVisibility(View.GONE);
                this.cv_sections_done_last_attempt.setVisibility(View.GONE);
                this.tv_label_first_done.setVisibility(View.GONE);
                this.tv_label_last_done.setVisibility(View.GONE);
            }

            // Projected rank needs both attempts and both ranks non-zero. For example, first rank
            // 12 and last rank 5 give 7 with an up arrow. First rank 5 and last rank 9 give -4,
            // which shows as 4 with a down arrow. With equal ranks the view is made visible but
            // its text and arrow are not set here.
            if (firstData != null && lastData != null) {
                try {
                    // The label is set whenever both attempts exist, even when the ranks are
                    // missing and the value view stays untouched.
                    projectedRankLabel.setText(R.string.projected_rank);
                    if (firstData.getRank() != 0 && lastData.getRank() != 0){
                        this.projectedRank.setVisibility(View.VISIBLE);
                        // Positive difference means the rank improved in the last attempt
                        int pRankValue = firstData.getRank() - lastData.getRank();
                        if (pRankValue > 0) {
                            this.projectedRank.setText(String.valueOf(pRankValue));
                            this.projectedRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                        } else if (pRankValue != 0) {
                            this.projectedRank.setText(String.valueOf(pRankValue * -1));
                            this.projectedRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while filling the projected rank hides the value view and
                    // prints the stack trace, so the rest of the screen still binds.
                    this.projectedRank.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            // The done layout always leaves the reattempt button INVISIBLE, so it keeps its space
            // without being pressable.
            this.btnReattemptTest.setVisibility(View.INVISIBLE);
        }

        // The share section is shown only when the response carries shareability data. Without a
        // template, only the share button is wired, with no styling or texts.
        AppSharingData shareData = data.getShareabilityData();
        if (shareData != null) {
            this.clShareWhatsapp.setVisibility(View.VISIBLE);
            TemplateData templateData = shareData.getTemplateData();
            if (templateData != null) {
                // The presenter's org details replace the template's org name and icon before the
                // card is styled.
                templateData.setOrgName(this.testDetailsPresenter.getOrgDetails().getOrgName());
                templateData.setAppIconUrl(this.testDetailsPresenter.getOrgDetails().getAppIconUrl());
                // The footer color goes to both footer lines. Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse, and nothing here catches
                // it.
                if (shareData.getFooterTextColor() != null) {
                    this.tvOrgName.setTextColor(Color.parseColor(shareData.getFooterTextColor()));
                    this.tvFooterSubtitle.setTextColor(Color.parseColor(shareData.getFooterTextColor()));
                }

                // Glide loads the images asynchronously, so a share tapped before they arrive
                // captures the card without them.
                if (templateData.getBackgroundImageUrl() != null) {
                    Glide.with(this).load(templateData.getBackgroundImageUrl()).into(this.bgImage);
                }

                if (templateData.getLogoUrl() != null) {
                    Glide.with(this).load(templateData.getLogoUrl()).into(this.ivLogo);
                }

                // The title color goes to every title view and to the max-marks view.
                if (templateData.getTitleTextColor() != null) {
                    this.tvTitle1.setTextColor(Color.parseColor(templateData.getTitleTextColor()));
                    this.tvTitle2.setTextColor(Color.parseColor(templateData.getTitleTextColor()));
                    this.tvTitle3.setTextColor(Color.parseColor(templateData.getTitleTextColor()));
                    this.tvTitle4.setTextColor(Color.parseColor(templateData.getTitleTextColor()));
                    this.tvMaxMarks.setTextColor(Color.parseColor(templateData.getTitleTextColor()));
                    this.tvTitle5.setTextColor(Color.parseColor(templateData.getTitleTextColor()));
                    this.tvTitle6.setTextColor(Color.parseColor(templateData.getTitleTextColor()));
                }

                // The test name comes from the intent's model, not from the stats response.
                if (this.testModel.getTestName() != null) {
                    this.tvTitle2.setText(this.testModel.getTestName());
                }

                // Last-attempt values are written after first-attempt ones and so replace them.
                // For example, a first score of 40 and a last score of 55 leave 55 on the card,
                // written with the value's own toString rather than the two-decimal format of the
                // result cards.
                if (firstData != null && firstData.getScoredMarks() != null) {
                    this.tvTitle4.setText(firstData.getScoredMarks().toString());
                }

                if (lastData != null && lastData.getScoredMarks() != null) {
                    this.tvTitle4.setText(lastData.getScoredMarks().toString());
                }

                // Max marks follow the same rule: last attempt over first when both exist.
                if (firstData != null && firstData.getMaxMarks() != null) {
                    this.tvMaxMarks.setText(" / " + firstData.getMaxMarks().toString());
                }

                if (lastData != null && lastData.getMaxMarks() != null) {
                    this.tvMaxMarks.setText(" / " + lastData.getMaxMarks().toString());
                }

                // A zero rank is skipped, so if the last rank is 0 the card keeps the first
                // attempt's rank.
                if (firstData != null && firstData.getRank() != 0) {
                    this.tvTitle6.setText(String.valueOf(firstData.getRank()));
                }

                if (lastData != null && lastData.getRank() != 0) {
                    this.tvTitle6.setText(String.valueOf(lastData.getRank()));
                }

                // Footer texts replace the layout's defaults only when the template provides them.
                if (templateData.getFooterTitle() != null) {
                    this.tvOrgName.setText(templateData.getFooterTitle());
                }

                if (templateData.getFooterSubtitle() != null) {
                    this.tvFooterSubtitle.setText(templateData.getFooterSubtitle());
                }
            }

            // The listener captures this response's share data, so the share text always matches
            // the card bound here.
            this.llShareWhatsAppButton.setOnClickListener((v) -> {
                this.shareScoreCard(shareData, v);
            });
        } else {
            // Without shareability data the whole share block is removed with GONE.
            this.clShareWhatsapp.setVisibility(View.GONE);
        }
    }

    @Override
    public void closeScreen() {
        // Delegates to the back action, so the presenter can close the screen the same way the
        // user would.
        this.onBackPressed();
    }

    /**
     * Builds a batch-level analytics event with the given action and the batch's ids, name,
     * category, subject and course. Any exception, such as a null batch, is logged and swallowed,
     * so the click that triggered it still goes on.
     */
    public final void logBatchEvent(String eventname, BatchBaseModel eventdata) {
        try {
            HashMap<String, Object> eventAttributes = new HashMap();
            eventAttributes.put("ACTION", eventname);
            eventAttributes.put("batchId", eventdata.getBatchId());
            eventAttributes.put("batchCode", eventdata.getBatchCode());
            eventAttributes.put("batchName", eventdata.getName());
            eventAttributes.put("batchCategory", eventdata.getCategoryName());
            eventAttributes.put("batchSubject", eventdata.getSubjectName());
            eventAttributes.put("batchCourse", eventdata.getCourseName());
            // The screen name attribute is a fixed value, not taken from this activity.
            eventAttributes.put("Screen name", "test_tab");
            AnalyticsTracker.INSTANCE.trackEvent(eventAttributes, this);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    // Renders the view into a bitmap; a positive size is applied as an exact measure first
    public Bitmap captureView(View view, int w, int h) {
        // Only a positive width and height, both in dp, trigger an exact re-measure after dpToPx
        // converts them to pixels. With 0 and 0, as from shareScoreCard, the view keeps its
        // measured size from the last layout pass.
        if (w > 0 && h > 0) {
            ShareUtils shareUtils = ShareUtils.INSTANCE;
            view.measure(View.MeasureSpec.makeMeasureSpec(shareUtils.dpToPx(w), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(shareUtils.dpToPx(h), View.MeasureSpec.EXACTLY));
        }

        // The view is laid out at the origin with its measured size so that drawing onto the
        // canvas starts at the bitmap's top-left corner.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // ARGB_8888 uses four bytes per pixel; for example, a 1080 by 1920 pixel card takes about
        // 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // The background drawable, when there is one, is drawn onto the canvas before the view
        // draws itself.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        }

        view.draw(c);
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1231 is the one used when launching the peer-challenge page. Its return
        // re-fetches the stats whatever the result code is, and other request codes are ignored
        // here.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1231) {
            this.testDetailsPresenter.fetchTestStats(this.testModel.getBatchTestId(), this.batchModel.getBatchCode());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before any extras are checked, so ButterKnife in injectDependencies
        // can find the views.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_student_test_performance);
        // Both parcelables must be present. Otherwise the screen shows an error toast and finishes
        // without injecting, so the presenter stays null.
        if (this.getIntent() != null && this.getIntent().getParcelableExtra("param_test") != null && this.getIntent().getParcelableExtra("param_batch_details") != null) {
            this.testModel = (TestBaseModel)this.getIntent().getParcelableExtra("param_test");
            this.batchModel = (BatchBaseModel)this.getIntent().getParcelableExtra("param_batch_details");
            // Read only on this path, so isOngoing keeps its false default when the screen
            // finishes early.
            this.isOngoing = this.getIntent().getBooleanExtra(EXTRA_IS_ONGOING, false);
            // Injection and binding must come before loadScreen, which uses the presenter and the
            // bound card views.
            this.injectDependencies();
            this.loadScreen();
        } else {
            this.showToast(R.string.error_showing_stats_exclamation_try_again);
            this.finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the activity directly; other menu items go to the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Logs through EventLogger rather than AnalyticsTracker. Failures are logged and swallowed so
     * that the share in shareScoreCard still runs.
     */
    public final void trackTestEvent(String eventname) {
        try {
            HashMap<String, Object> eventAttributes = new HashMap();
            eventAttributes.put("ACTION", eventname);
            // The attribute named test ID holds the batch test id.
            eventAttributes.put("test ID", this.testModel.getBatchTestId());
            EventLogger.logEvent(eventAttributes, this);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    /**
     * Shows a bottom sheet with the three counts from the footer card's how-it-works data. The
     * close icon and the apply button both only dismiss it.
     */
    public final void showChallengeResultSheet(int won, int lost, int notAttempted) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        // Inflated with a null parent because the dialog becomes the parent in setContentView.
        View sheetView = this.getLayoutInflater().inflate(R.layout.layout_challenge_work_bottom_sheet, null);
        Button button = sheetView.findViewById(R.id.tv_apply);
        ImageView ivClose = sheetView.findViewById(R.id.ivClose);
        TextView tvWon = sheetView.findViewById(R.id.tvWon);
        TextView tvLost = sheetView.findViewById(R.id.tvLost);
        TextView tvNotAttempted = sheetView.findViewById(R.id.tvNotAttempted);
        tvWon.setText(String.valueOf(won));
        tvLost.setText(String.valueOf(lost));
        tvNotAttempted.setText(String.valueOf(notAttempted));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(sheetView);
        dialog.show();
    }

    /**
     * Binds three independent parts: the scoreboard card, the challenge-friend button and the
     * points footer. Each part is hidden when its model is null.
     */
    public final void bindChallenges(ScoreBoardSummary homeData, FooterCard footerCard, final FooterCard challengeFriendCTA) {
        if (homeData != null) {
            this.tv_challenges.setVisibility(View.VISIBLE);
            this.ll_challenges_card.setVisibility(View.VISIBLE);
            this.tv_challenges.setText(homeData.getTitle());
            final ScoreBoardCard scoreboardCard = homeData.getScoreboardCard();
            if (scoreboardCard != null) {
                // When neither info block is present, the card switches to a heading with a
                // scoreboard CTA. Otherwise the rank and points rows are filled from info and
                // info2, with an optional footer row.
                if (scoreboardCard.getInfo() == null && scoreboardCard.getInfo2() == null) {
                    this.rlWinPoints.setVisibility(View.GONE);
                    this.tvScoreboard.setVisibility(View.VISIBLE);
                    this.llRank.setVisibility(View.GONE);
                    this.llPoints.setVisibility(View.GONE);
                    this.tvMissingOut.setVisibility(View.VISIBLE);
                    this.tvMissingOut.setText(scoreboardCard.getHeading());
                    // The heading color comes from the server, and a fixed hex color is passed
                    // along with it.
                    ImageLoader.setTextColor(this.tvMissingOut, scoreboardCard.getHeadingColor(), "#009AE0");
                    ImageLoader.setBackground(this.rlBackgroundImage, scoreboardCard.getBackgroundUrl());
                    this.tvScoreboard.setText(scoreboardCard.getCta().getText());
                    ImageLoader.setTextColor(this.tvScoreboard, scoreboardCard.getCta().getTextColor(), "#009AE0");
                    this.tvScoreboard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StudentTestPerformanceActivity.trackBatchEvent(StudentTestPerformanceActivity.this, "Scoreboard click", StudentTestPerformanceActivity.getBatchModel(StudentTestPerformanceActivity.this));
                            // A CTA without a deeplink only logs the click.
                            if (scoreboardCard.getCta().getDeeplink() != null) {
                                DeeplinkModel deeplink = scoreboardCard.getCta().getDeeplink();
                                DeepLinkHelper.DeeplinkRouterCompanion.openDeeplink(StudentTestPerformanceActivity.this, deeplink, null);
                            }

                        }
                    });
                } else {
                    // Each icon load passes a bundled drawable together with the server icon URL.
                    this.tvScoreboard.setVisibility(View.GONE);
                    this.llRank.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(this.ivRank, scoreboardCard.getInfo().getIcon(), ContextCompat.getDrawable(this, R.drawable.ic_rank));
                    this.tvRank.setText(scoreboardCard.getInfo().getSubHeading());
                    this.textRank.setText(scoreboardCard.getInfo().getHeading());
                    this.llPoints.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(this.ivPoints, scoreboardCard.getInfo2().getIcon(), ContextCompat.getDrawable(this, R.drawable.ic_price_cut));
                    this.tvPoints.setText(scoreboardCard.getInfo2().getSubHeading());
                    this.textPoints.setText(scoreboardCard.getInfo2().getHeading());
                    // The footer row links to all challenges and is shown only when the scoreboard
                    // has a footer.
                    if (scoreboardCard.getFooter() != null) {
                        this.rlWinPoints.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(this.ivBottomPoints, scoreboardCard.getFooter().getLeftIcon(), ContextCompat.getDrawable(this, R.drawable.ic_flag_circle));
                        ImageLoader.loadImage(this.ivNext, scoreboardCard.getFooter().getRightIcon(), ContextCompat.getDrawable(this, R.drawable.ic_navigate_next_black));
                        this.tvWinPoints.setText(scoreboardCard.getFooter().getText());
                        ImageLoader.setTextColor(this.tvWinPoints, scoreboardCard.getFooter().getTextColor(), "#000000");
                        this.rlWinPoints.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                StudentTestPerformanceActivity.trackBatchEvent(StudentTestPerformanceActivity.this, "View all challenges click", StudentTestPerformanceActivity.getBatchModel(StudentTestPerformanceActivity.this));
                                if (scoreboardCard.getFooter().getDeeplink() != null) {
                                    DeeplinkModel deeplink = scoreboardCard.getFooter().getDeeplink();
                                    DeepLinkHelper.DeeplinkRouterCompanion.openDeeplink(StudentTestPerformanceActivity.this, deeplink, null);
                                }

                            }
                        });
                    } else {
                        this.rlWinPoints.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            this.tv_challenges.setVisibility(View.GONE);
            this.ll_challenges_card.setVisibility(View.GONE);
        }

        // The URL comes from the deeplink's first parameter. Every {hash} in it is replaced with
        // the user's hash; for example, abc/{hash}/x with hash h1 becomes abc/h1/x. A null URL is
        // passed on to the peer-challenge screen as is.
        if (challengeFriendCTA != null) {
            this.button_container.setVisibility(View.VISIBLE);
            this.button.setVisibility(View.VISIBLE);
            this.button.setText(challengeFriendCTA.getText());
            this.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StudentTestPerformanceActivity.trackBatchEvent(StudentTestPerformanceActivity.this, "Challenge more friends click", StudentTestPerformanceActivity.getBatchModel(StudentTestPerformanceActivity.this));
                    if (challengeFriendCTA.getDeeplink() != null) {
                        DeeplinkModel deeplink = challengeFriendCTA.getDeeplink();
                        String url = deeplink.getParamOne();
                        if (url != null && url.contains("{hash}")) {
                            String hash = StudentTestPerformanceActivity.this.appDataManager.getUserHash();
                            url = url.replace("{hash}", hash);
                        }

                        // The test name and batch name are passed to the peer-challenge page as
                        // its title data.
                        Intent i = new Intent(StudentTestPerformanceActivity.this, PeerChallengeWebViewActivity.class);
                        i.putExtra("PARAM_URL", url);
                        i.putExtra("PARAM_TEST_NAME", StudentTestPerformanceActivity.getTestModel(StudentTestPerformanceActivity.this).getTestName());
                        i.putExtra("PARAM_TITLE", StudentTestPerformanceActivity.getBatchModel(StudentTestPerformanceActivity.this).getName());
                        // Launched for a result so that returning here triggers the stats re-fetch
                        // in onActivityResult.
                        StudentTestPerformanceActivity.this.startActivityForResult(i, 1231);
                    }

                }
            });
        } else {
            this.button_container.setVisibility(View.GONE);
            this.button.setVisibility(View.GONE);
        }

        // The points footer shows its icon, text and color. Its how link appears only when the
        // card carries how-it-works data.
        if (footerCard != null) {
            this.rl_button_text.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this.ivWinPoints, footerCard.getLeftIcon(), ContextCompat.getDrawable(this, R.drawable.ic_win_points));
            this.tvButtonPointsText.setText(footerCard.getText());
            ImageLoader.setTextColor(this.tvButtonPointsText, footerCard.getTextColor(), "#000000");
            if (footerCard.getHow() != null) {
                this.tvHow.setVisibility(View.VISIBLE);
                this.tvHow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StudentTestPerformanceActivity.trackBatchEvent(StudentTestPerformanceActivity.this, "How challenge works click", StudentTestPerformanceActivity.getBatchModel(StudentTestPerformanceActivity.this));
                        // Passes the won, lost and not-attempted values from the how data into the
                        // bottom sheet.
                        StudentTestPerformanceActivity.showChallengeResultSheet(StudentTestPerformanceActivity.this, footerCard.getHow().getIfWon(), footerCard.getHow().getIfLost(), footerCard.getHow().getWhenNotAttempted());
                    }
                });
            } else {
                this.tvHow.setVisibility(View.GONE);
            }
        } else {
            this.rl_button_text.setVisibility(View.GONE);
        }

    }

    public final void bindTestInfo() {
        // Offline tests hide the student time row of the first-attempt card; every other type
        // shows it.
        if (this.testModel.getTestType() == AppConstants.TEST_TYPE.Offline.getValue()) {
            this.firstTimeLayout.setVisibility(View.GONE);
        } else {
            this.firstTimeLayout.setVisibility(View.VISIBLE);
        }

        this.tv_test_name.setText(this.testModel.getTestName());
        // The tutor name fills the placeholder in the by_person string.
        this.tv_assignee_name.setText(this.getString(R.string.by_person, new Object[]{this.testModel.getTutorName()}));
        this.tv_test_date.setVisibility(View.GONE);
        LinearLayout labelLayout = this.ll_online_label;
        int testType = this.testModel.getTestType();
        // Each type label's visibility comes from whether the test type equals that label's type,
        // through BatchUtils.getVisibility.
        labelLayout.setVisibility(BatchUtils.getVisibility(testType == AppConstants.TEST_TYPE.Online.getValue()));
        this.ll_offline_label.setVisibility(BatchUtils.getVisibility(this.testModel.getTestType() == AppConstants.TEST_TYPE.Offline.getValue()));
        labelLayout = this.ll_practice_label;
        testType = this.testModel.getTestType();
        labelLayout.setVisibility(BatchUtils.getVisibility(testType == AppConstants.TEST_TYPE.Practice.getValue()));
        // Types other than online and practice show their start date and time.
        if (this.testModel.getTestType() != AppConstants.TEST_TYPE.Online.getValue() && this.testModel.getTestType() != AppConstants.TEST_TYPE.Practice.getValue()) {
            this.tv_test_time.setText(this.getString(R.string.label_starts_at_xs, new Object[]{this.testDetailsPresenter.getFormattedDateTime(this.testModel.getStartTime())}));
        } else if (this.testModel.getOnlineTestType() == AppConstants.ONLINE_TEST_TYPE.CLP_CMS.getValue()) {
            // Online and practice tests of the CLP_CMS kind show a start-to-end time range.
            this.tv_test_time.setText(this.getString(R.string.label_xs_to_xs, new Object[]{this.testDetailsPresenter.getFormattedTime(this.testModel.getStartTime()), this.testDetailsPresenter.getFormattedTime(this.testModel.getEndTime())}));
        } else {
            // Any other online or practice test shows only its end date and time.
            this.tv_test_time.setText(this.getString(R.string.label_ends_at_xs, new Object[]{this.testDetailsPresenter.getFormattedDateTime(this.testModel.getEndTime())}));
        }

    }

    /**
     * CutPasteId is suppressed because the same ids are looked up on purpose in different parent
     * cards. Scoping each search to its card gives the first and last fields distinct views. This
     * must run after ButterKnife has bound the cards.
     */
    @SuppressLint("CutPasteId")
    public final void bindAttemptViews() {
        this.firstMaxMarks = this.cv_first_attempt_done.findViewById(R.id.tv_max_marks);
        this.firstHighestObtainedMarks = this.cv_first_attempt_done.findViewById(R.id.tv_highest_obtained_marks);
        this.firstHighestMaxMarks = this.cv_first_attempt_done.findViewById(R.id.tv_highest_max_marks);
        this.firstTimeTaken = this.cv_first_attempt_done.findViewById(R.id.tv_time_taken);
        this.firstAvgTimeTaken = this.cv_first_attempt_done.findViewById(R.id.tv_avg_time_taken);
        this.firstObtainedGrade = this.cv_first_attempt_done.findViewById(R.id.tv_obtained_grade);
        this.firstAvgGrade = this.cv_first_attempt_done.findViewById(R.id.tv_avg_grade);
        this.firstViewSolution = this.cv_first_attempt_done.findViewById(R.id.btn_view_sol);
        this.firstObtainedMarks = this.cv_first_attempt_done.findViewById(R.id.tv_obtained_marks);
        this.firstTimeLayout = this.cv_first_attempt_done.findViewById(R.id.rl_student_test_time);
        this.firstRankLayout = this.cv_first_attempt_done.findViewById(R.id.ll_done_rank);
        this.firstRank = this.cv_first_attempt_done.findViewById(R.id.tv_obtained_rank);
        // The last-attempt card reuses the first card's ids, so these lookups return that card's
        // own copies.
        this.lastMaxMarks = this.cv_last_attempt_done.findViewById(R.id.tv_max_marks);
        this.lastTimeTaken = this.cv_last_attempt_done.findViewById(R.id.tv_time_taken);
        this.lastObtainedGrade = this.cv_last_attempt_done.findViewById(R.id.tv_obtained_grade);
        this.lastAvgGrade = this.cv_last_attempt_done.findViewById(R.id.tv_avg_grade);
        this.lastViewSolution = this.cv_last_attempt_done.findViewById(R.id.btn_view_sol);
        this.lastObtainedMarks = this.cv_last_attempt_done.findViewById(R.id.tv_obtained_marks);
        // The projected-rank value and its label exist only in the last-attempt card.
        this.projectedRank = this.cv_last_attempt_done.findViewById(R.id.tv_obtained_rank_projected);
        this.projectedRankLabel = this.cv_last_attempt_done.findViewById(R.id.tv_rank_label);
        this.lastRankLayout = this.cv_last_attempt_done.findViewById(R.id.ll_done_rank);
        this.lastRank = this.cv_last_attempt_done.findViewById(R.id.tv_obtained_rank);
        // The ongoing cards use the separate *_ongoing ids, again searched within each card.
        this.ongoingFirstObtainedMarks = this.cv_first_attempt_ongoing.findViewById(R.id.tv_obtained_marks_ongoing);
        this.ongoingFirstMaxMarks = this.cv_first_attempt_ongoing.findViewById(R.id.tv_max_marks_ongoing);
        this.ongoingFirstTimeTaken = this.cv_first_attempt_ongoing.findViewById(R.id.tv_time_taken_ongoing);
        this.ongoingFirstGrade = this.cv_first_attempt_ongoing.findViewById(R.id.tv_obtained_grade_ongoing);
        this.ongoingFirstViewSolution = this.cv_first_attempt_ongoing.findViewById(R.id.btn_view_sol_ongoing);
        this.ongoingLastObtainedMarks = this.cv_last_attempt_ongoing.findViewById(R.id.tv_obtained_marks_ongoing);
        this.ongoingLastMaxMarks = this.cv_last_attempt_ongoing.findViewById(R.id.tv_max_marks_ongoing);
        this.ongoingLastTimeTaken = this.cv_last_attempt_ongoing.findViewById(R.id.tv_time_taken_ongoing);
        this.ongoingLastGrade = this.cv_last_attempt_ongoing.findViewById(R.id.tv_obtained_grade_ongoing);
        this.ongoingLastViewSolution = this.cv_last_attempt_ongoing.findViewById(R.id.btn_view_sol_ongoing);
    }

    @Override
    protected void onDestroy() {
        // The presenter is null when the screen closed before injection.
        if (this.testDetailsPresenter != null) {
            this.testDetailsPresenter.onDetach();
        }
        super.onDestroy();
    }

    /**
     * Order matters here. Injection fills the presenter and the data manager. Binding fills the
     * annotated views and hands the unbinder to the base class. Attaching the presenter comes
     * last, so its callbacks always find bound views.
     */
    public final void injectDependencies() {
        this.getComponent().inject(this);
        this.setUnBinder(ButterKnife.bind(this));
        this.testDetailsPresenter.onAttach(this);
    }

    /**
     * The presenter reaches the base activity through this method, and it returns this instance.
     */
    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    /**
     * This activity injects itself through getComponent in injectDependencies, not through this
     * method.
     */
    @Override
    public ActivityComponent getActivityComponent() {
        return null;
    }

    /**
     * These presenter callbacks do nothing on this screen: batch stats, test updates and test
     * deletion change nothing here.
     */
    @Override
    public void onBatchStatsFetched(BatchStats data, boolean resultPublished) {
    }

    @Override
    public void onTestUpdated() {
    }

    @Override
    public void onTestDeleted() {
    }
}
