package co.valmera.app.data.model.peerchallenge;

/** The challenges scoreboard: heading, background, rank and points infos, its call to action and footer. */
public class ScoreBoardCard {

    private Info info;
    private Info info2;
    private String heading;
    private String headingColor;
    private String backgroundUrl;
    private FooterCard cta;
    private FooterCard footer;

    public Info getInfo() {
        return info;
    }

    public Info getInfo2() {
        return info2;
    }

    public String getHeading() {
        return heading;
    }

    public String getHeadingColor() {
        return headingColor;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public FooterCard getCta() {
        return cta;
    }

    public FooterCard getFooter() {
        return footer;
    }

    /** One figure on the scoreboard: icon, heading and the line under it. */
    public static class Info {

        private String icon;
        private String heading;
        private String subHeading;

        public String getIcon() {
            return icon;
        }

        public String getHeading() {
            return heading;
        }

        public String getSubHeading() {
            return subHeading;
        }
    }
}
