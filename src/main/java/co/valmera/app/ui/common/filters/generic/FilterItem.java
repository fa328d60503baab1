/*
 * Holds one filter's description and the current choice. It can only be changed through
 * setSelectedRange and the selectedItems map. getSelectedItems returns that map itself rather than
 * a copy, so callers such as FilterBottomSheet edit the choice in place.
 */
package co.valmera.app.ui.common.filters.generic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One filter of a list screen, as the backend describes it: a list of options (selectedItems holds
 * the chosen option ids and names) or a range (minValue..maxValue, chosen selectedMin..selectedMax).
 */
public class FilterItem {

    private String title;
    private String filterKey;
    private String filterType;
    private List<Option> options;
    /**
     * Keys are option ids and values their names; the map starts empty, so a new filter has
     * nothing chosen.
     */
    private Map<String, String> selectedItems = new HashMap<>();
    private int minValue;
    private int maxValue;
    private int selectedMin;
    /**
     * FilterBottomSheet reads a selectedMax of 0 as no range chosen and then falls back to
     * minValue..maxValue.
     */
    private int selectedMax;

    public String getTitle() {
        return title;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public String getFilterType() {
        return filterType;
    }

    public List<Option> getOptions() {
        return options;
    }

    public Map<String, String> getSelectedItems() {
        return selectedItems;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getSelectedMin() {
        return selectedMin;
    }

    public int getSelectedMax() {
        return selectedMax;
    }

    /**
     * Stores both bounds as given, without checking them against minValue, maxValue or each other.
     */
    public void setSelectedRange(int selectedMin, int selectedMax) {
        this.selectedMin = selectedMin;
        this.selectedMax = selectedMax;
    }

    public static class Option {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
