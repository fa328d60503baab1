package co.valmera.app.data.model.videostore.overview;

import java.util.ArrayList;

import co.valmera.app.data.model.videostore.overview.faculty.FacultyPermissionModel;

/** A store course's overview as the backend sends it: the viewer's options and the course's details. */
public class GetOverviewModel {

    public MetaData metaData;
    public OverViewModel overViewModel;

    /** What the viewer may do with the course (1: yes). */
    public static class MetaData {
        public Integer isMoreOptionEnabled;
        public int canPublishCourse;
        public int canEditCourse;
        public int canDeleteCourse;
        public int canMarkAsFeatured;
        public int canEditPermissions;
        public int isPublished;
        public int isFeatured;
        public String singlePaymentLink;
        public String tncUrl;
    }

    /** A state of the buyer, for the invoice. */
    public static class States {
        public String key;
        public String name = "";
    }

    public static class OverViewModel {
        public OverViewCourseModel overViewCourseModel;
    }

    public static class OverViewCourseModel {
        public CourseMetadata metadata;
        public SocialLinks socialLinks;
        public Installments installments;
        public Details details;
        public ArrayList<States> states;
        public CreatedBy createdBy;
        public PriceDetails priceDetails;
    }

    public static class CourseMetadata {
        public Integer toShowShareObjects;
        public Double price;
        public Integer isOwn;
        public Integer isReselling;
        public Integer isPurchased;
        public Integer hasCoupon;
    }

    public static class Details {
        public String name;
        public String thumbnail;
        public String description;
    }

    public static class PriceDetails {
        public Double coursePrice;
    }

    public static class CreatedBy {
        public ArrayList<FacultyPermissionModel> sharedPermissions;
    }

    public static class Installments {
        public Integer installmentId;
        public Integer purchasedViaInstallment;
        public Long activeInstallmentId;
        public Integer installmentAlertState;
        public InstallmentAlert installmentAlert;
        public PaidInstallmentSummary paidInstallmentSummary;
    }

    /** The reminder of an installment due. */
    public static class InstallmentAlert {
        public String heading;
        public String subText;
        public String buttonText;
    }

    public static class PaidInstallmentSummary {
        public SuccessfulPaymentInfo successfulPaymentInfo;
        public ArrayList<Integer> installmentNumbers;
    }

    public static class SuccessfulPaymentInfo {
        public String heading;
        public String subText;
        public String button_text;
    }

    public static class SocialLinks {
        public String copyUrl;
        public ArrayList<Links> links;
        public String moreAppsText;
    }

    /** One app to share the course to (type: AppConstants.SocialMediaType's name). */
    public static class Links {
        public String type;
        public String appName;
        public String shareUrl;
        public String shareText;
    }
}
