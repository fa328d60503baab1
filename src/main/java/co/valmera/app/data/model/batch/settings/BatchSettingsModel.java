package co.valmera.app.data.model.batch.settings;

import java.util.ArrayList;
import java.util.List;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.batch.list.BatchCoownerSettingsModel;

/** A batch's settings as the signed-in tutor sees them: its owners, and what the tutor may do as a co-owner. */
public class BatchSettingsModel {

    private BatchSettings batchSettings;

    public BatchSettings getBatchSettings() {
        return batchSettings;
    }

    public static class BatchSettings {

        private List<NameId> owner = new ArrayList<>();
        /** The signed-in tutor's co-owner permissions that are granted, by type ("BATCH", "TEST", ...). */
        private List<BatchCoownerSettingsModel> batchCoownerSettings = new ArrayList<>();

        public List<NameId> getOwner() {
            return owner;
        }

        public List<BatchCoownerSettingsModel> getBatchCoownerSettings() {
            return batchCoownerSettings;
        }
    }
}
