/*
 * Holds one labelled value of a price breakdown together with the font weight, font size and line
 * style strings to draw it with; all five are set once by the constructor and only read after.
 */
package co.valmera.app.data.model.videostore.overview;

/** One line of a price breakdown, with its style as the server names it. */
public class CouponPriceDetail {

    private String label;
    private String value;
    private String fontWeight;
    private String fontSize;
    private String line;

    public CouponPriceDetail(String label, String value, String fontWeight, String fontSize, String line) {
        this.label = label;
        this.value = value;
        this.fontWeight = fontWeight;
        this.fontSize = fontSize;
        this.line = line;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getLine() {
        return line;
    }
}
