/*
 * Sends the app's account, business, order and payment calls to the server and turns each JSON
 * reply into a model handed to a WebserviceCompletionListener. Every public method first checks
 * connectivity with iCannPayUtils.isInternetAvailable. It then builds form parameters or takes a
 * caller-built JSON string, posts it through a static iCannPayRestClient method, and parses the
 * reply in an anonymous response handler. Replies share one envelope: header.error equal to 0
 * means success and body holds the data, while any other value sends header.message to
 * onCompletedWithError. The login calls keep the returned token in a static field shared by all
 * instances, but authenticated calls read token, user id and store id from SharedPrefManager
 * through getHeaders, so those values must be saved there before such calls run.
 */
package com.dd.wbc.Network;

import android.content.Context;
import android.util.Log;

import com.dd.wbc.Interfaces.WebserviceCompletionListener;
import com.dd.wbc.Model.Bank;
import com.dd.wbc.Model.Business;
import com.dd.wbc.Model.OrderModel;
import com.dd.wbc.Model.Question;
import com.dd.wbc.Model.ReceiptDesignerModel;
import com.dd.wbc.Model.StateModel;
import com.dd.wbc.Model.TransactionHistoryModel;
import com.dd.wbc.Model.User;
import com.dd.wbc.Model.iCannPayArrayList;
import com.dd.wbc.Model.iCannPayResponse;
import com.dd.wbc.Utils.SharedPrefManager;
import com.dd.wbc.Utils.iCannPayUtils;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only a Context. Each call returns at once and its result arrives later through the
 * listener passed in, so one instance can have several requests in flight.
 */
public class WebserviceHelper{


    /**
     * Used for the connectivity check, for the SharedPrefManager reads in getHeaders, as an
     * argument to the JSON-body client calls and to find the image directory in getBusinessLogo.
     */
    private Context context;
    /**
     * Static, so a token written by either login or by setToken on one instance is seen through
     * getToken on every other instance. getHeaders does not read this field; it takes the token
     * from SharedPrefManager instead.
     */
    private static String token;
    private float mFactor = 1.0f;
    private float mSpeed = 1.0f;

    public WebserviceHelper(Context context) {
        this.context = context;
    }


    /**
     * Starts each form-based request built inside this class with device_type set to 2, and
     * callers add their own fields on top. Methods that take a caller-built RequestParams or a
     * JSON string don't come through here, so their requests carry device_type only if the caller
     * put it there.
     */
    private RequestParams getRequestParams() {

        RequestParams rpms = new RequestParams();
        rpms.put("device_type", 2);

        return rpms;
    }

    /**
     * Returns the value from the last successful login or setToken call on any instance, or null
     * if neither has run in this process.
     */
    public String getToken() {
        return token;
    }

    /**
     * Writes the shared static field, so the new value replaces the token for all instances,
     * including one set by an earlier login.
     */
    public void setToken(String token) {
        WebserviceHelper.token = token;
    }


    /**
     * Builds the three auth headers afresh on each call, so a value changed in SharedPrefManager
     * takes effect on the next request. user_id and store_id are read as ints and sent as decimal
     * text: a stored 17 is sent as "17".
     */
    private HashMap<String, String> getHeaders() {

        HashMap<String, String> headers = new HashMap<>();

        // If any lookup throws, the empty catch keeps the entries already added, so the map can
        // hold zero to three headers and the request still goes out.
        try {

            headers.put("token", new SharedPrefManager(context).getStringByKey("token"));
            headers.put("userid", String.valueOf(new SharedPrefManager(context).getIntegerByKey("user_id")));
            headers.put("storeid", String.valueOf(new SharedPrefManager(context).getIntegerByKey("store_id")));
        } catch (Exception e) {

        }

        return headers;
    }


