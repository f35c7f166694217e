package ams.billindia.orders;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JsonHttpResponseHandler whose failures with no body (a network failure) or with a JSON body go
 * to the String failure overload, where the screens handle their failures.
 */
public class JsonResponseHandler extends JsonHttpResponseHandler {
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject res) {
        // String.valueOf turns a null body into "null", so the String overload never gets null
        // from here.
        onFailure(statusCode, headers, String.valueOf(res), t);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable t, JSONArray res) {
        onFailure(statusCode, headers, String.valueOf(res), t);
    }
}
