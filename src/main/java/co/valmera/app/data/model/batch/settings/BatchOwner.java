/*
 * Gives a batch co-owner its own type over a tutor's id, name and mobile, adding no fields and
 * reusing the parent's parceling.
 */
package co.valmera.app.data.model.batch.settings;

import android.os.Parcel;

import co.valmera.app.data.model.base.TutorBaseModel;

/** A co-owner of a batch: a tutor's id, name and mobile. */
public class BatchOwner extends TutorBaseModel {

    public BatchOwner(int tutorId, String name, String mobile) {
        super(tutorId, name, mobile);
    }

    protected BatchOwner(Parcel in) {
        super(in);
    }

    /**
     * Has its own CREATOR so that unparcelling yields a BatchOwner rather than a plain
     * TutorBaseModel.
     */
    public static final Creator<BatchOwner> CREATOR = new Creator<BatchOwner>() {
        @Override
        public BatchOwner createFromParcel(Parcel in) {
            return new BatchOwner(in);
        }

        @Override
        public BatchOwner[] newArray(int size) {
            return new BatchOwner[size];
        }
    };
}
