/*
 * Collects the paper's files from the system picker and reads the marking fields. It shows a
 * running maximum as the fields change, and on Done it reports the marking and then an upload
 * request to the host activity through Listener. Upload answers come back through
 * updateAttachment, which swaps them into the same list the fragment displays.
 */
package co.valmera.app.ui.tutor.createtest.practicetest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.ui.binding.FragmentPracticeTestQuestionPaperBinding;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.ui.base.BaseFragment;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.FileUtils;
import co.valmera.gravity.R;

/**
 * A practice test's question paper: the files of the paper and its marking (questions, marks for
 * a right and a wrong answer; the maximum follows). A practice test has no pass mark and shows
 * students their result at once.
 */
public class PracticeTestQuestionPaperFragment extends BaseFragment {

    /** The file picker's request; its answer comes through the screen, which hands on every result. */
    public static final int REQUEST_PAPER_FILES = 7101;

    /**
     * The host activity implements this. onCreateView and onActivityResult cast requireActivity()
     * to it.
     */
    public interface Listener {
        void onMaxMarksEntered(double value);

        void onNegativeMarksEntered(double value);

        void onPassingMarksEntered(double value);

        void onPracticeResultCheckSelected(int value);

        void onAttachmentsUpdated(ArrayList<Attachment> attachments);

        void onUploadQuestionPaper();
    }

    /**
     * Accumulates across picks: a second pick adds to the first rather than replacing it, and
     * picking one file twice gives two entries.
     */
    private final ArrayList<Attachment> attachments = new ArrayList<>();
    /**
     * Set in onCreateView; the listeners and showFiles all read it.
     */
    public FragmentPracticeTestQuestionPaperBinding binding;

    /** The batch is the caller's; the paper is the same for any. */
    public static PracticeTestQuestionPaperFragment newInstance(BatchBaseModel batch) {
        return new PracticeTestQuestionPaperFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Listener listener = (Listener) requireActivity();
        binding = FragmentPracticeTestQuestionPaperBinding.inflate(inflater, container, false);
        binding.tvUserHintMessage.setText(R.string.upload_que_paper);
        binding.addButton.setText(R.string.add_files);
        binding.tvNoOfQuestions.setText(R.string.number_of_questions);
        binding.tvCorrectMarks.setText(R.string.marks_per_correct_answer);
        binding.tvInCorrectMarks.setText(R.string.marks_per_wrong_answer);
        binding.tvMaxMarks.setText(R.string.max_marks);
        binding.bDone.setText(R.string.done);
        // EXTRA_ALLOW_MULTIPLE lets the picker return several files through ClipData, which
        // onActivityResult reads first.
        binding.addButton.setOnClickListener(v -> requireActivity().startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_PAPER_FILES));
        // A single watcher on both fields recomputes the maximum as questions times marks after
        // any edit. For example, 20 questions at 4 marks shows "80.0". A blank or non-numeric
        // field clears the display.
        TextWatcher maxMarks = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Double questions = number(binding.noOfQue.getText());
                Double marks = number(binding.etCorrectMarks.getText());
                binding.tvSetMaxMarks.setText(questions != null && marks != null ? String.valueOf(questions * marks) : "");
            }
        };
        binding.noOfQue.addTextChangedListener(maxMarks);
        binding.etCorrectMarks.addTextChangedListener(maxMarks);
        // Only the question count and the correct-answer marks are required. Wrong-answer marks
        // are optional and default to 0.0.
        binding.bDone.setOnClickListener(v -> {
            Double questions = number(binding.noOfQue.getText());
            Double marks = number(binding.etCorrectMarks.getText());
            Double wrong = number(binding.etInCorrectMarks.getText());
            // The error texts are set or cleared on every tap, so a field that has been fixed
            // drops its earlier message.
            binding.noQueError.setText(questions == null ? getString(R.string.enter_value) : "");
            binding.correctMarksError.setText(marks == null ? getString(R.string.enter_value) : "");
            if (questions != null && marks != null) {
                // The four marking values are reported before onUploadQuestionPaper, so they reach
                // the host before the upload request does.
                listener.onMaxMarksEntered(questions * marks);
                // The typed number is passed as entered. For example, "1" gives 1.0; no sign
                // change is applied here.
                listener.onNegativeMarksEntered(wrong != null ? wrong : 0.0);
                listener.onPassingMarksEntered(0.0);
                listener.onPracticeResultCheckSelected(AppConstants.STATUS.YES.getValue());
                listener.onUploadQuestionPaper();
            }
        });
        showFiles();
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and answers without data.
        if (requestCode != REQUEST_PAPER_FILES || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Several files arrive in ClipData and a single one in getData. Each URI string is turned
        // into an attachment.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                attachments.add(FileUtils.createAttachment(data.getClipData().getItemAt(i).getUri().toString(), requireContext()));
            }
        } else if (data.getData() != null) {
            attachments.add(FileUtils.createAttachment(data.getData().toString(), requireContext()));
        }
        ((Listener) requireActivity()).onAttachmentsUpdated(attachments);
        showFiles();
    }

    /** Puts the upload's answer for a file in place of the file's entry. */
    public void updateAttachment(Attachment attachment) {
        // Matches by local path. Every entry with that path is replaced, so duplicate picks of one
        // file all get the answer; an answer matching nothing changes nothing but the redraw.
        for (int i = 0; i < attachments.size(); i++) {
            if (attachments.get(i).getLocalPath().equals(attachment.getLocalPath())) {
                attachments.set(i, attachment);
            }
        }
        showFiles();
    }

    private void showFiles() {
        StringBuilder names = new StringBuilder();
        for (Attachment attachment : attachments) {
            // Names are joined with ", ", for example "a.pdf, b.pdf", and passed with the count
            // into x_files_selected.
            names.append(names.length() > 0 ? ", " : "").append(attachment.getName());
        }
        binding.tvHeadingFileCount.setText(getString(R.string.x_files_selected, attachments.size(), names));
    }

    /**
     * Returns null for text that is not a number, including empty text. For example, " 3.5 " gives
     * 3.5 after trimming.
     */
    private static Double number(Editable text) {
        try {
            return Double.parseDouble(text.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
