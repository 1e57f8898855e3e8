/*
 * Collects a business name, description, address and phone, plus an optional logo taken from the
 * gallery or the camera, and sends them as a Business through WebserviceHelper. The image path is
 * kept in imgDecodableString, and onActivityResult shrinks the picture, shows it on the photo
 * button and saves a smaller copy in resizedImageFile, which Next attaches to the upload. A
 * successful send records info_status 2, writes the fields into the local IcannPay row for user_id
 * and opens BankInfoActivity. Skip jumps straight to FinalizeActivity and stores nothing.
 */
package com.dd.wbc;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.dd.wbc.CustomControls.iCannPayButton;
import com.dd.wbc.CustomControls.iCannPayEditText;
import com.dd.wbc.CustomControls.iCannPayTextView;
import com.dd.wbc.Interfaces.WebserviceCompletionListener;
import com.dd.wbc.Interfaces.iCannPayObject;
import com.dd.wbc.Model.Business;
import com.dd.wbc.Model.iCannPayArrayList;
import com.dd.wbc.Network.WebserviceHelper;
import com.dd.wbc.Utils.CameraHelper;
import com.dd.wbc.Utils.Dialogs;
import com.dd.wbc.Utils.ImageUtility;
import com.dd.wbc.Utils.SharedPrefManager;
import com.dd.wbc.db.DbHelper;
import com.pepperonas.materialdialog.MaterialDialog;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;

public class BusinessInfoActivity extends BaseActivity {

    RelativeLayout root;

    iCannPayEditText businessName;
    iCannPayEditText description;
    iCannPayEditText address;
    iCannPayEditText telephoneNumber;


