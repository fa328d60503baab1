package co.valmera.app.data.model.videostore.overview;

import java.util.ArrayList;

import co.valmera.app.data.model.videostore.categories.CategoryResponseModel;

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
        public Duration duration;
        public TaxDetails taxDetails;
        public VideoRestrictionModel videoRestrictionModel;
        public SamplingData samplingData;
        public ArrayList<CategoryResponseModel.CategoryResponse> categories;
    }

    public static class CourseMetadata {
        public Integer toShowShareObjects;
        public Double price;
        public Integer isOwn;
        public Integer isReselling;
        public Integer isPurchased;
        public Integer hasCoupon;
        public Double discount;
        public Integer isPhysicalDeliveryEnabled;
        public Integer tentativeDeliveryDays;
        public Integer isPriceEditable;
        public Integer isShareable;
        public Integer canEditPermissions;
        public Integer isDocDownloadable;
        public Integer isNameEditable;
        public Integer isDescriptionEditable;
        public Integer isImageEditable;
    }

    public static class Details {
        public String name;
        public String thumbnail;
        public String description;
    }

    public static class PriceDetails {
        public Double coursePrice;
        public Double discount;
        public Double handlingFactor;
        public Integer ifFeeHandledByTutor;
        public ResalePricing resalePricing;
    }

    /** What a reseller of the course must leave its creator (String values, as the form shows them). */
    public static class ResalePricing {
        public String priceShare;
        public String minPrice;
        public Double resellerMinimumPrice;
    }

    /** How long a buyer keeps the course: for life, to a fixed date, or a number of days, months or years (1, 2, 3). */
    public static class Duration {
        public Integer isLifetime;
        public Integer isExpiryFixed;
        public String fixedExpiryDate;
        public Integer expiryDateValue;
        public Integer expiryDateType;
    }

    public static class TaxDetails {
        public Integer ifInclude;
    }

    /** -1: no limit. */
    public static class VideoRestrictionModel {
        public Integer isWebVideoAllowed;
        public Integer isVideoRestricted;
        public int videoMaxCount = -1;
        public long videoMaxDuration = -1;
    }

    /** The course's free preview and how its switch shows. */
    public static class SamplingData {
        public String headerText;
        public Integer showNewIcon;
        public String text;
        public Integer isEnabled;
        public Integer isEditable;
        public Integer showHint;
        public String hintText;
    }

    public static class CreatedBy {
        public ArrayList<ResellPermissionModel> sharedPermissions;
    }

    public static class Installments {
        public Integer installmentId;
        public Integer purchasedViaInstallment;
        public Long activeInstallmentId;
        public Integer installmentAlertState;
        public InstallmentAlert installmentAlert;
        public PaidInstallmentSummary paidInstallmentSummary;
        public Integer isInstallmentEnabled;
        public Integer isInstallmentActive;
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
