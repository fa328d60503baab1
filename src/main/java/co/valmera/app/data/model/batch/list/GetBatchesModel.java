/*
 * Wraps a list of batches in a nested BatchesModel, copying the list it is given.
 */
package co.valmera.app.data.model.batch.list;

import java.util.ArrayList;
import java.util.List;

import co.valmera.app.data.model.base.BatchBaseModel;

/** The tutor's batches, as the multi-batch announcement picks from them. */
public class GetBatchesModel {

    /** The list itself. */
    public static class BatchesModel {
        private final ArrayList<BatchBaseModel> batchesList;

        /**
         * Package-private, so only code in this package, such as the outer constructor, creates
         * one.
         */
        BatchesModel(ArrayList<BatchBaseModel> batchesList) {
            this.batchesList = batchesList;
        }

        /**
         * Returns the held list itself, so changes made through it change this model.
         */
        public ArrayList<BatchBaseModel> getBatchesList() {
            return batchesList;
        }
    }

    private final BatchesModel batchesModel;

    public GetBatchesModel(List<BatchBaseModel> batches) {
        // Copies into a new ArrayList, so later changes to the caller's list don't show here. A
        // null list throws NullPointerException.
        batchesModel = new BatchesModel(new ArrayList<>(batches));
    }

    public BatchesModel getBatchesModel() {
        return batchesModel;
    }
}
