package co.valmera.app.data.model.chatV2;

import java.util.List;

/** A page of a group's participants and how many it has in all. */
public class ParticipantsResponseModel {

    private ParticipantsResponse participantsResponse;

    public ParticipantsResponse getParticipantsResponse() {
        return participantsResponse;
    }

    public static class ParticipantsResponse {
        private List<ChatUser> participantList;
        private int totalCount;

        public List<ChatUser> getParticipantList() {
            return participantList;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
