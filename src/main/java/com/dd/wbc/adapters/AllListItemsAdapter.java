/*
 * Renders each product in a list with its name, image and line total. When a product's counter is
 * above 1, the row also shows a "count  X price" line, and the total is count times price.
 * Otherwise the unit price is the total. The first comma-separated image path is loaded with
 * Picasso, or a placeholder drawable is shown.
 */
package com.dd.wbc.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.wbc.Model.ProductModel;
import com.dd.wbc.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AllListItemsAdapter extends ArrayAdapter<ProductModel> {
    private static final int SINGLE_PRODUCT = 1;
    private List<ProductModel> mListItems;
    private Context mContext;

    public AllListItemsAdapter(Context context, int textViewResourceId, List<ProductModel> productModelList) {
        super(context, textViewResourceId, productModelList);
        mContext = context;
        this.mListItems = productModelList;
    }

    private class ViewHolder {
        private TextView tvAmount;
        private ImageView ivProductImage;
        private TextView tvItem;
        private TextView tvAmountNumber;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Reads from the list passed to the constructor, which the ArrayAdapter also holds.
        final ProductModel productModel = mListItems.get(position);

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.row_all_items, viewGroup, false);
            holder.tvItem = (TextView) view.findViewById(R.id.tv_item);
            holder.tvAmount = (TextView) view.findViewById(R.id.tv_amount);
            holder.tvAmountNumber = (TextView) view.findViewById(R.id.tv_amount_number);
            holder.ivProductImage = (ImageView) view.findViewById(R.id.imageView);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        double amount;
        // Counter 3 with price "2.50" shows "3  X 2.50" and a total of 7.5, printed as $7.50.
        if (productModel.getCounter() > SINGLE_PRODUCT) {
            holder.tvAmountNumber.setVisibility(View.VISIBLE);
            String item = productModel.getCounter() + "  X " + productModel.getProductPrice();
            holder.tvAmountNumber.setText(item);
            holder.tvItem.setText(productModel.getProductName());
            // getProductPrice must hold a decimal number string, because Double.parseDouble throws
            // on anything else.
            amount = productModel.getCounter() * Double.parseDouble(productModel.getProductPrice());
        } else {
            // GONE has to be set here because rows are recycled and an earlier product may have
            // made this line visible.
            holder.tvAmountNumber.setVisibility(View.GONE);
            amount = Double.parseDouble(productModel.getProductPrice());

        }
        // A missing name falls back to a 1-based label, so position 0 shows "Item 1"; this also
        // overrides the name set in the counter branch.
        if (productModel.getProductName() == null) {
            holder.tvItem.setText("Item " + (position + 1));
        } else {
            holder.tvItem.setText(productModel.getProductName());

        }
        // Only the first of the comma-separated paths is loaded, so "a.jpg,b.jpg" loads a.jpg; a
        // null or empty path shows the placeholder.
        if (productModel.getImagePath() != null && !productModel.getImagePath().equalsIgnoreCase("")) {
            String[] image = productModel.getImagePath().split(",");
            Log.e("test", "position is " + position + "images exits");
            Picasso.with(mContext).load(image[0]).into(holder.ivProductImage);

        } else {
            holder.ivProductImage.setImageResource(R.drawable.placeholdercalculator);
            Log.e("test", "position is " + position + "images does not exits");

        }
        // String.format without a locale uses the device's default, so the decimal separator
        // follows device settings.
        String formattedAmount = String.format("%.2f", amount);

        holder.tvAmount.setText("$" + formattedAmount);

        return view;
    }
}
