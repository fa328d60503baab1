/*
 * Shows one folder of a course's content as a tappable list and sends taps to the hosting
 * activity. loadData fetches the folder's items using the course and folder ids stored in the
 * arguments, then lists their names with showItems. A tap hands the item and the course's price to
 * the activity, which must implement both ContentFragmentListener and
 * CourseOverviewFragment.CourseOverviewListener. Only one request is kept at a time; it is
 * cancelled on reload and when the view is destroyed.
 */
package co.valmera.app.ui.common.videostore.batchdetail.content;

import java.util.ArrayList;
import java.util.List;

import co.valmera.app.data.model.videostore.content.ContentBaseModel;
import co.valmera.app.ui.common.videostore.batchdetail.overview.CourseOverviewFragment;
import co.valmera.app.ui.tutor.batchdetails.content.ContentListFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** A course's content tab (a folder's items): a tap opens the item, or the folder, through the screen. */
public class ContentFragment extends ContentListFragment {

    /**
     * The pending content request. Only one is kept, so a reload cancels the earlier request
     * before its answer can overwrite the newer list.
     */
    private Disposable disposable;

    public interface ContentFragmentListener {
        void openContentDetail(int courseId, ContentBaseModel contentModel, long amount, String title);

        void openFolderContent(int folderId, long folderAmount, int courseId, String folderName);
    }

    public static ContentFragment newInstance(int folderId, int courseId) {
        ContentFragment fragment = withArgs(new ContentFragment(), courseId);
        // Adds the folder id to the same bundle withArgs set, so both ids travel in the arguments
        // and survive recreation.
        fragment.requireArguments().putInt("PARAM_FOLDER_ID", folderId);
        return fragment;
    }

    @Override
    public void loadData() {
        int courseId = requireArguments().getInt("PARAM_COURSE_ID");
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = getComponent().dataManager().getCourseContent(courseId, requireArguments().getInt("PARAM_FOLDER_ID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // Marked loaded only on success, so after a failure isDataLoaded stays false.
                    setDataLoaded(true);
                    List<String> names = new ArrayList<>();
                    for (ContentBaseModel item : items) {
                        names.add(item.name);
                    }
                    // A tapped position maps straight to an item because the names list is built
                    // in the same order as items.
                    showItems(getView(), names, position -> open(courseId, items.get(position)));
                }, error -> onError(error.getMessage()));
    }

    /** The course's price goes with the item, for buying it there. */
    private void open(int courseId, ContentBaseModel item) {
        // Either cast throws ClassCastException if the activity lacks that interface.
        ContentFragmentListener listener = (ContentFragmentListener) requireActivity();
        long amount = ((CourseOverviewFragment.CourseOverviewListener) requireActivity()).getAmountPrimitive();
        // An isFolder value of 1 opens the item as a folder under its own id. Any other value
        // opens it as a content item.
        if (item.isFolder == 1) {
            listener.openFolderContent(item.id, amount, courseId, item.name);
        } else {
            listener.openContentDetail(courseId, item, amount, item.name);
        }
    }

    @Override
    public void onDestroyView() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    /** The tab came into view. */
    public void onTabSelected() {
    }

    /** A content screen it opened has closed without a purchase. */
    public void onContentResult() {
        loadData();
    }
}
