/*
 * Screen that waits for a card swipe. On creation it copies the amount and order id from its
 * arguments into the shared Session, shows the amount, keeps the screen on and starts a reader
 * scan through QPosListenerClass. The reader calls back into deviceConnected, which switches
 * between the connected and disconnected layouts. It also calls cardRead, which reshapes the
 * swiped data into a CardInformationModel, stores it in the Session and replaces this screen with
 * SwipeCardFragment. The reader object is closed and dropped on pause and rebuilt on resume.
 */
package com.dd.wbc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.wbc.HomeActivity;
import com.dd.wbc.Model.CardInformationModel;
import com.dd.wbc.Model.CardModel;
import com.dd.wbc.R;
import com.dd.wbc.Utils.QPosListenerClass;
import com.dd.wbc.Utils.iCannPayUtils;

public class CardReaderFragment extends BaseFragment implements QPosListenerClass.ICardReadResponse{
    public static final String TAG = "singularLIB";
    /**
     * Null while paused; onResume uses that to decide whether to build a new reader.
     */
    private QPosListenerClass mQPos;

    private TextView tvTotal;
    private TextView  tvTotalAmount;

    // for Disconnected Layout
    private TextView tvDisconnectedStatus;
    private TextView tvDisconnectedStatusFooter;

    private RelativeLayout rlConnected;
    private RelativeLayout rlDisconnected;
    private Bundle bundle;
    private View view;



    @Override
    public String getName() {
        return "Record Card Swipe";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.fragment_card_reader, container,
                false);
        initViews();
        setCustomFonts();
        bundle=getArguments();
        // getArguments must not be null; a missing "amount" or "orderId" key reads as 0.0 or 0.
        double amount = bundle.getDouble("amount");
        int orderId = bundle.getInt("orderId");
        session.orderAmount=amount;
        session.orderId=orderId;

        // Two decimals in the default locale, e.g. 12.5 becomes "12.50" and is shown as "$12.50".
        String amountTotal = String.format("%.2f", amount);
        String amountWithDollar = "$"+amountTotal;

        tvTotalAmount.setText(amountWithDollar);

        ((HomeActivity) getActivity()).visibilityOfCounter(false);
        ((HomeActivity) getActivity()).setVisibilityOfEditIcon(false);
        ((HomeActivity) getActivity()).setVisibilityOfAddFragmentIcon(false);
        // Keep-screen-on stays set for the life of the view and is cleared in onDestroyView.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);



