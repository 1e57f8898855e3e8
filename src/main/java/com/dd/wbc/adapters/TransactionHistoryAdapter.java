/*
 * Lists past transactions as rows showing an amount and a display order number, both taken from
 * each entry's OrderModel. Tapping a row that has an order opens a CardReaderFragment in
 * HomeActivity. The order's amount and numeric ID are passed to it in a Bundle. The adapter's
 * context must therefore be a HomeActivity.
 */
package com.dd.wbc.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dd.wbc.HomeActivity;
import com.dd.wbc.Model.OrderModel;
import com.dd.wbc.Model.TransactionHistoryModel;
import com.dd.wbc.R;
import com.dd.wbc.fragments.CardReaderFragment;

import java.util.List;

public class TransactionHistoryAdapter extends ArrayAdapter<TransactionHistoryModel> {
    private List<TransactionHistoryModel> mTransactionHistoryModelList;
    private Context mContext;

    public TransactionHistoryAdapter(Context context, int textViewResourceId, List<TransactionHistoryModel> transactionHistoryModelList) {
        super(context, textViewResourceId, transactionHistoryModelList);
        mContext = context;
        this.mTransactionHistoryModelList = transactionHistoryModelList;
    }

    private class ViewHolder {
        private TextView tvAmount;
        private TextView tvOrderId;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Reads from the list passed to the constructor, which the ArrayAdapter also holds.
        final TransactionHistoryModel transactionHistoryModel = mTransactionHistoryModelList.get(position);

        final OrderModel orderModel = transactionHistoryModel.getOrderModel();
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.row_transaction_history, viewGroup, false);
            holder.tvAmount = (TextView) view.findViewById(R.id.tv_amount);
            holder.tvOrderId = (TextView) view.findViewById(R.id.tv_order_id);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // When there is no order, the row's texts are cleared.
        if (orderModel != null) {
            holder.tvAmount.setText("$" + orderModel.getAmount());
            holder.tvOrderId.setText("Order # " + orderModel.getOrderIdDisplay());

        } else {
            holder.tvAmount.setText("");
            holder.tvOrderId.setText("");
        }
        // A new listener is set on each bind, so a recycled row opens the order for its current
        // position, not the one it was created for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("position", Integer.toString(position));

                // The entry is looked up again at tap time using the captured position, and a row
                // with no order does nothing.
                TransactionHistoryModel thm = mTransactionHistoryModelList.get(position);
                OrderModel om = thm.getOrderModel();
                if (om == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                // The amount string must parse as a double, so "12.50" is passed as 12.5; the
                // bundle carries getOrderId(), not the display ID shown in the row.
                bundle.putDouble("amount", Double.parseDouble(om.getAmount()));
                bundle.putInt("orderId", om.getOrderId());
                CardReaderFragment crm = new CardReaderFragment();
                crm.setArguments(bundle);
                ((HomeActivity) mContext).replaceFragment(crm, true);
            }
        });

        return view;
    }
}
