// Stand-in for the droidninja FilePicker SDK's SortingTypes (not served by any registry here): how the document picker sorts.
package droidninja.filepicker.models.sort;

public enum SortingTypes {
    NAME, NONE
}
