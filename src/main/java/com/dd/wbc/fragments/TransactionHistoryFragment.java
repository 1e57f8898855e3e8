/*
 * Inflates the order list screen, then immediately asks WebserviceHelper for orders and shows the
 * progress layout until one of the three completion callbacks runs. Every callback hides the
 * progress layout first. A list result becomes a TransactionHistoryAdapter on the ListView, and
 * the empty view is toggled to match. An error shows its description in an alert. A single-object
 * result only hides the progress.
 */
package com.dd.wbc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dd.wbc.Interfaces.WebserviceCompletionListener;
import com.dd.wbc.Interfaces.iCannPayObject;
import com.dd.wbc.Model.TransactionHistoryModel;
import com.dd.wbc.Model.iCannPayArrayList;
import com.dd.wbc.Network.WebserviceHelper;
import com.dd.wbc.R;
import com.dd.wbc.Utils.Dialogs;
import com.dd.wbc.adapters.TransactionHistoryAdapter;
import com.loopj.android.http.RequestParams;

/**
 * The order queue: the signed-in user's open orders, each row leading to the card reader.
 */
public class TransactionHistoryFragment extends BaseFragment {
    private RelativeLayout rlProgress;
    private ListView lvOrders;
    private View tvEmpty;

    @Override
    public String getName() {
        return "Order Queue";
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        rlProgress = (RelativeLayout) view.findViewById(R.id.layout_progress);
        lvOrders = (ListView) view.findViewById(R.id.lv_orders);
        tvEmpty = view.findViewById(R.id.tv_empty);
        // The request starts only after all three view fields are assigned, because the callbacks
        // read them.
        loadOrders();
        return view;
    }

    private void loadOrders() {
        Dialogs.showProgressDialog(getActivity(), rlProgress);
        // No parameters are added here, so the request carries an empty RequestParams.
        new WebserviceHelper(getActivity()).getOrderByUser(new RequestParams(), new WebserviceCompletionListener() {
            @Override
            public void onCompletedWithError(String errorDescription) {
                Dialogs.hideProgressDialog(rlProgress);
                Dialogs.showAlertDialog(getActivity(), errorDescription);
            }

            @Override
            public void onCompletedWithData(iCannPayArrayList data) {
                Dialogs.hideProgressDialog(rlProgress);
                // The raw list is taken as TransactionHistoryModel rows with no runtime check of
                // its elements.
                iCannPayArrayList<TransactionHistoryModel> orders = data;
                lvOrders.setAdapter(new TransactionHistoryAdapter(getActivity(), R.layout.row_transaction_history, orders));
                // An empty result shows the empty view over the list; one or more orders hide it
                // again.
                tvEmpty.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCompleted(iCannPayObject responseObj) {
                // A single-object reply leaves the list exactly as it was before the call.
                Dialogs.hideProgressDialog(rlProgress);
            }
        });
    }
}
