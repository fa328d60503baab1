// Stand-in for the SurveyMonkey SDK's survey-URL builder (the SDK is not served here): a collector's URL with the custom variables as query parameters.
package survey.monkey.client.api;

import android.net.Uri;

import org.json.JSONObject;

import java.util.Iterator;

public final class SurveyMonketAPIHandler {

    private SurveyMonketAPIHandler() {
    }

    public static String buildSurveyUrl(String hash, JSONObject customVariables) {
        Uri.Builder builder = Uri.parse("https://www.surveymonkey.com/r/").buildUpon().appendPath(hash);
        Iterator<String> keys = customVariables.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            builder.appendQueryParameter(key, customVariables.optString(key));
        }
        return builder.build().toString();
    }
}
