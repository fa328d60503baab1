package app.performance.filter;

import app.ui.student.assignment.SelectionAdapter;

/** The performance tab's list of batches or courses to tick: the assignments tab's list under its names. */
public class FilterAdapter extends SelectionAdapter {

    /** Told the count ticked and whether all are ticked; override what is wanted. */
    public static class FilterAdapterListenerImpl {

        public void onCountChanged(int count) {
        }

        public void onAllSelectionChanged(boolean isAllSelected) {
        }
    }

    public void setListener(FilterAdapterListenerImpl listener) {
        setSelectionListener(new SelectionListener() {
            @Override
            public void onAllSelectedChanged(boolean allSelected) {
                listener.onAllSelectionChanged(allSelected);
            }

            @Override
            public void onSelectionCountChanged(int count) {
                listener.onCountChanged(count);
            }
        });
    }

    public void clearSelection() {
        resetSelection();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
