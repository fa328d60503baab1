/*
 * Declares the callbacks the course detail screen implements for its presenter and its tabs.
 * BatchPresenter calls onBatchTabsLoaded, onOverviewLoaded, onSurveyHash, onOrderIdReceived,
 * onPaymentPayloadReceived, reloadAsPurchased and closeActivity when its requests succeed. It
 * calls them on the ui scheduler and only while the view is attached. The loading and error
 * callbacks it uses come from MvpView.
 */
package co.valmera.app.ui.common.videostore.batchdetail;

import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings;
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData;
import co.valmera.app.data.model.videostore.overview.GetOverviewModel;
import co.valmera.app.ui.base.MvpView;

/** The course detail screen, as its presenter calls it back. */
public interface BatchView extends MvpView {

    void onOverviewLoaded(GetOverviewModel.MetaData metaData, GetOverviewModel.OverViewModel overviewModel);

    void onBatchTabsLoaded(BatchTabsOrderSettings batchTabsSettings);

    void onBatchTabsUpdated(BatchTabsOrderSettings batchTabsSettings);

    void onSurveyHash(String hash);

    void onOrderIdReceived(String orderId);

    /**
     * Receives the payload buyCourse gets back from the backend.
     */
    void onPaymentPayloadReceived(SignedPayloadData paymentPayload);

    void openOnlinePayment();

    void reloadAsPurchased();

    void restartActivity();

    void showPublishDialog();

    void showSocialLinks(GetOverviewModel.SocialLinks socialLinks);

    void showContentTab();

    void refreshPriceDetails();

    void setShowRecommendBundle(boolean showRecommendBundle);

    void onLogoutRequested();

    void onRetry();

    void onProgressChanged(int screenType);

    void setupUI();

    void onNetworkStateChanged(boolean state);

    void onVisibilityChanged(boolean state);

    boolean shouldShowBackButton();

    void closeActivity();
}
