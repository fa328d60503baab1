/*
 * Caches the practice-test question-paper layout's views so callers reach them without repeated
 * lookups. inflate builds the layout and passes it to bind, which looks up 28 child views by id in
 * a fixed order. The constructor then stores them in final fields beside the root
 * ConstraintLayout. The first lookup that finds nothing is turned into that id's resource name and
 * thrown as a NullPointerException. A layout edit that drops or renames a required view therefore
 * fails as soon as the binding is made, not when the view is first used.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class FragmentPracticeTestQuestionPaperBinding implements ViewBinding {

    /**
     * Filled from the constructor parameter named rootView; it is the only value getRoot() returns.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Looked up under R.id.add_button, so the field name and the layout id differ in spelling;
     * bind guarantees it is non-null.
     */
    public final TextView addButton;

    /**
     * Found under R.id.addFiles, not under an id matching the field name.
     */
    public final ConstraintLayout addFilesLayout;

    /**
     * Found under R.id.b_done.
     */
    public final TextView bDone;

    /**
     * Found under an id of the same name; cast to ConstraintLayout on assignment in bind.
     */
    public final ConstraintLayout clDocsListContainer;

    /**
     * Paired with collapsingButtonShow; bind checks Hide first, so if both are missing only Hide's
     * id is reported.
     */
    public final ImageView collapsingButtonHide;

    public final ImageView collapsingButtonShow;

    /**
     * Found under R.id.correctMarksError; bind requires it like every other field.
     */
    public final TextView correctMarksError;

    /**
     * Found under R.id.disable_add_button.
     */
    public final TextView disableAddButton;

    /**
     * Found under R.id.disableAddFiles, which is a different id from the one used for
     * addFilesLayout.
     */
    public final ConstraintLayout disableAddFilesLayout;

    /**
     * Typed as EditText, so the layout must declare an EditText or a subclass under this id, or
     * the assignment in bind throws ClassCastException.
     */
    public final EditText etCorrectMarks;

    public final EditText etInCorrectMarks;

    public final LinearLayout llBtnDone;

    public final LinearLayout llCorrectMarks;

    public final LinearLayout llInCorrectMarks;

    public final LinearLayout llMaxMarks;

    public final LinearLayout llNoOfQuestions;

    /**
     * Found under R.id.noOfQue and typed as EditText, like the two marks fields.
     */
    public final EditText noOfQue;

    public final TextView noQueError;

    /**
     * The RecyclerView type is checked by the cast on assignment in bind; a view of another class
     * under this id throws ClassCastException there instead of the missing-view message.
     */
    public final RecyclerView rvAttachmentList;

    public final AppCompatTextView tvCorrectMarks;

    /**
     * One of eight AppCompatTextView fields; a plain TextView under its id fails the cast in bind.
     */
    public final AppCompatTextView tvHeadingFileCount;

    public final AppCompatTextView tvInCorrectMarks;

    public final AppCompatTextView tvMarkingScheme;

    public final AppCompatTextView tvMaxMarks;

    public final AppCompatTextView tvNoOfQuestions;

    /**
     * Typed as plain TextView, unlike the neighbouring AppCompatTextView fields, so any TextView
     * satisfies it.
     */
    public final TextView tvSetMaxMarks;

    public final AppCompatTextView tvUserHintMessage;

    /**
     * Declared as View, so any view type under R.id.viewSeparator is accepted. It is the last
     * lookup in bind.
     */
    public final View viewSeparator;


    /**
     * Stores each argument as given and runs no checks. The non-null guarantee holds only for
     * instances made through bind, and direct callers must supply every view themselves.
     */
    public FragmentPracticeTestQuestionPaperBinding(ConstraintLayout rootView, TextView addButton, ConstraintLayout addFilesLayout, TextView bDone, ConstraintLayout clDocsListContainer, ImageView collapsingButtonHide, ImageView collapsingButtonShow, TextView correctMarksError, TextView disableAddButton, ConstraintLayout disableAddFilesLayout, EditText etCorrectMarks, EditText etInCorrectMarks, LinearLayout llBtnDone, LinearLayout llCorrectMarks, LinearLayout llInCorrectMarks, LinearLayout llMaxMarks, LinearLayout llNoOfQuestions, EditText noOfQue, TextView noQueError, RecyclerView rvAttachmentList, AppCompatTextView tvCorrectMarks, AppCompatTextView tvHeadingFileCount, AppCompatTextView tvInCorrectMarks, AppCompatTextView tvMarkingScheme, AppCompatTextView tvMaxMarks, AppCompatTextView tvNoOfQuestions, TextView tvSetMaxMarks, AppCompatTextView tvUserHintMessage, View viewSeparator) {
        this.rootLayout = rootView;
        this.addButton = addButton;
        this.addFilesLayout = addFilesLayout;
        this.bDone = bDone;
        this.clDocsListContainer = clDocsListContainer;
        this.collapsingButtonHide = collapsingButtonHide;
        this.collapsingButtonShow = collapsingButtonShow;
        this.correctMarksError = correctMarksError;
        this.disableAddButton = disableAddButton;
        this.disableAddFilesLayout = disableAddFilesLayout;
        this.etCorrectMarks = etCorrectMarks;
        this.etInCorrectMarks = etInCorrectMarks;
        this.llBtnDone = llBtnDone;
        this.llCorrectMarks = llCorrectMarks;
        this.llInCorrectMarks = llInCorrectMarks;
        this.llMaxMarks = llMaxMarks;
        this.llNoOfQuestions = llNoOfQuestions;
        this.noOfQue = noOfQue;
        this.noQueError = noQueError;
        this.rvAttachmentList = rvAttachmentList;
        this.tvCorrectMarks = tvCorrectMarks;
        this.tvHeadingFileCount = tvHeadingFileCount;
        this.tvInCorrectMarks = tvInCorrectMarks;
        this.tvMarkingScheme = tvMarkingScheme;
        this.tvMaxMarks = tvMaxMarks;
        this.tvNoOfQuestions = tvNoOfQuestions;
        this.tvSetMaxMarks = tvSetMaxMarks;
        this.tvUserHintMessage = tvUserHintMessage;
        this.viewSeparator = viewSeparator;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Builds the layout and binds it in one step. With attachToParent true, parent must be
     * non-null or addView throws NullPointerException. With false, parent may be null.
     */
    public static FragmentPracticeTestQuestionPaperBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding separately means the returned view is the layout's own
        // root rather than the parent. Layout params still come from parent when one is given.
        View root = inflater.inflate(R.layout.fragment_practice_test_question_paper, parent, false);
        if (attachToParent) {
            // The view is added before bind runs. If bind then throws, root stays attached to
            // parent.
            parent.addView(root);
        }
        // Throws NullPointerException if any required view is missing; see bind.
        return bind(root);
    }

    /**
     * Builds the binding from an already inflated root by checking each required child in turn. It
     * returns a binding only when all 28 lookups succeed and the root casts to ConstraintLayout.
     * Otherwise it throws: NullPointerException naming the first missing id, or ClassCastException
     * on a type mismatch.
     */
    public static FragmentPracticeTestQuestionPaperBinding bind(View rootView) {

        // Holds the id currently being looked up. When a check fails, control leaves the labelled
        // block with id still set to the view that was not found, which is what the error message
        // reports.
        int id;
        // The labelled block is never exited by an explicit break. Each failed null check simply
        // skips the rest of the nesting and falls through to the code after the block.
        missingId:
        {
            // The checks run in constructor parameter order, so only the first missing view is
            // reported. For example, if both add_button and b_done are absent, the message names
            // add_button.
            id = R.id.add_button;
            TextView addButton = rootView.findViewById(id);
            if (addButton != null) {
                id = R.id.addFiles;
                ConstraintLayout addFilesLayout = rootView.findViewById(id);
                if (addFilesLayout != null) {
                    id = R.id.b_done;
                    TextView bDone = rootView.findViewById(id);
                    if (bDone != null) {
                        id = R.id.clDocsListContainer;
                        ConstraintLayout clDocsListContainer = rootView.findViewById(id);
                        if (clDocsListContainer != null) {
                            id = R.id.collapsingButtonHide;
                            ImageView collapsingButtonHide = rootView.findViewById(id);
                            if (collapsingButtonHide != null) {
                                id = R.id.collapsingButtonShow;
                                ImageView collapsingButtonShow = rootView.findViewById(id);
                                if (collapsingButtonShow != null) {
                                    id = R.id.correctMarksError;
                                    TextView correctMarksError = rootView.findViewById(id);
                                    if (correctMarksError != null) {
                                        id = R.id.disable_add_button;
                                        TextView disableAddButton = rootView.findViewById(id);
                                        if (disableAddButton != null) {
                                            id = R.id.disableAddFiles;
                                            ConstraintLayout disableAddFilesLayout = rootView.findViewById(id);
                                            if (disableAddFilesLayout != null) {
                                                id = R.id.etCorrectMarks;
                                                EditText etCorrectMarks = rootView.findViewById(id);
                                                if (etCorrectMarks != null) {
                                                    id = R.id.etInCorrectMarks;
                                                    EditText etInCorrectMarks = rootView.findViewById(id);
                                                    if (etInCorrectMarks != null) {
                                                        id = R.id.llBtnDone;
                                                        LinearLayout llBtnDone = rootView.findViewById(id);
                                                        if (llBtnDone != null) {
                                                            id = R.id.llCorrectMarks;
                                                            LinearLayout llCorrectMarks = rootView.findViewById(id);
                                                            if (llCorrectMarks != null) {
                                                                id = R.id.llInCorrectMarks;
                                                                LinearLayout llInCorrectMarks = rootView.findViewById(id);
                                                                if (llInCorrectMarks != null) {
                                                                    id = R.id.llMaxMarks;
                                                                    LinearLayout llMaxMarks = rootView.findViewById(id);
                                                                    if (llMaxMarks != null) {
                                                                        id = R.id.llNoOfQuestions;
                                                                        LinearLayout llNoOfQuestions = rootView.findViewById(id);
                                                                        if (llNoOfQuestions != null) {
                                                                            id = R.id.noOfQue;
                                                                            EditText noOfQue = rootView.findViewById(id);
                                                                            if (noOfQue != null) {
                                                                                id = R.id.noQueError;
                                                                                TextView noQueError = rootView.findViewById(id);
                                                                                if (noQueError != null) {
                                                                                    id = R.id.rvAttachmentList;
                                                                                    // If a non-RecyclerView sits under this id, the
                                                                                    // implicit cast throws ClassCastException here
                                                                                    // rather than reaching the missing-view path.
                                                                                    RecyclerView rvAttachmentList = rootView.findViewById(id);
                                                                                    if (rvAttachmentList != null) {
                                                                                        id = R.id.tvCorrectMarks;
                                                                                        AppCompatTextView tvCorrectMarks = rootView.findViewById(id);
                                                                                        if (tvCorrectMarks != null) {
                                                                                            id = R.id.tvHeadingFileCount;
                                                                                            AppCompatTextView tvHeadingFileCount = rootView.findViewById(id);
                                                                                            if (tvHeadingFileCount != null) {
                                                                                                id = R.id.tvInCorrectMarks;
                                                                                                AppCompatTextView tvInCorrectMarks = rootView.findViewById(id);
                                                                                                if (tvInCorrectMarks != null) {
                                                                                                    id = R.id.tvMarkingScheme;
                                                                                                    AppCompatTextView tvMarkingScheme = rootView.findViewById(id);
                                                                                                    if (tvMarkingScheme != null) {
                                                                                                        id = R.id.tvMaxMarks;
                                                                                                        AppCompatTextView tvMaxMarks = rootView.findViewById(id);
                                                                                                        if (tvMaxMarks != null) {
                                                                                                            id = R.id.tvNoOfQuestions;
                                                                                                            AppCompatTextView tvNoOfQuestions = rootView.findViewById(id);
                                                                                                            if (tvNoOfQuestions != null) {
                                                                                                                id = R.id.tvSetMaxMarks;
                                                                                                                TextView tvSetMaxMarks = rootView.findViewById(id);
                                                                                                                if (tvSetMaxMarks != null) {
                                                                                                                    id = R.id.tvUserHintMessage;
                                                                                                                    AppCompatTextView tvUserHintMessage = rootView.findViewById(id);
                                                                                                                    if (tvUserHintMessage != null) {
                                                                                                                        id = R.id.viewSeparator;
                                                                                                                        // Reached only after the 27 earlier lookups succeed;
                                                                                                                        // any view type passes.
                                                                                                                        View viewSeparator = rootView.findViewById(id);
                                                                                                                        if (viewSeparator != null) {
                                                                                                                            // The cast of rootView to ConstraintLayout happens
                                                                                                                            // only after every child is found. A root of another
                                                                                                                            // type therefore throws ClassCastException here, not
                                                                                                                            // the missing-view error.
                                                                                                                            return new FragmentPracticeTestQuestionPaperBinding((ConstraintLayout) rootView, addButton, addFilesLayout, bDone, clDocsListContainer, collapsingButtonHide, collapsingButtonShow, correctMarksError, disableAddButton, disableAddFilesLayout, etCorrectMarks, etInCorrectMarks, llBtnDone, llCorrectMarks, llInCorrectMarks, llMaxMarks, llNoOfQuestions, noOfQue, noQueError, rvAttachmentList, tvCorrectMarks, tvHeadingFileCount, tvInCorrectMarks, tvMarkingScheme, tvMaxMarks, tvNoOfQuestions, tvSetMaxMarks, tvUserHintMessage, viewSeparator);
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the package, type and entry form of the id. If id is not a known
        // resource, it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the failure as a NullPointerException, so callers that catch it must expect that
        // type rather than a dedicated exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
