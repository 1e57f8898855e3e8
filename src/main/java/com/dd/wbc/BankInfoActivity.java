/*
 * Collects five bank account fields, checks them, and sends them to the server as a Bank through
 * WebserviceHelper, showing a progress dialog over the root layout while the call runs. Only a
 * successful onCompleted records info_status 3 in shared preferences, copies the fields into the
 * local IcannPay row for the stored user_id, and opens FinalizeActivity. The skip link opens
 * FinalizeActivity directly and sends or stores nothing. onCreate must set the layout and find
 * root before initializeViews wires the listeners, because the callbacks use both root and the
 * field views.
 */
package com.dd.wbc;

import android.content.ContentValues;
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
import com.dd.wbc.Model.Bank;
import com.dd.wbc.Model.iCannPayArrayList;
import com.dd.wbc.Network.WebserviceHelper;
import com.dd.wbc.Utils.Dialogs;
import com.dd.wbc.Utils.SharedPrefManager;
import com.dd.wbc.db.DbHelper;
import com.pepperonas.materialdialog.MaterialDialog;

import io.fabric.sdk.android.Fabric;

public class BankInfoActivity extends BaseActivity {

    RelativeLayout root;



    iCannPayEditText bankName;
    iCannPayEditText bankAddress;
    iCannPayEditText swiftCode;
    iCannPayEditText accountTitle;
    iCannPayEditText accountNumber;

    iCannPayButton nextButton;
    iCannPayButton uploadPhotoBtn;

    iCannPayTextView skipButton;
    /**
     * Value written to info_status after a successful send. The business screen writes 2 for its
     * own step, so 3 marks the bank step as done.
     */
    private final int BANK_INFO_SENT = 3;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        // Registers Crashlytics with Fabric for this activity before any layout or view work runs.
        Fabric.with(this, new Crashlytics());

        setContentView( R.layout.activity_bankinfo );


        // Must be set before any click is handled, since the progress dialog is both shown on and
        // hidden from this layout.
        root = (RelativeLayout) findViewById(R.id.mainView);
        initializeViews();
    }

    /**
     * Checks the fields in form order and stops at the first empty one, showing a single dialog
     * that names that field, so each tap shows at most one dialog. Only the length is tested, so a
     * field holding just a space passes. Example: name and address filled and swift code empty
     * gives the swift code dialog and false, and account title and number are never looked at.
     */
    private boolean isValid() {
        if( bankName.getText().length()>0  ) {
            if( bankAddress.getText().length()>0 ) {
                if( swiftCode.getText().length()>0 ) {
                    if( accountTitle.getText().length()>0 ) {
                        if( accountNumber.getText().length()>0 ) {
                            return true;
                        }else {
                            new MaterialDialog.Builder( this ).title( R.string.app_name ).message( "Please enter your account number." ).positiveText( "OK" ).show();
                        }
                    }else {
                        new MaterialDialog.Builder( this ).title( R.string.app_name ).message( "Please enter your account title." ).positiveText( "OK" ).show();
                    }
                }else {
                    new MaterialDialog.Builder( this ).title( R.string.app_name ).message( "Please enter your bank swift code." ).positiveText( "OK" ).show();
                }
            }else {
                new MaterialDialog.Builder( this ).title( R.string.app_name ).message( "Please enter your bank address." ).positiveText( "OK" ).show();
            }
        }else {
            new MaterialDialog.Builder( this ).title( R.string.app_name ).message( "Please enter your bank name." ).positiveText( "OK" ).show();
        }
        return false;
    }

    private void initializeViews() {
        bankName = (iCannPayEditText) findViewById( R.id.bankName );
        bankAddress = (iCannPayEditText) findViewById(R.id.bankAddress);
        swiftCode = (iCannPayEditText) findViewById(R.id.swiftCode);
        accountTitle = (iCannPayEditText) findViewById(R.id.accountTitle);
        accountNumber = (iCannPayEditText) findViewById(R.id.accountNumber);

        skipButton = (iCannPayTextView) findViewById(R.id.skip);
        // Skipping leaves info_status and the local database unchanged and moves straight to the
        // final screen.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent();
                i.setClass(BankInfoActivity.this, FinalizeActivity.class);
                startActivity(i);
            }
        });

        //Next button sends the bank info to the server
        nextButton = (iCannPayButton) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( isValid() ) {
                    // Final so the completion callback can still reach it and save it locally
                    // after the server call returns.
                    final Bank b = new Bank();
                    b.setAccountNumber(accountNumber.getText().toString());
                    b.setAccountTitle(accountTitle.getText().toString());
                    b.setBankAddress(bankAddress.getText().toString());
                    b.setBankName(bankName.getText().toString());
                    b.setSwiftCode(swiftCode.getText().toString());

                    //Show Progress Dialog
                    Dialogs.showProgressDialog(BankInfoActivity.this, root);

                    ///Call WebService
                    new WebserviceHelper(BankInfoActivity.this).setBankAccountInfo(b, new WebserviceCompletionListener() {
                        // The error text is not shown here, so the user only sees the dialog close
                        // and can tap Next again.
                        @Override
                        public void onCompletedWithError(String errorDescription) {
                            //Hide progress dialog in case of any error
                            Dialogs.hideProgressDialog(root);
                        }

                        // A list response only closes the dialog: nothing is stored and the screen
                        // does not change.
                        @Override
                        public void onCompletedWithData(iCannPayArrayList data) {
                            //Hide progress dialog
                            Dialogs.hideProgressDialog(root);
                        }

                        @Override
                        public void onCompleted(iCannPayObject responseObj) {
                            //Hide progress dialog
                            Dialogs.hideProgressDialog(root);

                            //Store status in share preference
                            new SharedPrefManager(BankInfoActivity.this).setIntegerByKey("info_status", BANK_INFO_SENT);

                            // Runs only after the server call succeeded, so this screen writes
                            // bank details to the local row only once the server has them.
                            dumpDataIntoDb(b);


                            Intent i = new Intent();
                            i.setClass(BankInfoActivity.this, FinalizeActivity.class);
                            startActivity(i);
                        }
                    });

                }

            }
        });
    }

    /**
     * Writes the bank fields into the IcannPay row whose UserID equals user_id from shared
     * preferences. The swift code goes into the BankCode column. Column names must match the table
     * exactly as spelled here.
     */
    private void dumpDataIntoDb(Bank bankInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("BankName", bankInfo.getBankName());
        contentValues.put("AccountNumber", bankInfo.getAccountNumber());
        contentValues.put("AccountTitle", bankInfo.getAccountTitle());
        contentValues.put("BankAddress", bankInfo.getBankAddress());
        contentValues.put("BankCode", bankInfo.getSwiftCode());

        int userID = new SharedPrefManager(this).getIntegerByKey("user_id");
        DbHelper dbHelper = new DbHelper(this);
        dbHelper.updateRecord(contentValues, "IcannPay","UserID",userID);
    }


}
