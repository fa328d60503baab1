// Stand-in for droidninja's file picker (no registry here serves it): the documents' sort orders.
package droidninja.filepicker.models.sort;

public enum SortingTypes {
    NAME, NONE
}
