package co.valmera.app.data.model.wellenia.cards;

import java.util.List;

/** What the backend gives for a card that shows a title and a list of lines. */
public class CardContent {

    private String title;
    private List<String> items;

    public String getTitle() {
        return title;
    }

    public List<String> getItems() {
        return items;
    }
}