    iCannPayButton nextButton;
    /**
     * Value written to info_status after a successful send. The bank screen later writes 3 for its
     * own step.
     */
    private final int BUSINESS_INFO_SENT = 2;
    Uri selectedImage = null;
    /**
     * Request code for camera results. The gallery uses the literal 1, and onActivityResult tells
     * the two sources apart by these values together with RESULT_OK.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1002;
    /**
     * Path of the chosen or captured image. While it is null no image has been picked, and Next
     * sends the Business without a file.
     */
    private String imgDecodableString;
    private ImageView uploadPhotoBtn;
    /**
     * Low-resolution copy written by ImageUtility. This copy, not the original picture, is what
     * gets attached to the upload.
     */
    private File resizedImageFile;
    iCannPayTextView skipButton;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_businessinfo);

        root = (RelativeLayout) findViewById(R.id.mainView);
        initializeViews();
    }

    /**
     * Checks the fields in form order and stops at the first empty one, showing one dialog naming
     * it. Only the length is tested. Example: name and description filled and address empty shows
     * the address dialog and returns false, and the phone field is not checked.
     */
    private boolean isValid() {
        if( businessName.getText().length()>0 ) {
            if( description.getText().length()>0 ) {
                if( address.getText().length()>0 ) {
                    if( telephoneNumber.getText().length()>0 ) {
                        return true;
                    }else {
                        new MaterialDialog.Builder( this ).title( R.string.app_name ).message( "Please enter your phone number." ).positiveText( "OK" ).show();
                    }
                }else {
                    new MaterialDialog.Builder( this ).title( R.string.app_name ).message( "Please enter your address." ).positiveText( "OK" ).show();
                }
            }else {
                new MaterialDialog.Builder( this ).title( R.string.app_name ).message( "Please enter your business description." ).positiveText( "OK" ).show();
            }
        }else {
            new MaterialDialog.Builder( this ).title( R.string.app_name ).message( "Please enter your business name." ).positiveText( "OK" ).show();
        }
        return false;
    }

    private void initializeViews() {
        businessName = (iCannPayEditText) findViewById(R.id.businessName);
        description = (iCannPayEditText) findViewById(R.id.description);
        address = (iCannPayEditText) findViewById(R.id.address);
        telephoneNumber = (iCannPayEditText) findViewById(R.id.phoneNumber);


        // The photo button also serves as the preview, since onActivityResult puts the shrunk
        // image on it.
        uploadPhotoBtn = (ImageView) findViewById(R.id.photoButton);

        uploadPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageDialougue();
            }
        });

        skipButton = (iCannPayTextView) findViewById(R.id.skip);
        // Skips the bank screen as well, going straight to the final screen without sending or
        // storing anything.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent();
                i.setClass(BusinessInfoActivity.this, FinalizeActivity.class);
                startActivity(i);
            }
        });

        //Next button sends the business info to the server
        nextButton = (iCannPayButton) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( isValid() ) {
                    // Final so the success callback can pass the same object to dumpDataIntoDb.
                    final Business b = new Business();
                    b.setBusinessAddress(address.getText().toString());
                    b.setBusinessDescription(description.getText().toString());
                    // The logo is optional. Without a recorded image path, the Business is sent
                    // without a file.
                    if( imgDecodableString!=null ) {
                        b.setFile(resizedImageFile);
                    }
                    b.setBusinessName(businessName.getText().toString());
                    b.setBusinessPhonenNumber(telephoneNumber.getText().toString());

                    //Show Progress Dialog
                    Dialogs.showProgressDialog(BusinessInfoActivity.this, root);

                    ///Call WebService
                    new WebserviceHelper(BusinessInfoActivity.this).setBusinessInfo(b, new WebserviceCompletionListener() {
                        @Override
                        public void onCompletedWithError(String errorDescription) {
                            //Hide progress dialog in case of any error
                            Dialogs.hideProgressDialog(root);
                            // Only an error text equal to 0null, ignoring case, produces an alert.
                            // Any other error just closes the progress dialog and leaves the form
                            // as it is.
                            if( errorDescription.equalsIgnoreCase("0null") ) {

                                Dialogs.showAlertDialog( BusinessInfoActivity.this, "Server is not responding.Please try later." );
                            }
                        }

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
                            new SharedPrefManager(BusinessInfoActivity.this).setIntegerByKey("info_status", BUSINESS_INFO_SENT);

                            //Dump data into local database
                            dumpDataIntoDb(b);


                            // On success this screen hands over to the bank details screen rather
                            // than to the final screen.
                            Intent i = new Intent();
                            i.setClass(BusinessInfoActivity.this, BankInfoActivity.class);
                            startActivity(i);
                        }
                    });
                }

            }
        });
    }

    /**
     * Gallery is the positive button and Camera the negative one. The dialog can be cancelled, and
     * dismissing it starts neither source.
     */
    private void showImageDialougue() {
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setMessage("Select image from")
                .setCancelable(true)
                .setPositiveButton( "Gallery", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startIntent();
                    }
                } )
                .setNegativeButton("Camera", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dispatchTakePictureIntent();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Request code 1 is how onActivityResult recognises a gallery result.
     */
    public void startIntent() {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(galleryIntent, 1);
    }

    /**
     * Writes the business fields into the IcannPay row whose UserID equals user_id from shared
     * preferences. StoreName holds the business name and BussinessLogo takes getBusinessLogoUrl.
     * Column names, including the Bussiness spelling, must match the table exactly as written
     * here.
     */
    private void dumpDataIntoDb(Business businessInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("BussinessPhone", businessInfo.getBusinessPhonenNumber());
        contentValues.put("BussinessAddress", businessInfo.getBusinessAddress());
        contentValues.put("StoreName", businessInfo.getBusinessName());
        contentValues.put("BussinessDescription", businessInfo.getBusinessDescription());
        contentValues.put("BussinessLogo", businessInfo.getBusinessLogoUrl());

        int userID = new SharedPrefManager(this).getIntegerByKey("user_id");
        DbHelper dbHelper = new DbHelper(this);
        dbHelper.updateRecord(contentValues, "IcannPay","UserID",userID);
    }

    /**
     * Creates the output file and records its path before the camera starts. onActivityResult does
     * not read the returned intent for camera results, so this recorded path is its only link to
     * the picture.
     */
    public void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            File f = new CameraHelper().setUpPhotoFile();
            imgDecodableString = f.getAbsolutePath();
            // Short pause before handing the file to the camera app
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // EXTRA_OUTPUT tells the camera app to write the full-size picture into this file.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        } catch (IOException e) {
            // Without a file for the photo the camera is not started, and the image chosen before
            // stays.
            return;
        }
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Gallery branch. The returned Uri is turned into a file path through the media store's
        // DATA column.
        if( requestCode==1 && resultCode==RESULT_OK ) {
            Uri selectedImage = imageReturnedIntent.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query( selectedImage, filePathColumn, null, null, null );
            // The query targets a single picked item, so its path is in the first row.
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex( filePathColumn[0] );
            // A provider without a file path for the item leaves the image chosen before.
            if (cursor.isNull(columnIndex)) {
                cursor.close();
                return;
            }
            imgDecodableString = cursor.getString( columnIndex );
            cursor.close();

            // Shrinks the picture, previews it on the photo button, then saves the low-resolution
            // copy used for upload. If saving throws, resizedImageFile keeps its previous value.
            Bitmap resizedBitmap = ImageUtility.reduceSizeOfBitmap(imgDecodableString);
            uploadPhotoBtn.setImageBitmap(resizedBitmap);
            try {
                resizedImageFile = ImageUtility.saveLowResolutionImage(resizedBitmap, imgDecodableString);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if( requestCode==REQUEST_IMAGE_CAPTURE && resultCode==RESULT_OK ) {
            // Camera branch. It reads the picture from the path stored by
            // dispatchTakePictureIntent, since the capture was written to that file, then follows
            // the same shrink, preview and save steps as the gallery branch.
            Bitmap resizedBitmap = ImageUtility.reduceSizeOfBitmap(imgDecodableString);
            uploadPhotoBtn.setImageBitmap(resizedBitmap);
            try {
                resizedImageFile = ImageUtility.saveLowResolutionImage(resizedBitmap, imgDecodableString);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
