package co.valmera.app.data.model.chatV2;

import java.util.List;

import co.valmera.app.data.model.base.NameId;

/** The reasons a conversation may be reported for. */
public class ReportChatModel {

    private List<NameId> reasons;

    public List<NameId> getReasons() {
        return reasons;
    }
}
