package co.valmera.app.ui.common.filters.generic;

import java.util.ArrayList;

/** The backend's answer with a list screen's filters. */
public class GenericFiltersModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private ArrayList<FilterItem> filters;

        public ArrayList<FilterItem> getFilters() {
            return filters;
        }
    }
}
