/*
 * Shows a list of category name strings, one per row, with each row drawn in the futura-book.otf
 * font through iCannPayUtils. Rows are recycled through a tagged holder that keeps the single
 * TextView.
 */
package com.dd.wbc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dd.wbc.R;
import com.dd.wbc.Utils.iCannPayUtils;

import java.util.List;

public class CatalogueCategoryAdapter extends ArrayAdapter<String> {
    private List<String> mCategoryList;
    private Context mContext;

    public CatalogueCategoryAdapter(Context context, int textViewResourceId, List<String> categoryList) {
        super(context, textViewResourceId, categoryList);
        mContext = context;
        this.mCategoryList = categoryList;
    }

    private class ViewHolder {
        private TextView tvCatalogueCategory;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Reads from the list passed to the constructor, which the ArrayAdapter also holds.
        final String category = mCategoryList.get(position);

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.row_catalogue_category, viewGroup, false);
            holder.tvCatalogueCategory = (TextView) view.findViewById(R.id.tv_category);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvCatalogueCategory.setText(category);

        // The font is applied on every getView call, including calls for recycled rows, so each
        // bind goes through iCannPayUtils again.
        iCannPayUtils.setCustomFontToTextView(mContext, holder.tvCatalogueCategory, "futura-book.otf");
        return view;
    }
}
