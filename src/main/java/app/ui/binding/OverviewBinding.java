/*
 * Holds typed references to every view of the fragment_overview layout so callers can reach them
 * without their own findViewById calls. inflate builds the view tree from that layout, optionally
 * adds it to a parent, and hands the tree to bind. bind looks up each expected ID under the root,
 * wraps four included sections in their own binding types, and passes everything positionally to
 * the constructor. The result keeps each reference in a public final field fixed at construction.
 * If an expected view is absent, bind throws instead of returning a partly filled object, naming
 * the first ID it failed to find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.ui.custom.CommonTextWithIconButton;
import co.valmera.gravity.R;

import com.github.siyamed.shapeimageview.CircularImageView;

/**
 * When created through bind or inflate, every field refers to a view found under root, so no field
 * is null; the class keeps no other state.
 */
public final class OverviewBinding implements ViewBinding {
  /**
   * Found under R.id.b_done; its surrounding row is held separately in btnDoneLayout, so hiding
   * the row and changing the button act on different views.
   */
  public final Button doneButton;

  public final CommonTextWithIconButton addBatchTimingsButton;

  public final CommonTextWithIconButton editBatchDetailsButton;

  public final ImageView attendanceIcon;

  public final ImageView batchCodeIcon;

  public final ImageView bookIcon;

  public final ImageView classIcon;

  public final ImageView clockIcon;

  /**
   * These id_tv_* views are distinct from the tv_* views further down: classLabel versus
   * classValue, subjectLabel versus subjectValue, timingsLabel versus timingsValue, batchCodeLabel
   * versus batchCodeValue, attendanceLabel versus attendanceTitle. Writing text into the wrong one
   * of a pair compiles fine but shows it in the wrong place.
   */
  public final TextView attendanceLabel;

  public final TextView batchCodeLabel;

  public final TextView classLabel;

  public final TextView subjectLabel;

  public final TextView timingsLabel;

  /**
   * The layout offers exactly three faculty slots and three student slots as fixed views numbered
   * 1 to 3; no list stands behind them, so a fourth person has no image view in this binding.
   */
  public final CircularImageView facultyImage1;

  public final CircularImageView facultyImage2;

  public final CircularImageView facultyImage3;

  public final ImageView shareWhatsappIcon;

  public final CircularImageView studentImage1;

  public final CircularImageView studentImage2;

  public final CircularImageView studentImage3;

  /**
   * Comes from R.id.layout_faculties, whereas facultiesLayout comes from R.id.ll_faculties;
   * likewise studentsLayout maps to layout_students and studentsListLayout to ll_students. Field
   * names do not follow the ID prefixes, so check bind before using one in place of the other.
   */
  public final LinearLayout facultyCardLayout;

  /**
   * Not a raw view but a binding object, created by RecentAnnouncementBinding.bind on the view
   * found at R.id.layout_recent_announcement; that section's inner views are reached through it.
   */
  public final RecentAnnouncementBinding recentAnnouncementLayout;

  public final LinearLayout studentsLayout;

  public final LinearLayout announcementsLayout;

  public final LinearLayout announcementsBodyLayout;

  public final LinearLayout attendanceLayout;

  public final LinearLayout batchCodeWhatsappLayout;

  /**
   * batchNoTimingsLayout and batchTimingsLayout are separate containers found independently;
   * nothing in this class shows one while hiding the other, so callers set their visibility.
   */
  public final LinearLayout batchNoTimingsLayout;

  public final LinearLayout batchTimingsLayout;

  public final LinearLayout batchTimingsViewAllLayout;

  public final LinearLayout batchesLayout;

  public final LinearLayout btnDoneLayout;

  /**
   * Another nested binding, built from R.id.ll_challenges; challengesLabel below is looked up by
   * its own ID from rootView, not through this object.
   */
  public final ChallengesBinding challengesLayout;

  public final LinearLayout contentLayout;

  public final LinearLayout courseLayout;

  public final LinearLayout facultiesLayout;

