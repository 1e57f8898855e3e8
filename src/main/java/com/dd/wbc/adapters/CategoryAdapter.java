/*
 * Shows category rows, each with a name and a check box. The box is ticked when the category's ID
 * is in the selected-ID list given to the constructor. That list is kept by reference, so changes
 * the caller makes to it show on the next redraw. Rows are recycled through a tagged holder.
 */
package com.dd.wbc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dd.wbc.Model.CategoryModel;
import com.dd.wbc.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends ArrayAdapter<CategoryModel> {
    private List<CategoryModel> mListItems;
    private Context mContext;
    private List<Integer> selectedCategories;

    public CategoryAdapter(Context context, int textViewResourceId, List<CategoryModel> categoryModelList, ArrayList<Integer> categorySelected) {
        super(context, textViewResourceId, categoryModelList);
        mContext = context;
        this.mListItems = categoryModelList;
        selectedCategories = categorySelected;


    }

    private class ViewHolder {
        private TextView tvCatalogueName;
        private CheckBox checkBox;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Reads from the list passed to the constructor, which the ArrayAdapter also holds.
        CategoryModel categoryModel = mListItems.get(position);

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.row_dialogue_category, viewGroup, false);
            holder.tvCatalogueName = (TextView) view.findViewById(R.id.tv_category_name);
            holder.checkBox = (CheckBox) view.findViewById(R.id.iv_tick);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // The checked state is reset from the selection list on every bind, so a recycled row
        // never keeps an earlier row's tick; ID "7" is ticked only while Integer 7 is in the list.
        holder.tvCatalogueName.setText(categoryModel.getCategoryName());
        // The category ID must parse as an int.
        holder.checkBox.setChecked(selectedCategories.contains(Integer.parseInt(categoryModel.getCategoryID())));


        return view;
    }
}
