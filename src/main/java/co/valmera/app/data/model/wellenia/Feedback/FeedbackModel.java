/*
 * Holds a feedback question with its fixed options and the answer a user builds up: rating, chosen
 * option and comment each start unset and change only through their setters.
 */
package co.valmera.app.data.model.wellenia.Feedback;

import java.util.List;

/** A feedback card's question and the user's answer so far: a star rating, an option or a comment. */
public class FeedbackModel {

    private String question;
    private List<String> options;
    /**
     * 0 until setRating is called; selectedOption and comment stay null until set.
     */
    private int rating;
    private String selectedOption;
    private String comment;

    public FeedbackModel(String question, List<String> options) {
        this.question = question;
        this.options = options;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getOptions() {
        return options;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
