package co.valmera.app.data.model.peerchallenge;

import co.valmera.app.data.model.common.deeplink.DeeplinkModel;

/** A card's call to action: icons, text and colour, the deep link, and how challenges score. */
public class FooterCard {

    private String leftIcon;
    private String rightIcon;
    private String text;
    private String textColor;
    private DeeplinkModel deeplink;
    private How how;

    public String getLeftIcon() {
        return leftIcon;
    }

    public String getRightIcon() {
        return rightIcon;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public DeeplinkModel getDeeplink() {
        return deeplink;
    }

    public How getHow() {
        return how;
    }

    /** The points a challenge gives: won, lost, not attempted. */
    public static class How {

        private int ifWon;
        private int ifLost;
        private int whenNotAttempted;

        public int getIfWon() {
            return ifWon;
        }

        public int getIfLost() {
            return ifLost;
        }

        public int getWhenNotAttempted() {
            return whenNotAttempted;
        }
    }
}
