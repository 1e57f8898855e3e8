/*
 * Wraps one shared AsyncHttpClient that sends the app's REST calls, putting Constants.BASE_URL in
 * front of relative paths. The binary get is the exception and takes a full URL. The header posts
 * copy Token, UserId and StoreId values from the caller's map onto the shared client and set zero
 * retries before sending. Form posts send RequestParams, while the JSON posts send a string body
 * as application/json in UTF-8. Results reach the caller only through the handler it passes in.
 */
package com.dd.wbc.Network;

import android.content.Context;

import com.dd.wbc.Constants;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class iCannPayRestClient {
    /**
     * One client is shared by every call, so headers and retry settings added by one request stay
     * on it for later requests made through it.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * Takes a full URL: unlike the other methods, no base URL is put in front.
     */
    public static void get(String url, BinaryHttpResponseHandler binaryHttpResponseHandler) {
        client.get(url, binaryHttpResponseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void postWithHeader(String url, HashMap<String, String> headers, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // Values are read by the lower-case keys "token", "userid" and "storeid", so the caller's
        // map must use those keys and must not be null.
        client.addHeader("Token", headers.get("token"));
        client.addHeader("UserId", headers.get("userid"));
        client.addHeader("StoreId", headers.get("storeid"));
        // With 0 retries, a failed post is not resent by the client.
        client.setMaxRetriesAndTimeout(0, 15000);
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void postJsonDataWithHeader(Context context,String url, HashMap<String, String> headers, String params, AsyncHttpResponseHandler responseHandler) {
        client.addHeader("Token", headers.get("token"));
        client.addHeader("UserId", headers.get("userid"));
        client.addHeader("StoreId", headers.get("storeid"));
        client.setMaxRetriesAndTimeout(0, 15000);

        // Wraps the caller's string as the string value of a "data" field, so the text {"a":1} is
        // sent as {"data":"{\"a\":1}"}, escaped rather than nested.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // If the UTF-8 entity cannot be built, the exception is only printed and no request is
            // sent, so the handler is never called.
            client.post(context,getAbsoluteUrl(url), new StringEntity(jsonObject.toString(), "application/json", "UTF-8"), " application/json", responseHandler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void postJsonWithHeader(Context context,String url, HashMap<String, String> headers, String params, AsyncHttpResponseHandler responseHandler) {
        client.addHeader("Token", headers.get("token"));
        client.addHeader("UserId", headers.get("userid"));
        client.addHeader("StoreId", headers.get("storeid"));
        client.setMaxRetriesAndTimeout(0, 15000);

        try {
            // Sends the string as the whole body unchanged, unlike postJsonDataWithHeader, which
            // wraps it under "data".
            client.post(context,getAbsoluteUrl(url), new StringEntity(params, "application/json", "UTF-8"), "application/json", responseHandler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the two strings with no separator added, so any slash between base and path must come
     * from one of them.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return Constants.BASE_URL + relativeUrl;
    }
}
