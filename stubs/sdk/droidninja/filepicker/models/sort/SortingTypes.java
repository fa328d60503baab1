// Stand-in for droidninja's SortingTypes (droidninja filepicker, not served by any registry here).
package droidninja.filepicker.models.sort;

public enum SortingTypes {
    NAME, NONE
}
