package co.valmera.app.data.model.batch.settings;

import java.util.ArrayList;
import java.util.List;

/** The tabs a course shows after its overview, each with its place and whether it is on. */
public class BatchTabsOrderSettings {

    public Data data = new Data();

    public static class Data {
        public List<Tab> tabs = new ArrayList<>();
    }

    public static class Tab {
        /** AppConstants.ONLINE_BATCH_TABS's value. */
        public String tabType;
        public Integer order;
        public Integer isActive;
    }
}
