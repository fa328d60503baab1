/*
 * Groups one test's results for the student: two StudentTestStats attempts, the challenge cards
 * and the data for sharing the score, all exposed only through getters. Object fields stay null
 * when the response leaves them out; testId and limit are ints and read 0 instead.
 */
package co.valmera.app.data.model.tests.student;

import co.valmera.app.data.model.peerchallenge.FooterCard;
import co.valmera.app.data.model.peerchallenge.ScoreBoardSummary;
import co.valmera.app.ui.common.appSharability.data.AppSharingData;

/** The student's stats of a test: first and last attempts, result label, challenges and the score card to share. */
public class StudentTestStatsv2 {

    private ScoreBoardSummary challengesCard;
    private FooterCard canWinCard;
    private FooterCard challengeFriendCTA;
    /**
     * Each attempt is a full StudentTestStats, with its own marks, grades, rank and sections.
     */
    private StudentTestStats firstAttempt;
    private StudentTestStats lastAttempt;
    private String resultLabel;
    private int testId;
    private int limit;
    private AppSharingData shareabilityData;

    public ScoreBoardSummary getChallengesCard() {
        return challengesCard;
    }

    public FooterCard getCanWinCard() {
        return canWinCard;
    }

    public FooterCard getChallengeFriendCTA() {
        return challengeFriendCTA;
    }

    public StudentTestStats getFirstAttempt() {
        return firstAttempt;
    }

    public StudentTestStats getLastAttempt() {
        return lastAttempt;
    }

    public String getResultLabel() {
        return resultLabel;
    }

    public int getTestId() {
        return testId;
    }

    public int getLimit() {
        return limit;
    }

    public AppSharingData getShareabilityData() {
        return shareabilityData;
    }
}
