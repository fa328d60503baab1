package co.valmera.app.data.model.base;

/** A server's plain answer: a message for the user. */
public class BaseResponseModel {

    private String message;

    public String getMessage() {
        return message;
    }
}
