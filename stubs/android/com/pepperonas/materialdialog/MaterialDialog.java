package com.pepperonas.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the MaterialDialog library, which no registry here serves: the members the app
 * calls, shown as a platform AlertDialog.
 */
public class MaterialDialog {

    private final AlertDialog dialog;

    private MaterialDialog(Builder builder) {
        AlertDialog.Builder platform = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.message);
        if (builder.positiveText != null) {
            platform.setPositiveButton(builder.positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (builder.callback != null) {
                        builder.callback.onPositive(MaterialDialog.this);
                    }
                }
            });
        }
        if (builder.negativeText != null) {
            platform.setNegativeButton(builder.negativeText, null);
        }
        dialog = platform.create();
    }

    public static abstract class ButtonCallback {
        /**
         * The platform dialog closes itself when a button is pressed.
         */
        public void onPositive(MaterialDialog dialog) {
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getString(titleRes));
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder positiveText(String text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(String text) {
            negativeText = text;
            return this;
        }

        public Builder buttonCallback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.dialog.show();
            return materialDialog;
        }
    }
}