  public final LinearLayout joinRequestsLayout;

  /**
   * liveStreamLayout and zoomLiveLayout share the ContentItemBinding type, so their members carry
   * identical names; only the field distinguishes the ll_live_stream section from the ll_zoom_live
   * one.
   */
  public final ContentItemBinding liveStreamLayout;

  public final LinearLayout studentsListLayout;

  public final LinearLayout subjectsLayout;

  public final ContentItemBinding zoomLiveLayout;

  /**
   * The only list-backed view here; unlike the fixed avatar slots, how many items it shows depends
   * on whatever adapter callers attach.
   */
  public final RecyclerView batchesRecyclerView;

  public final NestedScrollView contentScrollView;

  /**
   * Found by ID like the rest; this class neither sets a refresh listener nor stops the indicator,
   * so callers handle both.
   */
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * The IDs carry a tv_ prefix (tv_add_faculty, tv_add_student), yet bind assigns them to
   * CommonTextWithIconButton, so the layout must declare that class at those IDs.
   */
  public final CommonTextWithIconButton addFacultyButton;

  public final CommonTextWithIconButton addStudentButton;

  public final TextView announcementEmptyLabel;

  public final TextView archiveLabel;

  public final TextView attendanceTitle;

  public final TextView batchCodeValue;

  public final TextView batchNameLabel;

  public final TextView batchTimingsLabel;

  public final TextView challengesLabel;

  public final TextView classValue;

  public final TextView facultiesLabel;

  public final TextView facultyCountLabel;

  public final TextView joinRequestsLabel;

  public final TextView markReviewAttendanceLabel;

  public final TextView recentAnnouncementsLabel;

  public final TextView studentsLabel;

  public final TextView subjectValue;

  public final TextView timingsValue;

  public final TextView totalStudentsLabel;

  public final TextView viewAllLabel;

  public final TextView viewAllBatchLabel;

  public final TextView viewAnnouncementsLabel;

  /**
   * The layout's top-level view, cast from rootView at the end of bind; fragment_overview's root
   * element therefore has to be a RelativeLayout, or that cast throws ClassCastException.
   */
  public final RelativeLayout root;

