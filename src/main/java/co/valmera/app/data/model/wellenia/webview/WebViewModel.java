package co.valmera.app.data.model.wellenia.webview;

/** A web-view card: the page and its measured height in pixels (0 until measured). */
public class WebViewModel {

    private String url;
    private int height;

    public WebViewModel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
