package co.valmera.app.data.model.batch.settings;

import java.util.ArrayList;
import java.util.List;

/** The tabs of a batch's or an online course's screen as the server orders them. */
public class BatchTabsOrderSettings {

    private BatchTabsBaseModel data;

    public BatchTabsBaseModel getData() {
        return data;
    }

    public static class BatchTabsBaseModel {

        private List<BatchTabsModel> tabs = new ArrayList<>();

        public List<BatchTabsModel> getTabs() {
            return tabs;
        }

        /** A tab: its id (AppConstants.OFFLINE_BATCH_TABS), place, whether it shows (null: yes) and title. */
        public static class BatchTabsModel {

            private Integer tabId;
            /** An online course's tab: AppConstants.ONLINE_BATCH_TABS's value. */
            private String tabType;
            private Integer order;
            private Integer isActive;
            private String label;

            public Integer getTabId() {
                return tabId;
            }

            public String getTabType() {
                return tabType;
            }

            public Integer getOrder() {
                return order;
            }

            public Integer getIsActive() {
                return isActive;
            }

            public String getLabel() {
                return label;
            }
        }
    }
}