  /**
   * Takes every reference positionally in the order bind passes them. Many neighbouring parameters
   * share a type (TextView, LinearLayout, ImageView), so swapping two arguments still compiles and
   * quietly binds a field to the wrong view. No null check is made here; the non-null guarantee
   * comes from bind alone.
   */
  public OverviewBinding(RelativeLayout root, Button doneButton,
      CommonTextWithIconButton addBatchTimingsButton,
      CommonTextWithIconButton editBatchDetailsButton, ImageView attendanceIcon,
      ImageView batchCodeIcon, ImageView bookIcon, ImageView classIcon, ImageView clockIcon,
      TextView attendanceLabel, TextView batchCodeLabel, TextView classLabel,
      TextView subjectLabel, TextView timingsLabel, CircularImageView facultyImage1,
      CircularImageView facultyImage2, CircularImageView facultyImage3,
      ImageView shareWhatsappIcon, CircularImageView studentImage1,
      CircularImageView studentImage2, CircularImageView studentImage3,
      LinearLayout facultyCardLayout, RecentAnnouncementBinding recentAnnouncementLayout,
      LinearLayout studentsLayout, LinearLayout announcementsLayout,
      LinearLayout announcementsBodyLayout, LinearLayout attendanceLayout,
      LinearLayout batchCodeWhatsappLayout, LinearLayout batchNoTimingsLayout,
      LinearLayout batchTimingsLayout, LinearLayout batchTimingsViewAllLayout,
      LinearLayout batchesLayout, LinearLayout btnDoneLayout, ChallengesBinding challengesLayout,
      LinearLayout contentLayout, LinearLayout courseLayout, LinearLayout facultiesLayout,
      LinearLayout joinRequestsLayout, ContentItemBinding liveStreamLayout,
      LinearLayout studentsListLayout, LinearLayout subjectsLayout,
      ContentItemBinding zoomLiveLayout, RecyclerView batchesRecyclerView,
      NestedScrollView contentScrollView, SwipeRefreshLayout swipeRefreshLayout,
      CommonTextWithIconButton addFacultyButton, CommonTextWithIconButton addStudentButton,
      TextView announcementEmptyLabel, TextView archiveLabel, TextView attendanceTitle,
      TextView batchCodeValue, TextView batchNameLabel, TextView batchTimingsLabel,
      TextView challengesLabel, TextView classValue, TextView facultiesLabel,
      TextView facultyCountLabel, TextView joinRequestsLabel, TextView markReviewAttendanceLabel,
      TextView recentAnnouncementsLabel, TextView studentsLabel, TextView subjectValue,
      TextView timingsValue, TextView totalStudentsLabel, TextView viewAllLabel,
      TextView viewAllBatchLabel, TextView viewAnnouncementsLabel) {
    // Every final field must be assigned exactly once in this constructor, so adding a view means
    // a new field, a new parameter, a line here and the matching argument in the return statement
    // of bind.
    this.root = root;
    this.doneButton = doneButton;
    this.addBatchTimingsButton = addBatchTimingsButton;
    this.editBatchDetailsButton = editBatchDetailsButton;
    this.attendanceIcon = attendanceIcon;
    this.batchCodeIcon = batchCodeIcon;
    this.bookIcon = bookIcon;
    this.classIcon = classIcon;
    this.clockIcon = clockIcon;
    this.attendanceLabel = attendanceLabel;
    this.batchCodeLabel = batchCodeLabel;
    this.classLabel = classLabel;
    this.subjectLabel = subjectLabel;
    this.timingsLabel = timingsLabel;
    this.facultyImage1 = facultyImage1;
    this.facultyImage2 = facultyImage2;
    this.facultyImage3 = facultyImage3;
    this.shareWhatsappIcon = shareWhatsappIcon;
    this.studentImage1 = studentImage1;
    this.studentImage2 = studentImage2;
    this.studentImage3 = studentImage3;
    this.facultyCardLayout = facultyCardLayout;
    // Stores the nested binding object, not the View found at R.id.layout_recent_announcement.
    this.recentAnnouncementLayout = recentAnnouncementLayout;
    this.studentsLayout = studentsLayout;
    this.announcementsLayout = announcementsLayout;
    this.announcementsBodyLayout = announcementsBodyLayout;
    this.attendanceLayout = attendanceLayout;
    this.batchCodeWhatsappLayout = batchCodeWhatsappLayout;
    this.batchNoTimingsLayout = batchNoTimingsLayout;
    this.batchTimingsLayout = batchTimingsLayout;
    this.batchTimingsViewAllLayout = batchTimingsViewAllLayout;
    this.batchesLayout = batchesLayout;
    this.btnDoneLayout = btnDoneLayout;
    this.challengesLayout = challengesLayout;
    this.contentLayout = contentLayout;
    this.courseLayout = courseLayout;
    this.facultiesLayout = facultiesLayout;
    this.joinRequestsLayout = joinRequestsLayout;
    this.liveStreamLayout = liveStreamLayout;
    this.studentsListLayout = studentsListLayout;
    this.subjectsLayout = subjectsLayout;
    this.zoomLiveLayout = zoomLiveLayout;
    this.batchesRecyclerView = batchesRecyclerView;
    this.contentScrollView = contentScrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.addFacultyButton = addFacultyButton;
    this.addStudentButton = addStudentButton;
    this.announcementEmptyLabel = announcementEmptyLabel;
    this.archiveLabel = archiveLabel;
    this.attendanceTitle = attendanceTitle;
    this.batchCodeValue = batchCodeValue;
    this.batchNameLabel = batchNameLabel;
    this.batchTimingsLabel = batchTimingsLabel;
    this.challengesLabel = challengesLabel;
    this.classValue = classValue;
    this.facultiesLabel = facultiesLabel;
    this.facultyCountLabel = facultyCountLabel;
    this.joinRequestsLabel = joinRequestsLabel;
    this.markReviewAttendanceLabel = markReviewAttendanceLabel;
    this.recentAnnouncementsLabel = recentAnnouncementsLabel;
    this.studentsLabel = studentsLabel;
    this.subjectValue = subjectValue;
    this.timingsValue = timingsValue;
    this.totalStudentsLabel = totalStudentsLabel;
    this.viewAllLabel = viewAllLabel;
    this.viewAllBatchLabel = viewAllBatchLabel;
    this.viewAnnouncementsLabel = viewAnnouncementsLabel;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to RelativeLayout, so callers can use
   * RelativeLayout methods without a cast; it returns the same object bind received as rootView.
   */
  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates fragment_overview with attachToRoot fixed at false, so a given parent only supplies
   * layout parameters for the root; attaching, when asked for, happens afterwards through addView.
   * With attachToParent true a null parent makes addView throw NullPointerException; with it false
   * a null parent is accepted and the root gets no parent-derived layout parameters.
   */
  @NonNull
  public static OverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_overview, parent, false);
    if (attachToParent) {
      // Runs before bind, so if bind then throws, the view tree already added stays attached to
      // parent.
      parent.addView(root);
    }
    // Any exception from bind propagates to the caller unchanged; inflate adds no handling of its
    // own.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all the expected IDs, not only one produced by inflate.
   * findViewById searches rootView and its descendants, so if an ID occurs twice, the first match
   * in that search is taken. A view of another class at an ID fails the implicit cast at its
   * assignment with ClassCastException, separate from the missing-view path below.
   */
  @NonNull
  public static OverviewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the lookup.
    int id;
    // id is declared outside this labeled block so it still holds the last ID tried after a break;
    // each step assigns it before calling findViewById, which keeps the message pointing at the
    // view that failed.
    missingId: {
      id = R.id.b_done;
      Button doneButton = rootView.findViewById(id);
      if (doneButton == null) {
        // break skips the return at the end of the block and every later lookup, landing on the
        // error code after the block. If b_done is found but ctwib_add_batch_timings is not, id
        // still holds ctwib_add_batch_timings when control arrives there.
        break missingId;
      }

      id = R.id.ctwib_add_batch_timings;
      CommonTextWithIconButton addBatchTimingsButton = rootView.findViewById(id);
      if (addBatchTimingsButton == null) {
        break missingId;
      }

      id = R.id.ctwib_edit_batch_details;
      CommonTextWithIconButton editBatchDetailsButton = rootView.findViewById(id);
      if (editBatchDetailsButton == null) {
        break missingId;
      }

      id = R.id.id_iv_attendance;
      ImageView attendanceIcon = rootView.findViewById(id);
      if (attendanceIcon == null) {
        break missingId;
      }

      id = R.id.id_iv_batch_code;
      ImageView batchCodeIcon = rootView.findViewById(id);
      if (batchCodeIcon == null) {
        break missingId;
      }

      id = R.id.id_iv_book;
      ImageView bookIcon = rootView.findViewById(id);
      if (bookIcon == null) {
        break missingId;
      }

      id = R.id.id_iv_class;
      ImageView classIcon = rootView.findViewById(id);
      if (classIcon == null) {
        break missingId;
      }

      id = R.id.id_iv_clock;
      ImageView clockIcon = rootView.findViewById(id);
      if (clockIcon == null) {
        break missingId;
      }

      id = R.id.id_tv_attendance;
      TextView attendanceLabel = rootView.findViewById(id);
      if (attendanceLabel == null) {
        break missingId;
      }

      id = R.id.id_tv_batch_code;
      TextView batchCodeLabel = rootView.findViewById(id);
      if (batchCodeLabel == null) {
        break missingId;
      }

      id = R.id.id_tv_class;
      TextView classLabel = rootView.findViewById(id);
      if (classLabel == null) {
        break missingId;
      }

      id = R.id.id_tv_subject;
      TextView subjectLabel = rootView.findViewById(id);
      if (subjectLabel == null) {
        break missingId;
      }

      id = R.id.id_tv_timings;
      TextView timingsLabel = rootView.findViewById(id);
      if (timingsLabel == null) {
        break missingId;
      }

      id = R.id.iv_faculty_1;
      CircularImageView facultyImage1 = rootView.findViewById(id);
      if (facultyImage1 == null) {
        break missingId;
      }

      id = R.id.iv_faculty_2;
      CircularImageView facultyImage2 = rootView.findViewById(id);
      if (facultyImage2 == null) {
        break missingId;
      }

      id = R.id.iv_faculty_3;
      CircularImageView facultyImage3 = rootView.findViewById(id);
      if (facultyImage3 == null) {
        break missingId;
      }

      id = R.id.iv_share_whatsapp;
      ImageView shareWhatsappIcon = rootView.findViewById(id);
      if (shareWhatsappIcon == null) {
        break missingId;
      }

      id = R.id.iv_student_1;
      CircularImageView studentImage1 = rootView.findViewById(id);
      if (studentImage1 == null) {
        break missingId;
      }

      id = R.id.iv_student_2;
      CircularImageView studentImage2 = rootView.findViewById(id);
      if (studentImage2 == null) {
        break missingId;
      }

      id = R.id.iv_student_3;
      CircularImageView studentImage3 = rootView.findViewById(id);
      if (studentImage3 == null) {
        break missingId;
      }

      id = R.id.layout_faculties;
      LinearLayout facultyCardLayout = rootView.findViewById(id);
      if (facultyCardLayout == null) {
        break missingId;
      }

      id = R.id.layout_recent_announcement;
      // Taken as a plain View because it is wrapped rather than stored directly; the null check
      // runs first so the nested bind call never receives null.
      View recentAnnouncementLayout = rootView.findViewById(id);
      if (recentAnnouncementLayout == null) {
        break missingId;
      }
      // The nested binding is built right away, before later lookups, so it is created even if a
      // later ID is missing and this method then throws; any exception from the nested bind leaves
      // this method unchanged.
      RecentAnnouncementBinding binding_recentAnnouncementLayout = RecentAnnouncementBinding.bind(recentAnnouncementLayout);

      id = R.id.layout_students;
      LinearLayout studentsLayout = rootView.findViewById(id);
      if (studentsLayout == null) {
        break missingId;
      }

      id = R.id.ll_announcements;
      LinearLayout announcementsLayout = rootView.findViewById(id);
      if (announcementsLayout == null) {
        break missingId;
      }

      id = R.id.ll_announcements_body;
      LinearLayout announcementsBodyLayout = rootView.findViewById(id);
      if (announcementsBodyLayout == null) {
        break missingId;
      }

      id = R.id.ll_attendance;
      LinearLayout attendanceLayout = rootView.findViewById(id);
      if (attendanceLayout == null) {
        break missingId;
      }

      id = R.id.ll_batch_code_whatsapp;
      LinearLayout batchCodeWhatsappLayout = rootView.findViewById(id);
      if (batchCodeWhatsappLayout == null) {
        break missingId;
      }

      id = R.id.ll_batch_no_timings;
      LinearLayout batchNoTimingsLayout = rootView.findViewById(id);
      if (batchNoTimingsLayout == null) {
        break missingId;
      }

      id = R.id.ll_batch_timings;
      LinearLayout batchTimingsLayout = rootView.findViewById(id);
      if (batchTimingsLayout == null) {
        break missingId;
      }

      id = R.id.ll_batch_timings_view_all;
      LinearLayout batchTimingsViewAllLayout = rootView.findViewById(id);
      if (batchTimingsViewAllLayout == null) {
        break missingId;
      }

      id = R.id.ll_batches;
      LinearLayout batchesLayout = rootView.findViewById(id);
      if (batchesLayout == null) {
        break missingId;
      }

      id = R.id.ll_btn_done;
      LinearLayout btnDoneLayout = rootView.findViewById(id);
      if (btnDoneLayout == null) {
        break missingId;
      }

      id = R.id.ll_challenges;
      View challengesLayout = rootView.findViewById(id);
      if (challengesLayout == null) {
        break missingId;
      }
      // Same pattern as the recent-announcement section: find as View, check for null, then wrap.
      ChallengesBinding binding_challengesLayout = ChallengesBinding.bind(challengesLayout);

      id = R.id.ll_content;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ll_course;
      LinearLayout courseLayout = rootView.findViewById(id);
      if (courseLayout == null) {
        break missingId;
      }

      id = R.id.ll_faculties;
      LinearLayout facultiesLayout = rootView.findViewById(id);
      if (facultiesLayout == null) {
        break missingId;
      }

      id = R.id.ll_join_requests;
      LinearLayout joinRequestsLayout = rootView.findViewById(id);
      if (joinRequestsLayout == null) {
        break missingId;
      }

      id = R.id.ll_live_stream;
      View liveStreamLayout = rootView.findViewById(id);
      if (liveStreamLayout == null) {
        break missingId;
      }
      // Each live section gets its own ContentItemBinding.bind call on its own view, giving two
      // separate objects.
      ContentItemBinding binding_liveStreamLayout = ContentItemBinding.bind(liveStreamLayout);

      id = R.id.ll_students;
      LinearLayout studentsListLayout = rootView.findViewById(id);
      if (studentsListLayout == null) {
        break missingId;
      }

      id = R.id.ll_subjects;
      LinearLayout subjectsLayout = rootView.findViewById(id);
      if (subjectsLayout == null) {
        break missingId;
      }

      id = R.id.ll_zoom_live;
      View zoomLiveLayout = rootView.findViewById(id);
      if (zoomLiveLayout == null) {
        break missingId;
      }
      ContentItemBinding binding_zoomLiveLayout = ContentItemBinding.bind(zoomLiveLayout);

      id = R.id.rv_batches;
      RecyclerView batchesRecyclerView = rootView.findViewById(id);
      if (batchesRecyclerView == null) {
        break missingId;
      }

      id = R.id.sv_content;
      NestedScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_add_faculty;
      CommonTextWithIconButton addFacultyButton = rootView.findViewById(id);
      if (addFacultyButton == null) {
        break missingId;
      }

      id = R.id.tv_add_student;
      CommonTextWithIconButton addStudentButton = rootView.findViewById(id);
      if (addStudentButton == null) {
        break missingId;
      }

      id = R.id.tv_announcement_empty;
      TextView announcementEmptyLabel = rootView.findViewById(id);
      if (announcementEmptyLabel == null) {
        break missingId;
      }

      id = R.id.tv_archive_label;
      TextView archiveLabel = rootView.findViewById(id);
      if (archiveLabel == null) {
        break missingId;
      }

      // tv_attendance feeds attendanceTitle, while id_tv_attendance earlier fed attendanceLabel;
      // the two IDs differ only by the id_ prefix.
      id = R.id.tv_attendance;
      TextView attendanceTitle = rootView.findViewById(id);
      if (attendanceTitle == null) {
        break missingId;
      }

      id = R.id.tv_batch_code;
      TextView batchCodeValue = rootView.findViewById(id);
      if (batchCodeValue == null) {
        break missingId;
      }

      id = R.id.tv_batch_name;
      TextView batchNameLabel = rootView.findViewById(id);
      if (batchNameLabel == null) {
        break missingId;
      }

      id = R.id.tv_batch_timings;
      TextView batchTimingsLabel = rootView.findViewById(id);
      if (batchTimingsLabel == null) {
        break missingId;
      }

      id = R.id.tv_challenges;
      TextView challengesLabel = rootView.findViewById(id);
      if (challengesLabel == null) {
        break missingId;
      }

      // tv_class, tv_subject and tv_timings go to the Value fields here; their id_tv_ counterparts
      // earlier went to the Label fields.
      id = R.id.tv_class;
      TextView classValue = rootView.findViewById(id);
      if (classValue == null) {
        break missingId;
      }

      id = R.id.tv_faculties;
      TextView facultiesLabel = rootView.findViewById(id);
      if (facultiesLabel == null) {
        break missingId;
      }

      id = R.id.tv_faculty_count;
      TextView facultyCountLabel = rootView.findViewById(id);
      if (facultyCountLabel == null) {
        break missingId;
      }

      id = R.id.tv_join_requests;
      TextView joinRequestsLabel = rootView.findViewById(id);
      if (joinRequestsLabel == null) {
        break missingId;
      }

      id = R.id.tv_mark_review_attendance;
      TextView markReviewAttendanceLabel = rootView.findViewById(id);
      if (markReviewAttendanceLabel == null) {
        break missingId;
      }

      id = R.id.tv_recent_announcements;
      TextView recentAnnouncementsLabel = rootView.findViewById(id);
      if (recentAnnouncementsLabel == null) {
        break missingId;
      }

      id = R.id.tv_students;
      TextView studentsLabel = rootView.findViewById(id);
      if (studentsLabel == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView subjectValue = rootView.findViewById(id);
      if (subjectValue == null) {
        break missingId;
      }

      id = R.id.tv_timings;
      TextView timingsValue = rootView.findViewById(id);
      if (timingsValue == null) {
        break missingId;
      }

      id = R.id.tv_total_students;
      TextView totalStudentsLabel = rootView.findViewById(id);
      if (totalStudentsLabel == null) {
        break missingId;
      }

      id = R.id.tv_view_all;
      TextView viewAllLabel = rootView.findViewById(id);
      if (viewAllLabel == null) {
        break missingId;
      }

      id = R.id.tv_view_all_batch;
      TextView viewAllBatchLabel = rootView.findViewById(id);
      if (viewAllBatchLabel == null) {
        break missingId;
      }

      id = R.id.tv_view_announcements;
      TextView viewAnnouncementsLabel = rootView.findViewById(id);
      if (viewAnnouncementsLabel == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so every argument is non-null. The cast of
      // rootView is checked only here, so a root that is not a RelativeLayout fails with
      // ClassCastException after all lookups have passed.
      return new OverviewBinding((RelativeLayout) rootView, doneButton, addBatchTimingsButton,
          editBatchDetailsButton, attendanceIcon, batchCodeIcon, bookIcon, classIcon, clockIcon,
          attendanceLabel, batchCodeLabel, classLabel, subjectLabel, timingsLabel, facultyImage1,
          facultyImage2, facultyImage3, shareWhatsappIcon, studentImage1, studentImage2,
          studentImage3, facultyCardLayout, binding_recentAnnouncementLayout, studentsLayout,
          announcementsLayout, announcementsBodyLayout, attendanceLayout, batchCodeWhatsappLayout,
          batchNoTimingsLayout, batchTimingsLayout, batchTimingsViewAllLayout, batchesLayout,
          btnDoneLayout, binding_challengesLayout, contentLayout, courseLayout, facultiesLayout,
          joinRequestsLayout, binding_liveStreamLayout, studentsListLayout, subjectsLayout,
          binding_zoomLiveLayout, batchesRecyclerView, contentScrollView, swipeRefreshLayout,
          addFacultyButton, addStudentButton, announcementEmptyLabel, archiveLabel, attendanceTitle,
          batchCodeValue, batchNameLabel, batchTimingsLabel, challengesLabel, classValue,
          facultiesLabel, facultyCountLabel, joinRequestsLabel, markReviewAttendanceLabel,
          recentAnnouncementsLabel, studentsLabel, subjectValue, timingsValue, totalStudentsLabel,
          viewAllLabel, viewAllBatchLabel, viewAnnouncementsLabel);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message; for a
    // number that is no known resource it throws Resources.NotFoundException before the throw
    // below is reached.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller can tell a missing view apart from other null
    // errors only by this message prefix, not by exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
