package co.valmera.app.data.model.student;

/** Where a test is taken, as the backend answers a (re)attempt. */
public class TestLinkModel {

    private TestLink testLink;

    public TestLink getTestLink() {
        return testLink;
    }

    /** The test's address: the site it runs on, its URL, and for the app's own tests the test id and access token. */
    public static class TestLink {

        private int onlineTestType;
        private String url;
        private Integer isNative;
        private int testId;
        private String cmsAccessToken;

        public int getOnlineTestType() {
            return onlineTestType;
        }

        public String getUrl() {
            return url;
        }

        public Integer getIsNative() {
            return isNative;
        }

        public int getTestId() {
            return testId;
        }

        public String getCmsAccessToken() {
            return cmsAccessToken;
        }
    }
}
