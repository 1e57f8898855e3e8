/*
 * Adapts AdditionalInfoModel items for a type-ahead dropdown, with each item's name shown in a
 * single-text row. The constructor copies the full list into itemsAll, and the filter matches
 * names against that copy by case-insensitive prefix. The matches then replace the shown items.
 * ArrayAdapter keeps the list passed to it, and getView reads that same list, so clear() and add()
 * during filtering also rewrite the caller's list.
 */
package com.dd.wbc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dd.wbc.Model.AdditionalInfoModel;
import com.dd.wbc.R;

import java.util.ArrayList;
import java.util.List;

public class AdditionalInfoAdapter extends ArrayAdapter<AdditionalInfoModel> {
    private Context mContext;
    private List<AdditionalInfoModel> additionalInfoModelList;
    private List<AdditionalInfoModel> suggestions;
    private List<AdditionalInfoModel> itemsAll;

    public AdditionalInfoAdapter(Context context, int textViewResourceId, List<AdditionalInfoModel> additionalInfoList) {
        super(context, textViewResourceId, additionalInfoList);
        mContext = context;
        this.additionalInfoModelList = additionalInfoList;
        // Copied before any filtering, so later searches always match against the full original
        // items even after clear() has emptied the shown list.
        this.itemsAll = new ArrayList<>(additionalInfoList);
        this.suggestions = new ArrayList<>();

    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    private class ViewHolder {
        private TextView tvName;


    }

    /**
     * convertResultToString turns a chosen suggestion into its name for the text view.
     */
    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return ((AdditionalInfoModel) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            if (constraint != null) {
                // Each search fills a new suggestions list, so a result still being published on the
                // UI thread is never changed by the next search.
                suggestions = new ArrayList<>();
                for (AdditionalInfoModel additionalInfo : itemsAll) {
                    // The match is a case-insensitive prefix test: typing "ca" matches "Cash" and
                    // "card" but not "Scan".
                    if (additionalInfo.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(additionalInfo);
                    }
                }
                filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                // A null constraint gives empty results with count 0, which publishResults
                // ignores, so the shown list stays as it was.
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<AdditionalInfoModel> filteredList = (ArrayList<AdditionalInfoModel>) results.values;
            // Only a non-empty match list replaces the shown items; when nothing matches, the
            // previous suggestions stay in the list.
            if (results != null && results.count > 0) {
                clear();
                for (AdditionalInfoModel c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reads from the list shared with the ArrayAdapter, so once a filter has run, position i
        // indexes the filtered items.
        final AdditionalInfoModel additionalInfoModel = additionalInfoModelList.get(i);
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates a row and tags a holder only for a new view; a recycled view reuses its tagged
        // TextView.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.row_additional_info, viewGroup, false);
            holder.tvName = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvName.setText(additionalInfoModel.getName());
        return view;
    }


}
