package co.valmera.app.ui.common.videostore.batchdetail.content;

import co.valmera.app.data.model.videostore.content.ContentBaseModel;
import co.valmera.app.ui.tutor.batchdetails.content.ContentListFragment;

/** A course's content tab (a folder's items). */
public class ContentFragment extends ContentListFragment {

    public interface ContentFragmentListener {
        void openContentDetail(int courseId, ContentBaseModel contentModel, long amount, String title);

        void openFolderContent(int folderId, long folderAmount, int courseId, String folderName);
    }

    public static ContentFragment newInstance(int folderId, int courseId) {
        ContentFragment fragment = withArgs(new ContentFragment(), courseId);
        fragment.requireArguments().putInt("PARAM_FOLDER_ID", folderId);
        return fragment;
    }

    /** The tab came into view. */
    public void onTabSelected() {
    }

    /** A content screen it opened has closed without a purchase. */
    public void onContentResult() {
        loadData();
    }
}
