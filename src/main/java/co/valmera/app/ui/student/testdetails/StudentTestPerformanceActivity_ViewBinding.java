/*
 * Looks up each of the test performance screen's views under the source view and stores it in the
 * activity's matching field; unbind sets every one of those fields back to null. This binder sets
 * no click listeners, so its only state is target. The eight cv_ fields take plain views, while
 * every other field is cast to a widget class. A missing or mistyped view aborts binding. The
 * activity must not use these fields after unbind, when they are all null.
 */
package co.valmera.app.ui.student.testdetails;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.valmera.gravity.R;

/**
 * Binds StudentTestPerformanceActivity's views (written in the shape of ButterKnife's generated
 * binders, which this build doesn't run); unbind releases them.
 */
public class StudentTestPerformanceActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and any repeat call then throws.
   */
  private StudentTestPerformanceActivity target;

  /**
   * Each lookup searches by id under source, which must hold every view listed. No lookup depends
   * on another, so the order of these lines doesn't matter.
   */
  public StudentTestPerformanceActivity_ViewBinding(StudentTestPerformanceActivity target, View source) {
    this.target = target;

    // The cv_ fields use findRequiredView with no cast, so these ids may be any View in the
    // layout, and the fields hold them as plain views.
    target.cv_first_attempt_done = Utils.findRequiredView(source, R.id.cv_first_attempt_done, "field 'cv_first_attempt_done'");
    target.cv_first_attempt_ongoing = Utils.findRequiredView(source, R.id.cv_first_attempt_ongoing, "field 'cv_first_attempt_ongoing'");
    target.cv_last_attempt_done = Utils.findRequiredView(source, R.id.cv_last_attempt_done, "field 'cv_last_attempt_done'");
    target.cv_last_attempt_ongoing = Utils.findRequiredView(source, R.id.cv_last_attempt_ongoing, "field 'cv_last_attempt_ongoing'");
    target.cv_sections_done_first_attempt = Utils.findRequiredView(source, R.id.cv_sections_done_first_attempt, "field 'cv_sections_done_first_attempt'");
    target.cv_sections_done_last_attempt = Utils.findRequiredView(source, R.id.cv_sections_done_last_attempt, "field 'cv_sections_done_last_attempt'");
    target.cv_sections_ongoing_first_attempt = Utils.findRequiredView(source, R.id.cv_sections_ongoing_first_attempt, "field 'cv_sections_ongoing_first_attempt'");
    target.cv_sections_ongoing_last_attempt = Utils.findRequiredView(source, R.id.cv_sections_ongoing_last_attempt, "field 'cv_sections_ongoing_last_attempt'");
    // From here on, findRequiredViewAsType checks each view against the named class. A widget type
    // changed in the layout breaks binding here at once, with the quoted field name in the
    // message.
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImage'", ImageView.class);
    target.btnReattemptTest = Utils.findRequiredViewAsType(source, R.id.btn_reattempt_test, "field 'btnReattemptTest'", Button.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    target.button_container = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'button_container'", RelativeLayout.class);
    // clShareWhatsapp is cast to ConstraintLayout and cvShareContent to CardView, so each must
    // keep that class in the layout.
    target.clShareWhatsapp = Utils.findRequiredViewAsType(source, R.id.cl_share_whatsapp, "field 'clShareWhatsapp'", ConstraintLayout.class);
    target.cvShareContent = Utils.findRequiredViewAsType(source, R.id.cv_share_content, "field 'cvShareContent'", CardView.class);
    target.ivBottomPoints = Utils.findRequiredViewAsType(source, R.id.iv_bottom_points, "field 'ivBottomPoints'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.ivPoints = Utils.findRequiredViewAsType(source, R.id.iv_points, "field 'ivPoints'", ImageView.class);
    target.ivRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'ivRank'", ImageView.class);
    target.ivWinPoints = Utils.findRequiredViewAsType(source, R.id.iv_win_points, "field 'ivWinPoints'", ImageView.class);
    target.llAttemptsLeft = Utils.findRequiredViewAsType(source, R.id.ll_attempts_left, "field 'llAttemptsLeft'", LinearLayout.class);
    target.llPoints = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'llPoints'", LinearLayout.class);
    target.llRank = Utils.findRequiredViewAsType(source, R.id.ll_rank, "field 'llRank'", LinearLayout.class);
    target.llShareWhatsAppButton = Utils.findRequiredViewAsType(source, R.id.ll_share_whatsapp_button, "field 'llShareWhatsAppButton'", LinearLayout.class);
    // ll_challenges_card is cast to CardView, not LinearLayout, despite its prefix; the class in
    // the call is what counts.
    target.ll_challenges_card = Utils.findRequiredViewAsType(source, R.id.ll_challenges_card, "field 'll_challenges_card'", CardView.class);
    target.ll_done_test = Utils.findRequiredViewAsType(source, R.id.ll_done_test, "field 'll_done_test'", LinearLayout.class);
    target.ll_offline_label = Utils.findRequiredViewAsType(source, R.id.ll_offline_label, "field 'll_offline_label'", LinearLayout.class);
    target.ll_ongoing_test = Utils.findRequiredViewAsType(source, R.id.ll_ongoing_test, "field 'll_ongoing_test'", LinearLayout.class);
    target.ll_online_label = Utils.findRequiredViewAsType(source, R.id.ll_online_label, "field 'll_online_label'", LinearLayout.class);
    target.ll_practice_label = Utils.findRequiredViewAsType(source, R.id.ll_practice_label, "field 'll_practice_label'", LinearLayout.class);
    // rlBackgroundImage and rlWinPoints are RelativeLayouts, while bgImage and ivWinPoints above
    // are their ImageViews, bound as separate fields.
    target.rlBackgroundImage = Utils.findRequiredViewAsType(source, R.id.rl_background_image, "field 'rlBackgroundImage'", RelativeLayout.class);
    target.rlWinPoints = Utils.findRequiredViewAsType(source, R.id.rl_win_points, "field 'rlWinPoints'", RelativeLayout.class);
    target.rl_button_text = Utils.findRequiredViewAsType(source, R.id.rl_button_text, "field 'rl_button_text'", RelativeLayout.class);
    // Four section lists, one for each pairing of done or ongoing with first or last attempt,
    // matching the four cv_sections_ views bound above. Like the homework lists, they get no
    // adapter here.
    target.rv_sections_done_first_attempt = Utils.findRequiredViewAsType(source, R.id.rv_sections_done_first_attempt, "field 'rv_sections_done_first_attempt'", RecyclerView.class);
    target.rv_sections_done_last_attempt = Utils.findRequiredViewAsType(source, R.id.rv_sections_done_last_attempt, "field 'rv_sections_done_last_attempt'", RecyclerView.class);
    target.rv_sections_ongoing_first_attempt = Utils.findRequiredViewAsType(source, R.id.rv_sections_ongoing_first_attempt, "field 'rv_sections_ongoing_first_attempt'", RecyclerView.class);
    target.rv_sections_ongoing_last_attempt = Utils.findRequiredViewAsType(source, R.id.rv_sections_ongoing_last_attempt, "field 'rv_sections_ongoing_last_attempt'", RecyclerView.class);
    // textPoints and tvPoints (and likewise textRank and tvRank) are separate views with separate
    // ids, so setting one does not update the other.
    target.textPoints = Utils.findRequiredViewAsType(source, R.id.text_points, "field 'textPoints'", TextView.class);
    target.textRank = Utils.findRequiredViewAsType(source, R.id.text_rank, "field 'textRank'", TextView.class);
    target.tvButtonPointsText = Utils.findRequiredViewAsType(source, R.id.tv_button_points_text, "field 'tvButtonPointsText'", TextView.class);
    target.tvFooterSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_footer_subtitle, "field 'tvFooterSubtitle'", TextView.class);
    target.tvHow = Utils.findRequiredViewAsType(source, R.id.tv_how, "field 'tvHow'", TextView.class);
    target.tvMaxMarks = Utils.findRequiredViewAsType(source, R.id.tv_max_marks, "field 'tvMaxMarks'", TextView.class);
    target.tvMissingOut = Utils.findRequiredViewAsType(source, R.id.tv_missing_out, "field 'tvMissingOut'", TextView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tvPoints'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvReattemptsLeft = Utils.findRequiredViewAsType(source, R.id.tv_reattempts_left, "field 'tvReattemptsLeft'", TextView.class);
    // tvScoreboard is bound to R.id.textScoreboard, an id that follows neither the field's name
    // nor the snake case of the other ids; renaming that id in the layout means changing this
    // line.
    target.tvScoreboard = Utils.findRequiredViewAsType(source, R.id.textScoreboard, "field 'tvScoreboard'", TextView.class);
    // Six title views, tv_title_1 to tv_title_6, each bound to its own field.
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tvTitle3'", TextView.class);
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title_4, "field 'tvTitle4'", TextView.class);
    target.tvTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_title_5, "field 'tvTitle5'", TextView.class);
    target.tvTitle6 = Utils.findRequiredViewAsType(source, R.id.tv_title_6, "field 'tvTitle6'", TextView.class);
    target.tvWinPoints = Utils.findRequiredViewAsType(source, R.id.tv_win_points, "field 'tvWinPoints'", TextView.class);
    // The lookup searches only this activity's source, so the homework screen's field of the same
    // name never receives this view.
    target.tv_assignee_name = Utils.findRequiredViewAsType(source, R.id.tv_assignee_name, "field 'tv_assignee_name'", TextView.class);
    target.tv_challenges = Utils.findRequiredViewAsType(source, R.id.tv_challenges, "field 'tv_challenges'", TextView.class);
    // Four labels matching the four attempt cards: first or last attempt, each done or ongoing.
    target.tv_label_first_done = Utils.findRequiredViewAsType(source, R.id.tv_label_first_done, "field 'tv_label_first_done'", TextView.class);
    target.tv_label_first_ongoing = Utils.findRequiredViewAsType(source, R.id.tv_label_first_ongoing, "field 'tv_label_first_ongoing'", TextView.class);
    target.tv_label_last_done = Utils.findRequiredViewAsType(source, R.id.tv_label_last_done, "field 'tv_label_last_done'", TextView.class);
    target.tv_label_last_ongoing = Utils.findRequiredViewAsType(source, R.id.tv_label_last_ongoing, "field 'tv_label_last_ongoing'", TextView.class);
    target.tv_label_result = Utils.findRequiredViewAsType(source, R.id.tv_label_result, "field 'tv_label_result'", TextView.class);
    target.tv_test_date = Utils.findRequiredViewAsType(source, R.id.tv_test_date, "field 'tv_test_date'", TextView.class);
    target.tv_test_name = Utils.findRequiredViewAsType(source, R.id.tv_test_name, "field 'tv_test_name'", TextView.class);
    target.tv_test_time = Utils.findRequiredViewAsType(source, R.id.tv_test_time, "field 'tv_test_time'", TextView.class);
  }

  /**
   * With no listeners set, unbinding only clears the target and the fields.
   */
  @Override
  public void unbind() {
    StudentTestPerformanceActivity target = this.target;
    // A second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binder spent before the activity's fields are cleared.
    this.target = null;

    // Each field set in the constructor goes back to null, so the views can be collected even
    // while the activity object stays reachable. A field added to the constructor needs a matching
    // line here.
    target.cv_first_attempt_done = null;
    target.cv_first_attempt_ongoing = null;
    target.cv_last_attempt_done = null;
    target.cv_last_attempt_ongoing = null;
    target.cv_sections_done_first_attempt = null;
    target.cv_sections_done_last_attempt = null;
    target.cv_sections_ongoing_first_attempt = null;
    target.cv_sections_ongoing_last_attempt = null;
    target.bgImage = null;
    target.btnReattemptTest = null;
    target.button = null;
    target.button_container = null;
    target.clShareWhatsapp = null;
    target.cvShareContent = null;
    target.ivBottomPoints = null;
    target.ivLogo = null;
    target.ivNext = null;
    target.ivPoints = null;
    target.ivRank = null;
    target.ivWinPoints = null;
    target.llAttemptsLeft = null;
    target.llPoints = null;
    target.llRank = null;
    target.llShareWhatsAppButton = null;
    target.ll_challenges_card = null;
    target.ll_done_test = null;
    target.ll_offline_label = null;
    target.ll_ongoing_test = null;
    target.ll_online_label = null;
    target.ll_practice_label = null;
    target.rlBackgroundImage = null;
    target.rlWinPoints = null;
    target.rl_button_text = null;
    target.rv_sections_done_first_attempt = null;
    target.rv_sections_done_last_attempt = null;
    target.rv_sections_ongoing_first_attempt = null;
    target.rv_sections_ongoing_last_attempt = null;
    target.textPoints = null;
    target.textRank = null;
    target.tvButtonPointsText = null;
    target.tvFooterSubtitle = null;
    target.tvHow = null;
    target.tvMaxMarks = null;
    target.tvMissingOut = null;
    target.tvOrgName = null;
    target.tvPoints = null;
    target.tvRank = null;
    target.tvReattemptsLeft = null;
    target.tvScoreboard = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.tvTitle3 = null;
    target.tvTitle4 = null;
    target.tvTitle5 = null;
    target.tvTitle6 = null;
    target.tvWinPoints = null;
    target.tv_assignee_name = null;
    target.tv_challenges = null;
    target.tv_label_first_done = null;
    target.tv_label_first_ongoing = null;
    target.tv_label_last_done = null;
    target.tv_label_last_ongoing = null;
    target.tv_label_result = null;
    target.tv_test_date = null;
    target.tv_test_name = null;
    target.tv_test_time = null;
  }
}
