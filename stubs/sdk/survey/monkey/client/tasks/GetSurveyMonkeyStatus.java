// Stand-in for the SurveyMonkey SDK's collector-status task (the SDK, and SurveyMonkey's servers, are not reachable here): it finds no status, so the answer is null.
package survey.monkey.client.tasks;

import android.os.AsyncTask;

import org.json.JSONObject;

public class GetSurveyMonkeyStatus extends AsyncTask<String, Void, JSONObject> {

    @Override
    protected JSONObject doInBackground(String... urls) {
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
    }
}