        // Runs after initViews because the reader is handed tvDisconnectedStatusFooter, which is
        // null before then.
        initializeQPos();
        return view;

    }

    /**
     * A new QPosListenerClass is built on every onCreateView and on resuming after a pause, so
     * returning to this view starts a fresh scan.
     */
    private void initializeQPos(){
        mQPos = new QPosListenerClass(tvDisconnectedStatusFooter, getActivity(), this);
        mQPos.scanForDevice();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Right after onCreateView the reader already exists, so this only rebuilds it after
        // onPause has dropped it.
        if (mQPos == null){
            initializeQPos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mQPos != null){
            mQPos.close();
            // Clearing the field lets onResume start a fresh scan and keeps onDestroy from closing
            // the same reader again.
            mQPos = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (mQPos != null){
            mQPos.close();
        }
    }



    /**
     * Walks input two characters at a time from index and returns the start of the first pair
     * equal to splitchar, or -1; only pairs aligned to index are compared, e.g. "A1B2C3" with "C3"
     * from 0 returns 4, but "1B" is never tested.
     */
    private int findSplitCharIndex(String input, String splitchar, int index ) {
        boolean found = false;
        int pairIndex = 0;

        for (pairIndex = index; pairIndex < input.length() ; pairIndex=pairIndex+2) {
            // A final single character is never compared.
            if(pairIndex+1 >= input.length())
                break;
            String pair = input.substring(pairIndex, pairIndex + 2);
            if (pair.equals(splitchar)) {
                found = true;
                break;
            }
        }
        if (found)
            return pairIndex;
        else
            return -1;
    }

    private void initViews() {
        tvTotal = (TextView)view.findViewById(R.id.tv_total);
        tvTotalAmount = (TextView)view.findViewById(R.id.tv_total_amount);

        tvDisconnectedStatus = (TextView)view.findViewById(R.id.tv_disconnectedstatus);
        tvDisconnectedStatusFooter = (TextView)view.findViewById(R.id.tv_disconnectedstatusfooter);

        rlConnected = (RelativeLayout)view.findViewById(R.id.layout_connected);
        rlDisconnected = (RelativeLayout)view.findViewById(R.id.layout_disconnected);

    }

    private void setCustomFonts() {
        iCannPayUtils.setCustomFontToTextView(getActivity(), tvTotal, "futura-book.otf");
        iCannPayUtils.setCustomFontToTextView(getActivity(), tvTotalAmount, "futura-book.otf");
    }


    private void showConnectedLayout() {
        rlConnected.setVisibility(View.VISIBLE);
        rlDisconnected.setVisibility(View.GONE);
    }

    private void hideConnectedLayout(boolean isConnecting) {
        // getString needs the fragment attached, so nothing changes while it is detached.
        if (getActivity() != null){
            rlConnected.setVisibility(View.GONE);
            rlDisconnected.setVisibility(View.VISIBLE);
            if (isConnecting){
                tvDisconnectedStatusFooter.setText(getString(R.string.connecting_device));
                // While connecting, both labels show the same connecting text.
                tvDisconnectedStatus.setText(tvDisconnectedStatusFooter.getText());
            }else {
                tvDisconnectedStatusFooter.setText(getString(R.string.please_connect_device));
                tvDisconnectedStatus.setText(getString(R.string.connect_device));
            }
        }
    }



    @Override
    public void deviceConnected(boolean isConnected, boolean isConnecting) {
        if (isConnected){
            showConnectedLayout();
        }else {
            hideConnectedLayout(isConnecting);
        }
    }

    @Override
    public void cardRead(CardModel cardModel) {
        String cardNumber = cardModel.getMasketCardNumber();
        String nameOnCard = cardModel.getCardHolderName();
        String expirationDate = cardModel.getExpiryDate();
        // Drops one leading non-digit character, e.g. "B4111..." becomes "4111...".
        if (!Character.isDigit(cardNumber.charAt(0))){
            cardNumber = cardNumber.substring(1,cardNumber.length());
        }

        if (nameOnCard.contains("/"))
        {

            // Reverses the slash-separated name parts and joins them trimmed with spaces, e.g.
            // "DOE / JOHN" becomes "JOHN DOE " with a trailing space.
            String[] splittedName = nameOnCard.split("/");
            String tempName = "";
            for (int nameIndex = splittedName.length - 1; nameIndex >= 0; nameIndex--){
                splittedName[nameIndex] = splittedName[nameIndex].trim();
                tempName = tempName.concat(splittedName[nameIndex]).concat(" ");
            }
            nameOnCard = tempName;
        }

        // The expiry is read as four digits, year first: the first two get a "20" prefix and the
        // result reads as MM/20YY.
        String year = "20"+expirationDate.substring(0, 2);
        String month = expirationDate.substring(2, 4);
        expirationDate = month + "/"+ year;
        CardInformationModel cardInformationModel = new CardInformationModel();
        cardInformationModel.setNameOnCard(nameOnCard);
        cardInformationModel.setNumberOnCard(cardNumber);
        cardInformationModel.setExpirationDate(expirationDate);

        // The model goes into the Session, then HomeActivity's isRedirectFromCardReaderSwipe flag
        // is set before SwipeCardFragment replaces this screen.
        session.setsCardinformationModel(cardInformationModel);

        ((HomeActivity) getActivity()).isRedirectFromCardReaderSwipe = true;
        ((HomeActivity) getActivity()).replaceFragment(new SwipeCardFragment(),false);
    }
}
