package app.userprofile.info;

import co.valmera.app.data.model.studentprofile.info.InfoItemModel;

/** What the profile screen hears from its field rows. */
public interface InfoFieldListener {

    /** The user changed the field at position; reupload is true when a document was replaced. */
    void onValueChanged(int position, InfoItemModel item, boolean reupload);

    void onViewDocument(InfoItemModel item);
}
