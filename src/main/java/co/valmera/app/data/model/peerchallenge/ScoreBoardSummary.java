package co.valmera.app.data.model.peerchallenge;

/** The challenges card of a test: its title and scoreboard. */
public class ScoreBoardSummary {

    private String title;
    private ScoreBoardCard scoreboardCard;

    public String getTitle() {
        return title;
    }

    public ScoreBoardCard getScoreboardCard() {
        return scoreboardCard;
    }
}
