/*
 * Carries the course store's category tree: a list of categories, each with its id, name and
 * NameId sub-categories. Each category can be written to an Android Parcel and rebuilt, and gives
 * its id as text and its name through Selectable.
 */
package co.valmera.app.data.model.videostore.categories;

import android.os.Parcel;

import java.util.ArrayList;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.base.Selectable;

/** The store's course categories, each with its sub-categories. */
public class CategoryResponseModel {

    /**
     * Public and not initialized, so it is null until a response fills it.
     */
    public ArrayList<CategoryResponse> categories;

    /** A category and its sub-categories (in a course: all of them, the course's own ones picked). */
    public static class CategoryResponse implements Selectable {

        public int id;
        public String name;
        public ArrayList<NameId> subCat = new ArrayList<>();

        public CategoryResponse() {
        }

        /**
         * Reads in the same order writeToParcel writes: id, name, then the sub-category list;
         * changing one order without the other mixes up fields. A list written as null comes back
         * as null, replacing the empty default.
         */
        protected CategoryResponse(Parcel in) {
            id = in.readInt();
            name = in.readString();
            subCat = in.createTypedArrayList(NameId.CREATOR);
        }

        @Override
        public String getItemId() {
            // The int id as text, e.g. 12 gives "12".
            return String.valueOf(id);
        }

        @Override
        public String getItemName() {
            return name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeTypedList(subCat);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CategoryResponse> CREATOR = new Creator<CategoryResponse>() {
            @Override
            public CategoryResponse createFromParcel(Parcel in) {
                return new CategoryResponse(in);
            }

            @Override
            public CategoryResponse[] newArray(int size) {
                return new CategoryResponse[size];
            }
        };
    }
}