    /**
     * Logs in with email and password against loginEmail, without auth headers. On success the
     * listener gets a clone of the given User with its id set from body.user_id and its access
     * token from body.token. The User passed in is not changed.
     */
    public void doLoginEmail(final User u, final WebserviceCompletionListener completionListener) {

        // Parameters are built before the connectivity check, so an offline call still reads email
        // and password from the User.
        RequestParams params = getRequestParams();

        params.put("email", u.getEmail());
        params.put("password", u.getPassword());


        // When offline no request is sent and the error callback runs at once, on the caller's
        // thread, before this method returns.
        if (iCannPayUtils.isInternetAvailable(context)) {
            iCannPayRestClient.post("loginEmail", params, new JsonHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        // Envelope check shared by every JSON handler in this class: error 0 takes
                        // the success path, and any other value, such as 1, reports header.message
                        // as the error.
                        if (response.getJSONObject("header").getInt("error") == 0) {

                            // header has already been read by this point, so the reply has at
                            // least one key and the token read below runs whenever the error check
                            // passed.
                            if (response.length() > 0) {

                                try {
                                    // Stored in the static field before the clone, so
                                    // setAccessToken below picks up the new value. If body.token
                                    // is absent the exception is printed and the token from an
                                    // earlier login stays in place and is attached instead.
                                    token = response.getJSONObject("body").getString("token");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            try {
                                // The clone receives the server id and token while the caller's
                                // User stays as it was. A CloneNotSupportedException is printed
                                // and the listener then gets no callback.
                                User user = u.clone();
                                // If body or user_id is missing, the JSONException goes to the
                                // outer catch after the token may already have been stored, and
                                // the listener gets no callback.
                                user.setId(response.getJSONObject("body").getInt("user_id"));
                                user.setAccessToken(token);
                                completionListener.onCompleted(user);

                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }


                        } else {
                            completionListener.onCompletedWithError(response.getJSONObject("header").getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // A reply whose top level is a JSON array lands here and is dropped, so the
                // listener gets no callback for it.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }


                // Transport errors and non-2xx replies whose body parses as a JSON object both
                // give this fixed text. The status code and the server's body are not passed on.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }


                // Same fixed message when the failure body parses as a JSON array.
                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      Throwable throwable,
                                      JSONArray errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }
            });
        } else {
            // No request is made and no token is changed.
            completionListener.onCompletedWithError("No internet available");
        }

    }






    /**
     * Same flow as doLoginEmail against the login endpoint, but the User's email is sent as
     * auth_id, its password as auth_password and its secret as secret_key.
     */
    public void doLogin(final User u, final WebserviceCompletionListener completionListener) {

        RequestParams params = getRequestParams();

        params.put("auth_id", u.getEmail());
        params.put("auth_password", u.getPassword());
        params.put("secret_key", u.getSecret());


        if (iCannPayUtils.isInternetAvailable(context)) {
            iCannPayRestClient.post("login", params, new JsonHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if (response.getJSONObject("header").getInt("error") == 0) {

                            if (response.length() > 0) {

                                try {
                                    // Same static token field as doLoginEmail, so whichever login
                                    // finishes last decides what getToken returns on every
                                    // instance.
                                    token = response.getJSONObject("body").getString("token");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            try {
                                // Only id and access token are changed on the copy; all other
                                // fields come from the User passed in.
                                User user = u.clone();
                                user.setId(response.getJSONObject("body").getInt("user_id"));
                                user.setAccessToken(token);
                                completionListener.onCompleted(user);

                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }


                        } else {
                            // A refused login reports the server's own message, so the caller can
                            // show it as it is.
                            completionListener.onCompletedWithError(response.getJSONObject("header").getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }


                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      Throwable throwable,
                                      JSONArray errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }
            });
        } else {
            completionListener.onCompletedWithError("No internet available");
        }

    }

    /**
     * Requests a password reset for the User's email without auth headers. Only the email is read
     * from the User.
     */
    public void doForgetPassword(final User u, final WebserviceCompletionListener completionListener) {

        RequestParams params = getRequestParams();

        params.put("email", u.getEmail());


        if (iCannPayUtils.isInternetAvailable(context)) {
            iCannPayRestClient.post("forgetPassword", params, new JsonHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if (response.getJSONObject("header").getInt("error") == 0) {

                            // On success the message is also taken from the header, so the
                            // listener gets the server's text in both the success and the error
                            // case, wrapped here in an iCannPayResponse marked true.
                            iCannPayResponse icp = new iCannPayResponse(true, response.getJSONObject("header").getString("message"));
                            completionListener.onCompleted(icp);

                        } else {
                            completionListener.onCompletedWithError(response.getJSONObject("header").getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }


                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      Throwable throwable,
                                      JSONArray errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }
            });
        } else {
            completionListener.onCompletedWithError("No internet available");
        }

    }


    /**
     * Fetches the list of security questions without auth headers; the request carries only
     * device_type. The result goes through onCompletedWithData rather than onCompleted.
     */
    public void getSecurityQuestions(final WebserviceCompletionListener completionListener) {

        RequestParams params = getRequestParams();

        if (iCannPayUtils.isInternetAvailable(context)) {
            iCannPayRestClient.post("getSecurityQuestions", params, new JsonHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if (response.getJSONObject("header").getInt("error") == 0) {


                            // Each element must be an object with question_id and question.
                            JSONArray questions = response.getJSONObject("body").getJSONArray("questions");
                            iCannPayArrayList<Question> data = new iCannPayArrayList<>();

                            // Example: body.questions holding one object with question_id 3 gives
                            // a list of one Question with id 3 and that text. An empty array gives
                            // an empty list, which is still delivered.
                            for (int i = 0; i < questions.length(); i++) {

                                Question q = new Question();
                                // A missing key in any element sends the whole reply to the catch
                                // below, so no partial list is delivered and the listener gets no
                                // callback.
                                q.setId(questions.getJSONObject(i).getInt("question_id"));
                                q.setText(questions.getJSONObject(i).getString("question"));
                                data.add(q);

                            }

                            completionListener.onCompletedWithData(data);


                        } else {
                            completionListener.onCompletedWithError(response.getJSONObject("header").getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }


                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      Throwable throwable,
                                      JSONArray errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }
            });
        } else {
            completionListener.onCompletedWithError("No internet available");
        }

    }



    /**
     * Saves the chosen question id and its answer for the current user. Auth headers are sent, so
     * the token, user_id and store_id must already be in SharedPrefManager.
     */
    public void setSecurityQuestion(final Question q, final WebserviceCompletionListener completionListener) {

        RequestParams params = getRequestParams();

        params.put("security_question_id", q.getId());
        params.put("security_answer", q.getAnswerText());


        if (iCannPayUtils.isInternetAvailable(context)) {
            // Headers are read only once the device is online, just before sending, so they
            // reflect the stored values at that moment.
            HashMap<String, String> headers = getHeaders();
            iCannPayRestClient.postWithHeader("setSecurityQuestion", headers, params, new JsonHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if (response.getJSONObject("header").getInt("error") == 0) {

                            iCannPayResponse icp = new iCannPayResponse(true, response.getJSONObject("header").getString("message"));
                            // The listener gets an iCannPayResponse marked true with the server's
                            // message, not the Question it sent.
                            completionListener.onCompleted(icp);

                        } else {
                            completionListener.onCompletedWithError(response.getJSONObject("header").getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }


                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      Throwable throwable,
                                      JSONArray errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }
            });
        } else {
            completionListener.onCompletedWithError("No internet available");
        }

    }


