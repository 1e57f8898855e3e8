/*
 * Form for designing a receipt: header and footer text, font and background colors, and a logo. On
 * creation it fetches the user profile through WebserviceHelper and fills the fields, defaulting
 * to black text on white. Color swatches open an AmbilWarna picker that writes the choice back as
 * a #RRGGBB string. The logo comes from the gallery or the camera; imgDecodableString holds the
 * source image path, saved across instance state, and resizedImageFile holds its reduced copy.
 * Save checks both color fields against a hex pattern before sending everything to the server.
 */
package com.dd.wbc.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dd.wbc.CustomControls.iCannPayEditText;
import com.dd.wbc.HomeActivity;
import com.dd.wbc.Interfaces.WebserviceCompletionListener;
import com.dd.wbc.Interfaces.iCannPayObject;
import com.dd.wbc.Model.ReceiptDesignerModel;
import com.dd.wbc.Model.User;
import com.dd.wbc.Model.iCannPayArrayList;
import com.dd.wbc.Network.WebserviceHelper;
import com.dd.wbc.R;
import com.dd.wbc.Utils.CameraHelper;
import com.dd.wbc.Utils.Dialogs;
import com.dd.wbc.Utils.ImageUtility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ReceiptDesignerFragment extends BaseFragment {
    private View view;
    /**
     * Request code for the gallery pick; onActivityResult branches on it and on
     * REQUEST_IMAGE_CAPTURE.
     */
    private static final int PICK_IMAGE = 1;
    private ImageView ivLogo;
    private RelativeLayout layoutTop;
    private Button btnSave;
    private RelativeLayout rlProgress;
    /**
     * Reduced copy of the chosen image that Save attaches; it keeps its earlier value if writing a
     * new copy throws.
     */
    private File resizedImageFile;
    private iCannPayEditText etBgColor,etFontColor,etHeaderText,etFooterText;

    /**
     * A "#" followed by exactly six or three hex digits, e.g. "#1A2B3C" or "#fff"; "#12345" or
     * "1A2B3C" fail.
     */
    private static final String HEX_PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";
    private Pattern pattern;
    /**
     * Reused by checkIfHexCodeValid, once per color field.
     */
    private Matcher matcher;
    private static final String BLACK_COLOR_CODE = "#000000";
    private static final String WHITE_COLOR_CODE = "#FFFFFF";

    private View viewBg,viewFont;
    private User userModel;

    private static final  int SELECT_PICTURE = 1001;
    /**
     * Tags the camera launch in dispatchTakePictureIntent.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1002;

    private enum ColorPickers{
        FONT_COLOR,
        BG_COLOR
    }

    /**
     * Returns a new bitmap turned by angle degrees with filtering; for 90 the width and height
     * swap.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * ARGB values used as the picker's starting color; they stay 0 until the profile loads or a
     * color is picked.
     */
    private int bgColor = 0 , fontColor = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.fragment_recepit_designer, container,
                false);
        initViews();
        setClickListener();

        ((HomeActivity) getActivity()).visibilityOfCounter(false);
        ((HomeActivity) getActivity()).setVisibilityOfEditIcon(false);
        ((HomeActivity) getActivity()).setVisibilityOfAddFragmentIcon(false);

        // Compiled here so checkIfHexCodeValid has a pattern when Save is pressed.
        pattern = Pattern.compile(HEX_PATTERN);
        // The request is asynchronous; the fields fill in when onCompleted runs.
        getUserProfileInfo();
        return view;
    }

    private void getUserProfileInfo() {
        // Each of the three callbacks hides this progress overlay again.
        Dialogs.showProgressDialog(getActivity(),rlProgress);
        WebserviceHelper webserviceHelper = new WebserviceHelper(getActivity());

        webserviceHelper.getUserDetail(null, new WebserviceCompletionListener() {
            @Override
            public void onCompletedWithError(String errorDescription) {
                Dialogs.hideProgressDialog(rlProgress);
                Dialogs.showAlertDialogValidation(getActivity(),"Error",errorDescription);
            }

            @Override
            public void onCompletedWithData(iCannPayArrayList data) {
                Dialogs.hideProgressDialog(rlProgress);
            }

            @Override
            public void onCompleted(iCannPayObject responseObj) {
                Dialogs.hideProgressDialog(rlProgress);
                // The response is cast to User, so getUserDetail must answer with one.
                userModel= (User) responseObj;
                setRecieptInfo(userModel);
            }
        });
    }

    private void setRecieptInfo(User userModel) {
        // Both Java null and the text "null" in any case count as no value, leaving the field as
        // the layout set it.
        if (userModel.getHeaderText()!=null&&!userModel.getHeaderText().equalsIgnoreCase("null")){
            etHeaderText.setText(userModel.getHeaderText());
        }
        if (userModel.getFooterText()!=null&&!userModel.getFooterText().equalsIgnoreCase("null")){
            etFooterText.setText(userModel.getFooterText());
        }
        // Color.parseColor throws on text it cannot read, and the catch swallows it: with
        // "#GG0000" the text field shows it but the swatch and fontColor keep their earlier
        // values, and Save then fails the hex check.
        try{
            if (userModel.getFontColor()!=null&&!userModel.getFontColor().equalsIgnoreCase("null")){
                etFontColor.setText(userModel.getFontColor());
                viewFont.setBackgroundColor(Color.parseColor(userModel.getFontColor()));
                fontColor = Color.parseColor(userModel.getFontColor());

            }else{
                viewFont.setBackgroundColor(Color.parseColor(BLACK_COLOR_CODE));
                etFontColor.setText(BLACK_COLOR_CODE);
                fontColor = Color.parseColor(BLACK_COLOR_CODE);
            }
        }catch (Exception e){

        }
        // Same handling for the background, defaulting to white.
        try{
            if (userModel.getBgColor()!=null&&!userModel.getBgColor().equalsIgnoreCase("null")){
                etBgColor.setText(userModel.getBgColor());
                viewBg.setBackgroundColor(Color.parseColor(userModel.getBgColor()));
                bgColor = Color.parseColor(userModel.getBgColor());

            }else{
                viewBg.setBackgroundColor(Color.parseColor(WHITE_COLOR_CODE));
                bgColor = Color.parseColor(WHITE_COLOR_CODE);
                etBgColor.setText(WHITE_COLOR_CODE);
            }
        }catch (Exception e){

        }
        if (userModel.getLogo()!=null&&!userModel.getLogo().equalsIgnoreCase("null")){
            // Picasso loads the logo value into ivLogo without blocking this call.
            Picasso.with(getActivity()).load(userModel.getLogo()).into(ivLogo);
        }
    }

    private void setClickListener() {
        ivLogo.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        viewBg.setOnClickListener(this);
        viewFont.setOnClickListener(this);
    }

    private void initViews() {
        ivLogo = ((ImageView)view.findViewById(R.id.photoButton));
        btnSave=((Button)view.findViewById(R.id.btn_save));
        rlProgress = (RelativeLayout)view.findViewById(R.id.layout_progress);
          etBgColor=((iCannPayEditText)view.findViewById(R.id.et_background_color));
        etFontColor = ((iCannPayEditText)view.findViewById(R.id.et_font_color));
        etHeaderText = ((iCannPayEditText)view.findViewById(R.id.et_header_text));
        etFooterText =((iCannPayEditText)view.findViewById(R.id.et_footer_text));
        viewBg= view.findViewById(R.id.view_bg);
        viewFont = view.findViewById(R.id.view_bg_font);
        layoutTop =(RelativeLayout) view.findViewById(R.id.top_layout);

    }

    private void showColorPicker(final ColorPickers colorPickers, int color){
        // color seeds the dialog; onOk updates the text field, swatch and stored int of the picker
        // that colorPickers names.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(getActivity(), color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                Log.e("test","Color code is "+ color);
                if (colorPickers == ColorPickers.FONT_COLOR){
                    // The mask drops alpha and pads to six digits, e.g. 0xFF00A0FF becomes
                    // "#00A0FF", which always passes HEX_PATTERN.
                    etFontColor.setText(String.format("#%06X", (0xFFFFFF & color)));
                    viewFont.setBackgroundColor(color);
                    fontColor = color;
                }else {
                    etBgColor.setText(String.format("#%06X", (0xFFFFFF & color)));
                    viewBg.setBackgroundColor(color);
                    bgColor = color;
                }
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }
        });
        dialog.show();
    }

    /**
     * Opens an image picker on external image storage; the result comes back through
     * onActivityResult under PICK_IMAGE.
     */
    public void startIntent(){
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(galleryIntent, PICK_IMAGE);
    }

    /**
     * Path of the source image: set from the gallery result or to the camera's target file before
     * launch, and null until one of those runs, in which case Save sends no file.
     */
    private String imgDecodableString;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==PICK_IMAGE){
            if (resultCode == Activity.RESULT_OK) {
                // Get the url from data
                Uri selectedImageUri = data.getData();
                // Get the path from the Uri
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                // The MediaStore DATA column gives a file path; providers that lack it return null
                // here, and the pick is then ignored, keeping the image chosen before.
                Cursor cursor = getActivity().getContentResolver().query(selectedImageUri,
                        filePathColumn, null, null, null);
                // Only the first row is read.
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.isNull(columnIndex)) {
                    // Closing before the early return releases the cursor.
                    cursor.close();
                    return;
                }
                imgDecodableString = cursor.getString(columnIndex);
                cursor.close();

                // The reduced bitmap is shown, and a low-resolution copy is written for upload.
                Bitmap bitmap= ImageUtility.reduceSizeOfBitmap(imgDecodableString);
                ivLogo.setImageBitmap(bitmap);

                try {
                    resizedImageFile=ImageUtility.saveLowResolutionImage(bitmap, imgDecodableString);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returning here skips the capture branch below.
                return;
            }
        }
        if (requestCode==REQUEST_IMAGE_CAPTURE){
            if (resultCode == Activity.RESULT_OK) {
                // The camera wrote to the file whose path was stored in imgDecodableString before
                // launch, so that path is decoded here.
                Bitmap bitmap= ImageUtility.reduceSizeOfBitmap(imgDecodableString);
                ivLogo.setImageBitmap(bitmap);
                try {
                    resizedImageFile=ImageUtility.saveLowResolutionImage(bitmap, imgDecodableString);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the path lets a recreated fragment, for example one rebuilt while the camera was
        // open, still find the photo file.
        outState.putString("image_path",imgDecodableString);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Null on first creation, leaving the path as is.
        if (savedInstanceState!=null){
            imgDecodableString= savedInstanceState.getString("image_path");
        }
    }

    /**
     * Decodes the source image at a quarter of its width and height (inSampleSize 4), then reads
     * the EXIF orientation and rotates by 90 or 180; other orientations stay as decoded, and an
     * IOException from reading EXIF returns the unrotated bitmap.
     */
    public Bitmap createImageViewBitmap(){
        Bitmap bm =null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            bm = BitmapFactory.decodeFile(imgDecodableString, options);
            ExifInterface ei = new ExifInterface(imgDecodableString);

            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            switch(orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    bm=rotateImage(bm, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    bm=rotateImage(bm, 180);
                    break;


                case ExifInterface.ORIENTATION_NORMAL:

                default:
                    break;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return bm;
    }
    @Override
    public String getName() {
        return "Receipt Designer";
    }

    @Override
    public void onClick(View v) {
        // The ids match the four views given this listener in setClickListener.
        switch (v.getId()) {
            case R.id.photoButton:
                showImageDialougue();
                break;
            case R.id.view_bg_font:
                // The current int is passed so the picker opens on the color shown.
                showColorPicker(ColorPickers.FONT_COLOR, fontColor);
                break;
            case R.id.view_bg:
                showColorPicker(ColorPickers.BG_COLOR, bgColor);
                break;
            case R.id.btn_save:
                sendReceiptDesigner();
                break;
            default:
                break;
        }
    }

    private void sendReceiptDesigner() {
        // The model is filled from the current field texts, not from the stored ints.
        ReceiptDesignerModel receiptDesignerModel= new ReceiptDesignerModel();
        receiptDesignerModel.setFontColor(etFontColor.getText().toString());
        receiptDesignerModel.setBgColor(etBgColor.getText().toString());
        receiptDesignerModel.setHeaderText(etHeaderText.getText().toString());
        receiptDesignerModel.setFooterText(etFooterText.getText().toString());
        // resizedImageFile goes along only once an image path has been set.
        if(imgDecodableString != null){
            receiptDesignerModel.setFile(resizedImageFile);
        }
        // Nothing is sent unless both color fields pass the pattern.
        if (checkIfHexCodeValid()){
            Dialogs.showProgressDialog(getActivity(),layoutTop);
            WebserviceHelper webserviceHelper= new WebserviceHelper(getActivity());
            // Success hides the progress overlay with no further message; an error shows its
            // description.
            webserviceHelper.setReceiptInfo(receiptDesignerModel, new WebserviceCompletionListener() {
                @Override
                public void onCompletedWithError(String errorDescription) {
                    Dialogs.hideProgressDialog(layoutTop);
                    Dialogs.showAlertDialog(getActivity(),errorDescription);
                }

                @Override
                public void onCompletedWithData(iCannPayArrayList data) {
                    Dialogs.hideProgressDialog(layoutTop);

                }

                @Override
                public void onCompleted(iCannPayObject responseObj) {
                    Dialogs.hideProgressDialog(layoutTop);
                }
            });
        }else{
            Dialogs.showAlertDialog(getActivity(),"Please enter valid hash code");
        }
    }

    private boolean checkIfHexCodeValid() {
        // Both fields are always matched, then combined, e.g. "#FFF" and "#000000" pass while
        // "#FFFF" fails.
        matcher = pattern.matcher(etBgColor.getText().toString());
        boolean bgColorValid = matcher.matches();
        matcher = pattern.matcher(etFontColor.getText().toString());
        return bgColorValid && matcher.matches();
    }

    private void showImageDialougue() {
        // Gallery is the positive button and Camera the negative one; cancelling the dialog starts
        // neither.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Select image from")
                .setCancelable(true)
                .setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startIntent();
                    }
                })
                .setNegativeButton("Camera", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dispatchTakePictureIntent();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * A CameraHelper creates the target file, and its path is stored before the camera starts, so
     * onActivityResult can decode it.
     */
    public void dispatchTakePictureIntent(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File f = null;

        try {
            CameraHelper cameraHelper = new CameraHelper();
            f = cameraHelper.setUpPhotoFile();
            imgDecodableString = f.getAbsolutePath();
            try {
                // Blocks the calling thread for one second before the output URI is attached.
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // The camera app is told to write the full photo to this file.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(f));
        } catch (IOException e) {
            // Without a file for the photo the camera is not started, and the image chosen before
            // stays.
            return;
        }
        // Reached only once the target file exists and its path is recorded.
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);

    }
}
