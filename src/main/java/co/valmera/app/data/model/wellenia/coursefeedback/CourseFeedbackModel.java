package co.valmera.app.data.model.wellenia.coursefeedback;

/** A course-rating card: the course and the stars the user gave it. */
public class CourseFeedbackModel {

    private String courseName;
    private int rating;

    public CourseFeedbackModel(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
