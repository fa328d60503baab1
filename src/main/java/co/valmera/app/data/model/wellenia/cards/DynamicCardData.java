package co.valmera.app.data.model.wellenia.cards;

/** A card's data, whatever its type holds: CardContent, FeedbackModel, WebViewModel, ... */
public class DynamicCardData {

    private final Object data;

    public DynamicCardData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
