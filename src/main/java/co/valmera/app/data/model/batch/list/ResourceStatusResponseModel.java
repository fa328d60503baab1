package co.valmera.app.data.model.batch.list;

/** Whether a batch's video resource is active (AppConstants.STATUS), its YouTube key and the server's message. */
public class ResourceStatusResponseModel {

    private ResourceStatusData resourceStatusData;
    private String youtubeKey;
    private String message;

    public ResourceStatusData getResourceStatusData() {
        return resourceStatusData;
    }

    public String getYoutubeKey() {
        return youtubeKey;
    }

    public String getMessage() {
        return message;
    }

    public static class ResourceStatusData {

        private Integer videoStatus;

        public Integer getVideoStatus() {
            return videoStatus;
        }
    }
}
