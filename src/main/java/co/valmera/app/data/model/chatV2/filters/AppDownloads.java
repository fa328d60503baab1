package co.valmera.app.data.model.chatV2.filters;

import java.util.List;

/** The app-download filter: its section title and its options. */
public class AppDownloads {

    private String sectionName;
    private List<UserType> appDownloadsList;

    public String getSectionName() {
        return sectionName;
    }

    public List<UserType> getAppDownloadsList() {
        return appDownloadsList;
    }
}
