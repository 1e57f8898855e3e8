/*
 * The view fills in the card from Session and the order amount, and the charge button posts those
 * same values with the order id through WebserviceHelper.payNow. A progress overlay covers the
 * screen until a callback runs; failure shows the server's message, success shows a confirmation
 * and swaps this fragment for TransactionHistoryFragment. The fragment expects Session to hold a
 * card and the host to be HomeActivity.
 */
package com.dd.wbc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.wbc.HomeActivity;
import com.dd.wbc.Interfaces.WebserviceCompletionListener;
import com.dd.wbc.Interfaces.iCannPayObject;
import com.dd.wbc.Model.CardInformationModel;
import com.dd.wbc.Model.iCannPayArrayList;
import com.dd.wbc.Network.WebserviceHelper;
import com.dd.wbc.R;
import com.dd.wbc.Utils.Dialogs;
import com.dd.wbc.Utils.Session;
import com.loopj.android.http.RequestParams;

/**
 * Shows the swiped card and the order's amount, and charges the card for that order.
 */
public class SwipeCardFragment extends BaseFragment {
    private RelativeLayout rlProgress;
    private CardInformationModel card;

    @Override
    public String getName() {
        return "Charge Card";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swipe_card, container, false);
        rlProgress = (RelativeLayout) view.findViewById(R.id.layout_progress);
        // The card is read once when the view is built; a card swiped later is not picked up until
        // the view is created again.
        card = Session.getsCardinformationModel();
        ((TextView) view.findViewById(R.id.tv_card_name)).setText(card.getNameOnCard().trim());
        ((TextView) view.findViewById(R.id.tv_card_number)).setText(card.getNumberOnCard());
        ((TextView) view.findViewById(R.id.tv_card_expiry)).setText(card.getExpirationDate());
        ((TextView) view.findViewById(R.id.tv_amount)).setText("$" + String.format("%.2f", Session.orderAmount));
        // onClick below receives the press and acts only for this button's id.
        view.findViewById(R.id.btn_charge).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_charge) {
            charge();
        }
    }

    private void charge() {
        RequestParams params = new RequestParams();
        params.put("order_id", Session.orderId);
        // Formatted as on screen, so 12.5 becomes 12.50 both in the label and in the request.
        params.put("amount", String.format("%.2f", Session.orderAmount));
        params.put("card_number", card.getNumberOnCard());
        // Trimmed as in the label, so spaces padding the name are not sent.
        params.put("card_name", card.getNameOnCard().trim());
        params.put("exp_month", card.getExpirationMonth());
        params.put("exp_year", card.getExpirationYear());
        // Shown before the request and hidden first in each callback, whichever one runs.
        Dialogs.showProgressDialog(getActivity(), rlProgress);
        new WebserviceHelper(getActivity()).payNow(params, new WebserviceCompletionListener() {
            @Override
            public void onCompletedWithError(String errorDescription) {
                Dialogs.hideProgressDialog(rlProgress);
                Dialogs.showAlertDialog(getActivity(), errorDescription);
            }

            @Override
            public void onCompletedWithData(iCannPayArrayList data) {
                Dialogs.hideProgressDialog(rlProgress);
            }

            @Override
            public void onCompleted(iCannPayObject responseObj) {
                Dialogs.hideProgressDialog(rlProgress);
                // Replacing the fragment right after this relies on the host activity being
                // HomeActivity.
                Dialogs.showAlertDialog(getActivity(), "Payment successful");
                ((HomeActivity) getActivity()).replaceFragment(new TransactionHistoryFragment(), false);
            }
        });
    }
}
