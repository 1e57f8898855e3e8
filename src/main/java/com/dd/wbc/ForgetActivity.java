/*
 * Shows a password-recovery screen where the user enters an email address and sends a
 * forgot-password request. Pressing the send button goes through onClick to didClickSendEmail.
 * That method first checks the address with isValid, then calls WebserviceHelper.doForgetPassword
 * with a User that carries only that email. A progress dialog covers root while the request runs,
 * and the callbacks hide it and show the server's message or error in a MaterialDialog. The view
 * fields are filled by initializeViews, which has to run after setContentView.
 */
package com.dd.wbc;

import android.os.Bundle;
import android.text.Html;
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
import com.dd.wbc.Model.iCannPayResponse;
import com.dd.wbc.Network.WebserviceHelper;
import com.dd.wbc.Utils.Dialogs;
import com.dd.wbc.Utils.iCannPayUtils;
import com.pepperonas.materialdialog.MaterialDialog;

import io.fabric.sdk.android.Fabric;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    iCannPayEditText emailTxt;
    iCannPayButton sendEmailButton;
    iCannPayTextView label1;
    iCannPayTextView label2;
    RelativeLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_forgetpassword);
        // root is the container that each progress dialog is shown in and hidden from, so it must
        // be found before any request starts.
        root = (RelativeLayout) findViewById(R.id.mainView);
        initializeViews();
        // Html.fromHtml renders this markup so the word "Email" shows bold and in black inside the
        // label.
        String labelText = "Please fill your <b><font color = \"black\">Email </font> </> below to recover";
        // label2 is only assigned inside initializeViews, so this call must come after it or it
        // would hit a null field.
        label2.setText(Html.fromHtml(labelText));
    }

    private void initializeViews() {
        emailTxt = (iCannPayEditText) findViewById(R.id.emailAddress);
        sendEmailButton = (iCannPayButton) findViewById(R.id.sendEmail);
        label1 = (iCannPayTextView) findViewById(R.id.label);
        label2 = (iCannPayTextView) findViewById(R.id.label2);
        sendEmailButton.setOnClickListener(ForgetActivity.this);
    }

    /**
     * Returns true only when iCannPayUtils.isEmailValid accepts the text exactly as typed, with no
     * trimming. Otherwise it shows an "Invalid email address" dialog and returns false, so the
     * caller sends nothing.
     */
    private boolean isValid() {
        boolean flag = false;

        if (iCannPayUtils.isEmailValid(emailTxt.getText().toString())) {
            flag = true;
        } else {
            new MaterialDialog.Builder(this)
                    .title(R.string.app_name)
                    .message("Invalid email address")
                    .positiveText("OK")
                    .show();
        }
        return flag;
    }

    /**
     * Runs only for an address that passed isValid; an invalid one stops here after its error
     * dialog.
     */
    private void didClickSendEmail() {
        if (isValid()) {
            WebserviceHelper wh = new WebserviceHelper(this);
            User u = new User();
            u.setEmail(emailTxt.getText().toString());
            // Every one of the three callbacks below hides this dialog, so it is cleared whichever
            // way the request finishes.
            Dialogs.showProgressDialog(this, root);
            wh.doForgetPassword(u, new WebserviceCompletionListener() {
                @Override
                public void onCompletedWithError(String errorDescription) {
                    Dialogs.hideProgressDialog(root);
                    new MaterialDialog.Builder(ForgetActivity.this)
                            .title(R.string.app_name)
                            .message(errorDescription)
                            .positiveText("OK")
                            .show();
                }

                @Override
                public void onCompletedWithData(iCannPayArrayList data) {
                    // A list-shaped reply only removes the progress dialog; the user sees no
                    // message for it.
                    Dialogs.hideProgressDialog(root);

                }

                @Override
                public void onCompleted(iCannPayObject responseObj) {
                    Dialogs.hideProgressDialog(root);
                    // The cast assumes the single-object reply is an iCannPayResponse; any other
                    // type would throw ClassCastException here.
                    iCannPayResponse icpr = (iCannPayResponse) responseObj;

                    new MaterialDialog.Builder(ForgetActivity.this)
                            .title(R.string.app_name)
                            .message(icpr.getMessage())
                            .positiveText("OK")
                            .show();


                }
            });
        }
    }

    @Override
    public void onClick(View view) {

        // Only the send button has this listener attached, so any other id falls through and
        // nothing happens.
        switch (view.getId()) {
            case R.id.sendEmail:
                didClickSendEmail();
                break;
        }

    }
}
