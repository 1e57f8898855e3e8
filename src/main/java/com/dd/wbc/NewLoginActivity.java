/*
 * The screen validates both fields before any request, shows a progress overlay over the root
 * layout while WebserviceHelper logs in, and on success saves the user id and access token in
 * shared preferences and puts the User in the Session. The next screen is then picked from the
 * INFO_STATUS value already in preferences; this code never writes that value. Errors from the
 * server are shown in an alert and leave the user on this screen.
 */
package com.dd.wbc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.dd.wbc.CustomControls.iCannPayButton;
import com.dd.wbc.CustomControls.iCannPayEditText;
import com.dd.wbc.CustomControls.iCannPayTextView;
import com.dd.wbc.Interfaces.WebserviceCompletionListener;
import com.dd.wbc.Interfaces.iCannPayObject;
import com.dd.wbc.Model.User;
import com.dd.wbc.Model.iCannPayArrayList;
import com.dd.wbc.Network.WebserviceHelper;
import com.dd.wbc.Utils.Dialogs;
import com.dd.wbc.Utils.Session;
import com.dd.wbc.Utils.SharedPrefKeys;
import com.dd.wbc.Utils.SharedPrefManager;
import com.dd.wbc.Utils.iCannPayUtils;

import io.fabric.sdk.android.Fabric;

/**
 * Sign-in by email and password. After a good login the profile step that info_status has not
 * reached yet opens, or the home screen once both are done.
 */
public class NewLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Threshold that openNextScreen compares the stored info status against.
     */
    private static final int BUSINESS_INFO_SENT = 2;
    iCannPayEditText emailTxt;
    iCannPayEditText passwordTxt;
    iCannPayButton loginButton;
    iCannPayTextView forgotPassword;
    RelativeLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_login);
        root = (RelativeLayout) findViewById(R.id.mainView);
        emailTxt = (iCannPayEditText) findViewById(R.id.emailAddress);
        passwordTxt = (iCannPayEditText) findViewById(R.id.password);
        loginButton = (iCannPayButton) findViewById(R.id.loginButton);
        forgotPassword = (iCannPayTextView) findViewById(R.id.forgotPassword);
        loginButton.setOnClickListener(this);
        forgotPassword.setOnClickListener(this);
    }

    /**
     * Checks the email first and stops at the first failure, so only one alert shows; a blank
     * email and blank password give just the email message. A password of spaces passes, since
     * only its length is checked.
     */
    private boolean isValid() {
        if (!iCannPayUtils.isEmailValid(emailTxt.getText().toString())) {
            Dialogs.showAlertDialog(this, "Invalid email address");
        } else if (passwordTxt.getText().length() == 0) {
            Dialogs.showAlertDialog(this, "Please enter your password.");
        } else {
            return true;
        }
        return false;
    }

    private void didClickLogin() {
        if (isValid()) {
            User u = new User();
            u.setEmail(emailTxt.getText().toString());
            u.setPassword(passwordTxt.getText().toString());
            // The overlay covers root until one of the three callbacks hides it; each callback
            // does so first.
            Dialogs.showProgressDialog(this, root);
            new WebserviceHelper(this).doLoginEmail(u, new WebserviceCompletionListener() {
                @Override
                public void onCompletedWithError(String errorDescription) {
                    Dialogs.hideProgressDialog(root);
                    Dialogs.showAlertDialog(NewLoginActivity.this, errorDescription);
                }

                @Override
                public void onCompletedWithData(iCannPayArrayList data) {
                    // Login is not expected to reply with a list; if it does, the overlay is
                    // cleared and nothing else happens.
                    Dialogs.hideProgressDialog(root);
                }

                @Override
                public void onCompleted(iCannPayObject responseObj) {
                    Dialogs.hideProgressDialog(root);
                    // Expects the reply object to be a User; any other type would fail this cast.
                    User user = (User) responseObj;
                    SharedPrefManager sharedPrefManager = new SharedPrefManager(NewLoginActivity.this);
                    sharedPrefManager.setIntegerByKey(SharedPrefKeys.USER_ID, user.getId());
                    sharedPrefManager.setStringByKey(SharedPrefKeys.TOKEN, user.getAccessToken());
                    Session.getInstance().setLoggedInUser(user);
                    // INFO_STATUS reads 0 when never stored, so a first login on a device goes to
                    // business info.
                    openNextScreen(sharedPrefManager.getIntegerByKey(SharedPrefKeys.INFO_STATUS));
                }
            });
        }
    }

    /**
     * Example: status 0 or 1 opens BusinessInfoActivity, 2 opens BankInfoActivity, 3 or more opens
     * HomeActivity; negative values also go to business info.
     */
    private void openNextScreen(int infoStatus) {
        Intent i = new Intent();
        if (infoStatus < BUSINESS_INFO_SENT) {
            i.setClass(this, BusinessInfoActivity.class);
        } else if (infoStatus == BUSINESS_INFO_SENT) {
            i.setClass(this, BankInfoActivity.class);
        } else {
            i.setClass(this, HomeActivity.class);
        }
        startActivity(i);
        // Finishing removes the login screen, so Back from the next screen does not return to it.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginButton:
                didClickLogin();
                break;
            case R.id.forgotPassword:
                // This screen is kept, so Back from the reset screen returns to login.
                startActivity(new Intent(this, ForgetActivity.class));
                break;
        }
    }
}
