/*
 * Wraps the server's notification data, but only the nested NotificationData can travel in a
 * parcel, because the outer class does not implement Parcelable. NotificationData writes its nine
 * fields in one fixed order, and its parcel constructor reads them back in that same order. Adding
 * or moving a field means changing both methods together.
 */
package co.valmera.app.data.model.notifications;

import android.os.Parcel;
import android.os.Parcelable;

/** The server's notifications. */
public class NotificationResponseModel {

    /** One notification, as sent or scheduled. */
    public static class NotificationData implements Parcelable {
        private Integer id;
        private String type;
        private Integer sendSMS;
        private String message;
        private String deeplinkForEdit;
        private String scheduledAt;
        private String imageUrl;
        private String imageName;
        private String recipients;

        /**
         * The class has no setters, so a NotificationData built with this constructor keeps every
         * field null.
         */
        public NotificationData() {
        }

        protected NotificationData(Parcel in) {
            // The Integer fields use readValue and writeValue rather than readInt and writeInt, so
            // a missing id or sendSMS comes back as null instead of 0.
            id = (Integer) in.readValue(Integer.class.getClassLoader());
            type = in.readString();
            sendSMS = (Integer) in.readValue(Integer.class.getClassLoader());
            message = in.readString();
            deeplinkForEdit = in.readString();
            scheduledAt = in.readString();
            imageUrl = in.readString();
            imageName = in.readString();
            recipients = in.readString();
        }

        public Integer getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public Integer getSendSMS() {
            return sendSMS;
        }

        public String getMessage() {
            return message;
        }

        public String getDeeplinkForEdit() {
            return deeplinkForEdit;
        }

        public String getScheduledAt() {
            return scheduledAt;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getImageName() {
            return imageName;
        }

        public String getRecipients() {
            return recipients;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match the parcel constructor field for field: id, type, sendSMS,
            // message, deeplinkForEdit, scheduledAt, imageUrl, imageName, recipients.
            dest.writeValue(id);
            dest.writeString(type);
            dest.writeValue(sendSMS);
            dest.writeString(message);
            dest.writeString(deeplinkForEdit);
            dest.writeString(scheduledAt);
            dest.writeString(imageUrl);
            dest.writeString(imageName);
            dest.writeString(recipients);
        }

        @Override
        public int describeContents() {
            // Zero, because no field holds a file descriptor.
            return 0;
        }

        public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {
            @Override
            public NotificationData createFromParcel(Parcel in) {
                return new NotificationData(in);
            }

            @Override
            public NotificationData[] newArray(int size) {
                return new NotificationData[size];
            }
        };
    }
}
