/* Stand-in for droidninja FilePicker's SortingTypes (library not served by Maven Central). */
package droidninja.filepicker.models.sort;

public enum SortingTypes {
    NAME, NONE
}
