package com.dd.wbc.Utils;

import android.app.Activity;
import android.widget.TextView;

import com.dd.wbc.Model.CardModel;
import com.dd.wbc.R;

import cardreader.CardReader;

/**
 * Finds the card reader, connects to it and passes on its state and swipes. The state is written
 * into the given status view, and every report reaches the response on the main thread.
 */
public class QPosListenerClass implements CardReader.Listener {

    /**
     * Pairs sent to deviceConnected: (false, true) while searching, (true, false) once connected,
     * (false, false) when no reader is found or the link drops.
     */
    public interface ICardReadResponse {
        void deviceConnected(boolean isConnected, boolean isConnecting);

        void cardRead(CardModel cardModel);
    }

    private final TextView status;
    private final Activity activity;
    private final ICardReadResponse response;
    /**
     * Null when none was found, after close and after onDisconnected.
     */
    private CardReader reader;

    public QPosListenerClass(TextView status, Activity activity, ICardReadResponse response) {
        this.status = status;
        this.activity = activity;
        this.response = response;
    }

    public void scanForDevice() {
        report(false, true, R.string.connecting_device);
        reader = CardReader.find();
        if (reader == null) {
            report(false, false, R.string.please_connect_device);
        } else {
            // Passes this object as the listener, so the reader's connect, disconnect and swipe
            // events arrive in the overrides below.
            reader.connect(this);
        }
    }

    public void close() {
        if (reader != null) {
            reader.disconnect();
            // Clearing the field makes a second close do nothing.
            reader = null;
        }
    }

    @Override
    public void onConnected() {
        report(true, false, R.string.card_reader_connected);
    }

    @Override
    public void onDisconnected() {
        // Cleared so a later close does not disconnect a reader that has already gone.
        reader = null;
        report(false, false, R.string.please_connect_device);
    }

    @Override
    public void onSwipe(final String maskedCardNumber, final String cardHolderName, final String expiryYymm) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                response.cardRead(new CardModel(maskedCardNumber, cardHolderName, expiryYymm));
            }
        });
    }

    /**
     * Text and callback run in one posted task, so the status view and the response always change
     * together.
     */
    private void report(final boolean isConnected, final boolean isConnecting, final int statusText) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // statusText is a string resource id, so setText(int) looks up the text.
                status.setText(statusText);
                response.deviceConnected(isConnected, isConnecting);
            }
        });
    }
}
