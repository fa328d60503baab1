package co.valmera.app.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.function.Consumer;
import java.util.function.Function;

import butterknife.Unbinder;
import co.valmera.app.data.model.batch.list.BatchCoownerSettings;
import co.valmera.app.data.model.studentprofile.MetaData;
import co.valmera.app.data.model.studentprofile.SubTabs;
import co.valmera.app.data.model.studentprofile.Tab;
import co.valmera.app.ui.common.utils.BatchUtils;

/**
 * The base of the screens' fragments: injection through the hosting BaseActivity's component,
 * messages through it, the ButterKnife binding, and whether the fragment's data is loaded.
 */
public abstract class BaseFragment extends Fragment implements MvpView {

    /** The argument keys of a student-profile tab's fragment: the student, the tab, the sub-tab. */
    public static final String metaDataKey = "meta_data";
    public static final String tabKey = "tab";
    public static final String subTabKey = "sub_tab";

    private Unbinder unBinder;
    private boolean dataLoaded;

    public static String getMetaDataKey() {
        return metaDataKey;
    }

    public static String getTabKey() {
        return tabKey;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
        initViews(view);
    }

    /** Sets up the fragment's views once they exist (the profile tabs' name for initViews). */
    protected void onViewCreated(View view) {
    }

    @Nullable
    public MetaData getMetaData() {
        return getArguments() != null ? getArguments().getParcelable(metaDataKey) : null;
    }

    @Nullable
    public Tab getTab() {
        return getArguments() != null ? getArguments().getParcelable(tabKey) : null;
    }

    @Nullable
    public SubTabs getSubTabs() {
        return getArguments() != null ? getArguments().getParcelable(subTabKey) : null;
    }

    /** Whether the fragment's page is the one shown (a pager's hint; true outside a pager). */
    public boolean isVisibleToUser() {
        return getUserVisibleHint();
    }

    /** Sets up the fragment's views once they exist. */
    protected void initViews(View view) {
    }

    /** Loads the fragment's data; a pager calls it when the fragment's tab is shown. */
    public void loadData() {
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    /**
     * Shows a batch tab's add button (through setFabVisibility) to the batch's owner or to a co-owner
     * whose settings grant the permission; posted, so that it follows the batch screen's page change,
     * which hides the button.
     */
    protected void showAddButton(int ownerId, @Nullable BatchCoownerSettings settings,
                                 Function<BatchCoownerSettings, Integer> permission, Consumer<Boolean> setFabVisibility) {
        boolean tutor = ownerId == getComponent().dataManager().getTutorId()
                || settings != null && BatchUtils.isStatusYes(permission.apply(settings));
        new Handler(Looper.getMainLooper()).post(() -> setFabVisibility.accept(tutor));
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public ActivityComponent getComponent() {
        return getBaseActivity().getComponent();
    }

    public ActivityComponent getFragmentComponent() {
        return getComponent();
    }

    public void setUnBinder(Unbinder unBinder) {
        this.unBinder = unBinder;
    }

    @Override
    public void showLoading() {
        getBaseActivity().showLoading();
    }

    @Override
    public void hideLoading() {
        getBaseActivity().hideLoading();
    }

    @Override
    public void onError(@Nullable String message) {
        getBaseActivity().onError(message);
    }

    @Override
    public void showMessage(String message) {
        getBaseActivity().showMessage(message);
    }

    public void hideKeyboard() {
        getBaseActivity().hideKeyboard();
    }

    @Override
    public void onDestroyView() {
        if (unBinder != null) {
            unBinder.unbind();
            unBinder = null;
        }
        super.onDestroyView();
    }
}