    /**
     * Sends business profile fields with an optional file for the current user, with auth headers.
     */
    public void setBusinessInfo(final Business b, final WebserviceCompletionListener completionListener) {

        RequestParams params = getRequestParams();

        // If adding the file throws, the empty catch drops it and the text fields are still sent,
        // so the request goes out without a file and the caller is not told.
        try {

            params.put("file", b.getFile());

        } catch (Exception e) {

        }
        // Text fields are added after the file step, so a failing file never stops them from being
        // set.
        params.put("name", b.getBusinessName());
        params.put("description", b.getBusinessDescription());
        params.put("address", b.getBusinessAddress());
        params.put("phone", b.getBusinessPhonenNumber());


        if (iCannPayUtils.isInternetAvailable(context)) {
            HashMap<String, String> headers = getHeaders();
            iCannPayRestClient.postWithHeader("setBusinessInfo", headers, params, new JsonHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if (response.getJSONObject("header").getInt("error") == 0) {

                            iCannPayResponse icp = new iCannPayResponse(true, response.getJSONObject("header").getString("message"));
                            // Success carries only the server's message; the saved business data
                            // is not echoed back.
                            completionListener.onCompleted(icp);

                        } else {
                            completionListener.onCompletedWithError(response.getJSONObject("header").getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }


                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      Throwable throwable,
                                      JSONArray errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }
            });
        } else {
            completionListener.onCompletedWithError("No internet available");
        }

    }



    /**
     * Sends five bank account fields for the current user, with auth headers. The values go out as
     * the Bank getters return them.
     */
    public void setBankAccountInfo(final Bank b, final WebserviceCompletionListener completionListener) {

        RequestParams params = getRequestParams();

        params.put("bank_name", b.getBankName());
        params.put("bank_address", b.getBankAddress());
        params.put("swift_code", b.getSwiftCode());
        params.put("account_title", b.getAccountTitle());
        params.put("account_number", b.getAccountNumber());


        if (iCannPayUtils.isInternetAvailable(context)) {
            HashMap<String, String> headers = getHeaders();
            iCannPayRestClient.postWithHeader("setBankAccountInfo", headers, params, new JsonHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if (response.getJSONObject("header").getInt("error") == 0) {

                            // As with the other save calls, the listener gets an iCannPayResponse
                            // marked true holding header.message.
                            iCannPayResponse icp = new iCannPayResponse(true, response.getJSONObject("header").getString("message"));
                            completionListener.onCompleted(icp);

                        } else {
                            completionListener.onCompletedWithError(response.getJSONObject("header").getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }


                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      Throwable throwable,
                                      JSONArray errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }
            });
        } else {
            completionListener.onCompletedWithError("No internet available");
        }

    }


    /**
     * The order body is a JSON string the caller has already built. It goes through
     * postJsonDataWithHeader, so device_type from getRequestParams is not added.
     */
    public void createOrder(String jsonConvertedString, final WebserviceCompletionListener completionListener) {

        if (iCannPayUtils.isInternetAvailable(context)) {

            // Headers are built at send time from SharedPrefManager and the body is sent as given,
            // so the caller must have serialised the whole order beforehand.
            iCannPayRestClient.postJsonDataWithHeader(context, "createOrder", getHeaders(), jsonConvertedString, new JsonHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if (response.getJSONObject("header").getInt("error") == 0) {


                            try {

                                // order_id arrives as text and is parsed: "105" gives 105. A
                                // non-numeric value throws NumberFormatException, which the inner
                                // catch prints, and the listener then gets no callback.
                                String orderId = response.getJSONObject("body").getString("order_id");
                                OrderModel ord = new OrderModel();
                                ord.setOrderId(Integer.parseInt(orderId));
                                // The server's descriptor is kept as the order description. Only
                                // order id and description are set on the returned OrderModel.
                                ord.setDescription(response.getJSONObject("body").getString("descriptor"));
                                completionListener.onCompleted(ord);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            completionListener.onCompletedWithError(response.getJSONObject("header").getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }


                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      Throwable throwable,
                                      JSONArray errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }

            });
        } else {
            completionListener.onCompletedWithError("No internet available");
        }

    }



    /**
     * Posts a caller-built JSON string to checkCustomer with auth headers. On success the listener
     * gets a new OrderModel holding only body.customer_info, stored as a single string.
     */
    public void checkCustomer(String jsonConvertedString, final WebserviceCompletionListener completionListener) {

        if (iCannPayUtils.isInternetAvailable(context)) {

            // Uses the same JSON-body client call as createOrder, so device_type is sent only if
            // the caller's JSON includes it.
            iCannPayRestClient.postJsonDataWithHeader(context, "checkCustomer", getHeaders(), jsonConvertedString, new JsonHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if (response.getJSONObject("header").getInt("error") == 0) {


                            try {
                                OrderModel ord = new OrderModel();

                                // A missing customer_info is caught by the inner catch and only
                                // printed, so the listener gets no callback.
                                ord.setCustomerInfo(response.getJSONObject("body").getString("customer_info"));
                                completionListener.onCompleted(ord);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            completionListener.onCompletedWithError(response.getJSONObject("header").getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }


                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      Throwable throwable,
                                      JSONArray errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }

            });
        } else {
            completionListener.onCompletedWithError("No internet available");
        }

    }


    /**
     * Posts caller-built RequestParams to getOrdersList with auth headers and returns one
     * TransactionHistoryModel per order, each wrapping an OrderModel with amount, id and display
     * id.
     */
    public void getOrderByUser(final RequestParams requestParams, final WebserviceCompletionListener completionListener) {

        if (iCannPayUtils.isInternetAvailable(context)) {
            // The caller's params are sent as given, so device_type is present only if the caller
            // added it.
            iCannPayRestClient.postWithHeader("getOrdersList", getHeaders(), requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if (response.getJSONObject("header").getInt("error") == 0) {
                            JSONArray orders;

                            // The orders array is required; a body without it goes to the catch
                            // below and is reported as an error.
                            orders = response.getJSONObject("body").getJSONArray("orders");

                            iCannPayArrayList<TransactionHistoryModel> list = new iCannPayArrayList<>();

                            // Logged at error level under the tag test on every successful reply.
                            Log.e("test", "total records " + orders.length());
                            Log.e("test", "I am in get order ");

                            for (int i = 0; i < orders.length(); i++) {
                                JSONObject order = (JSONObject) orders.get(i);
                                OrderModel orderModel = new OrderModel();
                                // total_amount is kept as text, so no numeric conversion or
                                // rounding happens here.
                                orderModel.setAmount(order.getString("total_amount"));
                                // order_id and order_id_display must both parse as ints. One bad
                                // row drops the whole list and is reported as an error.
                                orderModel.setOrderId(Integer.parseInt(order.getString("order_id")));
                                orderModel.setOrderIdDisplay(Integer.parseInt(order.getString("order_id_display")));
                                TransactionHistoryModel transactionHistoryModel = new TransactionHistoryModel();
                                transactionHistoryModel.setOrderModel(orderModel);

                                // List order follows the server's array order.
                                list.add(transactionHistoryModel);

                            }

                            // A listener that throws is caught here, so its exception does not
                            // reach the JSON catch below, which would otherwise send a second
                            // callback, this time an error.
                            try {
                                completionListener.onCompletedWithData(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            completionListener.onCompletedWithError(response.getJSONObject("header").getString("message"));
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        completionListener.onCompletedWithError("Server is not responding");
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }


                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      Throwable throwable,
                                      JSONArray errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }

                // Covers failures whose body is not valid JSON, such as plain text, which the two
                // JSON overloads above don't receive. The listener still gets the fixed message,
                // not the text.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    completionListener.onCompletedWithError("Server is not responding");
                }
            });


        } else {
            completionListener.onCompletedWithError("No internet available");

        }

    }

    /**
     * Posts caller-built payment params to payNow with auth headers. Success is signalled by
     * onCompleted(null), so the caller learns only that the server accepted the payment.
     */
    public void payNow(final RequestParams requestParams, final WebserviceCompletionListener completionListener) {

        if (iCannPayUtils.isInternetAvailable(context)) {
            iCannPayRestClient.postWithHeader("payNow", getHeaders(), requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if (response.getJSONObject("header").getInt("error") == 0) {

                            try {

                                // No data is returned; a throwing listener is caught so it does
                                // not fall into the JSON catch below.
                                completionListener.onCompleted(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            completionListener.onCompletedWithError(response.getJSONObject("header").getString("message"));
                        }
                    } catch (JSONException e) {
                        // A body without a readable header is printed and the listener gets no
                        // callback.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }


                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      Throwable throwable,
                                      JSONArray errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }

                // Here, unlike the JSON overloads, the raw response text is passed on as the error
                // message, so a non-JSON error body reaches the user as sent.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    completionListener.onCompletedWithError(responseString);
                }
            });


        } else {
            completionListener.onCompletedWithError("No internet available");

        }

    }





    /**
     * Posts caller-built params, usually the signature for an order, to
     * setCustomerSignatureForOrder with auth headers. Handling matches payNow: null on success,
     * header.message on refusal, raw text for non-JSON failures.
     */
    public void setCustomerSignatureForOrder(final RequestParams requestParams, final WebserviceCompletionListener completionListener) {

        if (iCannPayUtils.isInternetAvailable(context)) {
            iCannPayRestClient.postWithHeader("setCustomerSignatureForOrder", getHeaders(), requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if (response.getJSONObject("header").getInt("error") == 0) {

                            try {

                                // null marks success; there is no reply data to pass on.
                                completionListener.onCompleted(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            completionListener.onCompletedWithError(response.getJSONObject("header").getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }


                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      Throwable throwable,
                                      JSONArray errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // Raw body text becomes the error message, as in payNow.
                    completionListener.onCompletedWithError(responseString);
                }
            });


        } else {
            completionListener.onCompletedWithError("No internet available");

        }

    }


    /**
     * Fetches the stored profile with caller-built params and auth headers, and returns a new User
     * holding profile, bank, business and receipt fields from body.user_detail.
     */
    public void getUserDetail(final RequestParams params, final WebserviceCompletionListener completionListener) {

        if (iCannPayUtils.isInternetAvailable(context)) {
            iCannPayRestClient.postWithHeader("getUserDetails", getHeaders(), params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if (response.getJSONObject("header").getInt("error") == 0) {


                            // Every key read below must be present. getString throws on the first
                            // missing one, the catch only prints it, and the listener gets no
                            // callback.
                            JSONObject userDetails = response.getJSONObject("body").getJSONObject("user_detail");
                            // Read as text even when the field looks numeric, so ids stay strings
                            // on the returned User.
                            String securityQuestionId = userDetails.getString("security_question_id");
                            String storeName = userDetails.getString("store_name");
                            String  bankId = userDetails.getString("bank_id");
                            String firstName = userDetails.getString("first_name");
                            String lastName = userDetails.getString("last_name");
                            String email = userDetails.getString("email");
                            String question = userDetails.getString("security_question_id");
                            String answer = userDetails.getString("security_answer");
                            String bankName = userDetails.getString("bank_name");
                            String bankAddress = userDetails.getString("bank_address");
                            String swiftCode = userDetails.getString("swift_code");
                            String accountTitle =  userDetails.getString("account_title");
                            String accountNumber = userDetails.getString("account_number");
                            String businessName =  userDetails.getString("store_name");
                            String description = userDetails.getString("description");
                            String address = userDetails.getString("business_address");
                            String bankStatus = userDetails.getString("bank_status");
                            String logo = userDetails.getString("logo");
                            String telephone = userDetails.getString("phone");
                            String headerText = userDetails.getString("receipt_header_text");
                            String footerText = userDetails.getString("receipt_footer_text");
                            // Receipt colours are passed through as the server sends them, with no
                            // format check.
                            String bgColor = userDetails.getString("receipt_bg_color");
                            String fontColor = userDetails.getString("receipt_text_color");



                            // A fresh User: id and access token are not set here, so callers that
                            // need them must keep them from the login result.
                            User profileInfoModel = new User();
                            profileInfoModel.setSecurityQuestionId(securityQuestionId);
                            profileInfoModel.setBankId(bankId);
                            profileInfoModel.setStoreName(storeName);
                            profileInfoModel.setFirstName(firstName);
                            profileInfoModel.setLastName(lastName);
                            profileInfoModel.setEmail(email);
                            profileInfoModel.setSecurityQuestionId(question);
                            profileInfoModel.setSecurityAnswer(answer);
                            profileInfoModel.setBankName(bankName);
                            profileInfoModel.setBankAddress(bankAddress);
                            profileInfoModel.setBankStatus(bankStatus);
                            profileInfoModel.setSwiftCode(swiftCode);
                            profileInfoModel.setAccountTitle(accountTitle);
                            profileInfoModel.setAccountNumber(accountNumber);
                            profileInfoModel.setStoreName(businessName);
                            profileInfoModel.setDescription(description);
                            profileInfoModel.setBusinessAddress(address);
                            profileInfoModel.setLogo(logo);
                            profileInfoModel.setPhone(telephone);
                            profileInfoModel.setHeaderText(headerText);
                            profileInfoModel.setFooterText(footerText);
                            profileInfoModel.setBgColor(bgColor);
                            profileInfoModel.setFontColor(fontColor);

                            // Called inside the try, so an exception thrown by the listener that
                            // is a JSONException would also end up in the catch below.
                            completionListener.onCompleted(profileInfoModel);

                        } else {
                            completionListener.onCompletedWithError(response.getJSONObject("header").getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }


                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      Throwable throwable,
                                      JSONArray errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }

                // A non-JSON failure body here gets the fixed message, not the raw text as in
                // payNow.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    completionListener.onCompletedWithError("Server is not responding");
                }
            });


        } else {
            completionListener.onCompletedWithError("No internet available");

        }

    }


    /**
     * Posts caller-built params to startup without auth headers. On success the listener gets a
     * list of StateModel built from body.states.usa, with the card payment notice attached.
     */
    public void callStartUpService(final RequestParams params, final WebserviceCompletionListener completionListener) {

        if (iCannPayUtils.isInternetAvailable(context)) {
            iCannPayRestClient.post("startup", params, new JsonHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if (response.getJSONObject("header").getInt("error") == 0) {

                            // The notice is required; without it the whole reply goes to the catch
                            // below and the listener gets no callback.
                            String paymentNotice = response.getJSONObject("body").getString("cc_payment_notice");

                            // usa must be an object whose keys are state codes and whose values
                            // are state names.
                            JSONObject usaStates = response.getJSONObject("body").getJSONObject("states").getJSONObject("usa");

                            iCannPayArrayList<StateModel> states = new iCannPayArrayList<StateModel>();
                            Iterator<String> iter = usaStates.keys();
                            // The first entry only carries the payment notice
                            StateModel stateModelForPaymentNotice = new StateModel();
                            stateModelForPaymentNotice.setPaymentNotice(paymentNotice);
                            states.add(stateModelForPaymentNotice);
                            // Example: a usa object with two entries, codes CA and NY, gives a
                            // list of three items: index 0 with only the notice, then one item per
                            // code with its name. An empty usa object gives a list holding just
                            // the notice item.
                            while (iter.hasNext()) {
                                String key = iter.next();
                                String value = usaStates.getString(key);
                                StateModel stateModel = new StateModel();
                                // Each state item also carries the notice, so it can be read from
                                // any element, not only from index 0.
                                stateModel.setPaymentNotice(paymentNotice);
                                stateModel.setStateCode(key);
                                stateModel.setStateName(value);
                                states.add(stateModel);

                            }

                            // A throwing listener is caught and printed here instead of falling
                            // into the JSON catch.
                            try {

                                completionListener.onCompleted(states);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            completionListener.onCompletedWithError(response.getJSONObject("header").getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }


                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      Throwable throwable,
                                      JSONArray errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }
            });
        } else {
            completionListener.onCompletedWithError("No internet available");
        }

    }



    /**
     * Downloads the bytes at url with a GET, without auth headers, and saves them in the app's
     * internal image directory under the last part of the url. The listener gets null on success
     * and must open the file itself.
     */
    public void getBusinessLogo(final String url, final WebserviceCompletionListener completionListener) {


        if (iCannPayUtils.isInternetAvailable(context)) {
            iCannPayRestClient.get(url, new BinaryHttpResponseHandler() {

                // Fields of the anonymous handler so that the finally block below can close
                // whichever streams were opened.
                FileOutputStream fileOutputStream = null;
                InputStream inputStream = null;

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    try {

                        // File is used only to take the last path segment: a url ending in
                        // a/b/logo.png gives logo.png. An existing file with that name is
                        // overwritten, because FileOutputStream opened without append truncates
                        // it.
                        File fileName = new File(url);
                        File file = iCannPayUtils.getInternalDirectoryForImages(WebserviceHelper.this.context, fileName.getName());
                        fileOutputStream = new FileOutputStream(file);
                        // Copies in 1024-byte chunks: 2500 bytes are written as 1024, 1024 and
                        // 452, after which read returns -1 and the loop ends.
                        byte[] buffer = new byte[1024];
                        inputStream = new ByteArrayInputStream(binaryData);
                        int count;

                        while ((count = inputStream.read(buffer)) != -1) {

                            fileOutputStream.write(buffer, 0, count);
                        }

                        // FileOutputStream has no buffer of its own, so every byte is already
                        // written to the file when the listener runs, even though close happens
                        // afterwards in finally.
                        completionListener.onCompleted(null);


                    } catch (IOException e) {
                        // A write error is only printed, so the listener gets no callback and a
                        // partly written file may remain.
                        e.printStackTrace();

                    } finally {

                        // Each stream is closed in its own try, so a failure closing one does not
                        // stop the other from closing.
                        if (inputStream != null) {

                            try {
                                inputStream.close();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (fileOutputStream != null) {

                            try {
                                fileOutputStream.close();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }

                // Any failed download, whatever its status, gives the fixed message and nothing is
                // written to disk.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                    completionListener.onCompletedWithError("Server is not responding");
                }
            });
        } else {
            completionListener.onCompletedWithError("No internet available");
        }

    }


    /**
     * Sends a refund for a caller-built JSON string through postJsonWithHeader. On success the
     * listener gets null.
     */
    public void refundPayment(String jsonConvertedString, final WebserviceCompletionListener completionListener) {

        if (iCannPayUtils.isInternetAvailable(context)) {

            // The refund body goes through postJsonWithHeader, a different client method from the
            // postJsonDataWithHeader used by createOrder and checkCustomer, with auth headers
            // built at send time.
            iCannPayRestClient.postJsonWithHeader(context, "refundOrder", getHeaders(), jsonConvertedString, new JsonHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if (response.getJSONObject("header").getInt("error") == 0) {

                            // No reply data is returned; null marks a refund the server accepted.
                            completionListener.onCompleted(null);

                        } else {
                            // A refused refund reports the server's header message.
                            completionListener.onCompletedWithError(response.getJSONObject("header").getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }


                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      Throwable throwable,
                                      JSONArray errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }

            });
        } else {
            completionListener.onCompletedWithError("No internet available");
        }

    }


    /**
     * Sends the receipt design with auth headers: an optional file plus header text, footer text
     * and two colours. Handling matches setBusinessInfo.
     */
    public void setReceiptInfo(final ReceiptDesignerModel receiptDesignerModel, final WebserviceCompletionListener completionListener) {

        RequestParams params = getRequestParams();

        try {

            // As in setBusinessInfo, a failure adding the file is swallowed and the text fields
            // are still sent.
            params.put("file", receiptDesignerModel.getFile());

        } catch (Exception e) {

        }
        params.put("header_text", receiptDesignerModel.getHeaderText());
        params.put("footer_text", receiptDesignerModel.getFooterText());
        params.put("bg_color", receiptDesignerModel.getBgColor());
        // The model's font colour goes out under the name text_color, which is also the name
        // getUserDetail reads back, there as receipt_text_color.
        params.put("text_color", receiptDesignerModel.getFontColor());


        if (iCannPayUtils.isInternetAvailable(context)) {
            HashMap<String, String> headers = getHeaders();
            iCannPayRestClient.postWithHeader("setReceiptInfo", headers, params, new JsonHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {

                        if (response.getJSONObject("header").getInt("error") == 0) {

                            // Success returns an iCannPayResponse marked true with the server's
                            // message, not the saved design.
                            iCannPayResponse icp = new iCannPayResponse(true, response.getJSONObject("header").getString("message"));
                            completionListener.onCompleted(icp);

                        } else {
                            completionListener.onCompletedWithError(response.getJSONObject("header").getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }


                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      Throwable throwable,
                                      JSONArray errorResponse) {
                    completionListener.onCompletedWithError("Server is not responding");
                }
            });
        } else {
            completionListener.onCompletedWithError("No internet available");
        }

    }

}
