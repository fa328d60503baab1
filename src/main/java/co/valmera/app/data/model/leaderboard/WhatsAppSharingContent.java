package co.valmera.app.data.model.leaderboard;

import android.graphics.Bitmap;

/** What goes to WhatsApp: a picture and its text. */
public class WhatsAppSharingContent {

    private final Bitmap image;
    private final String text;

    public WhatsAppSharingContent(Bitmap image, String text) {
        this.image = image;
        this.text = text;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getText() {
        return text;
    }
}
