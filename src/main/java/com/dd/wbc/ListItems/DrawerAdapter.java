/*
 * Adapter for a navigation drawer list that builds a row for each string in the list it receives,
 * using three row layouts chosen only by position. Position 0 is a logo row, positions 1 and 3 are
 * header rows with an icon looked up by drawable name, and every other position is a plain cell.
 * getItemViewType and getView must keep the same position rules so that a recycled row always has
 * the layout its position expects. The cell at position 8 also shows a profile progress image
 * chosen from ProfileUtility's status.
 */
package com.dd.wbc.ListItems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dd.wbc.CustomControls.iCannPayTextView;
import com.dd.wbc.R;
import com.dd.wbc.Utils.ProfileUtility;

import java.util.List;

public class DrawerAdapter extends BaseAdapter {

    private class ViewHolder {
        iCannPayTextView textView;
        ImageView image;
        ImageView ivProfileIndicator;
    }

    private Context context;
    private List<String> objectList;
    /**
     * Position of the row that shows the profile progress indicator; every other cell position
     * hides it.
     */
    private final static int PROFILE_INDICATOR = 8;


    public DrawerAdapter(Context context, List<String> objects) {

        this.context = context;
        objectList = objects;

    }

    @Override
    public int getCount() {
        return objectList.size();
    }

    @Override
    public Object getItem(int position) {
        return objectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three layouts inflated in getView: logo, header and cell.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 gives type 0, positions 1 and 3 give type 1, and position 2, or 8,
        // gives type 2.
        return position == 0 ? 0 : (position == 1 || position == 3) ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String currentMenu = objectList.get(position);
        // Fetched on every call; it is only used when a new row has to be inflated.
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder = null;

        // Holders are created only when no view is recycled; the list recycles a row only for a
        // position of the same view type, so the holder matches this position's layout.
        if (convertView == null) {

            holder = new ViewHolder();

            // The same position tests as getItemViewType, so a row's layout always agrees with the
            // view type the list used when recycling it.
            if (position == 1 || position == 3) {
                convertView = mInflater.inflate(R.layout.drawer_list_item_header,
                        parent, false);
            } else if (position == 0) {
                convertView = mInflater.inflate(R.layout.drawer_list_item_logo,
                        parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.drawer_list_item_cell,
                        parent, false);
            }

            holder.textView = (iCannPayTextView) convertView
                    .findViewById(R.id.textView);

            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.ivProfileIndicator = (ImageView) convertView.findViewById(R.id.iv_profile_indicator);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The logo row at position 0 gets neither text nor an icon; its layout content is left as
        // inflated.
        if (position > 0) {

            holder.textView.setText(currentMenu);

            if (position == 1) {
                // drawable resource name without the file extension
                String uri = "drawable/registericon";
                // getIdentifier resolves the "type/name" string against this app's package at run
                // time and returns 0 when no such drawable exists.
                int imageResource = context.getResources().getIdentifier(uri,
                        null, context.getPackageName());
                holder.image.setImageDrawable(context.getResources()
                        .getDrawable(imageResource));
            } else if (position == 3) {
                String uri = "drawable/settings";

                int imageResource = context.getResources().getIdentifier(uri,
                        null, context.getPackageName());
                holder.image.setImageDrawable(context.getResources()
                        .getDrawable(imageResource));
            } else if (position == PROFILE_INDICATOR) {
                // Only the cell at PROFILE_INDICATOR refreshes the indicator, and it does so each
                // time that row is bound.
                setProfileIndicatorStatus(holder.ivProfileIndicator);
            } else {
                // Recycled cell rows can carry a visible indicator from position 8, so every other
                // cell hides it explicitly.
                holder.ivProfileIndicator.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    private void setProfileIndicatorStatus(ImageView ivProfileIndicator) {
        // The status is read again each time the row is bound. Values 1 and 2 select progressbar1
        // and progressbar2, and any value other than 1, 2 or 3 shows progressbar0.
        int profileInfoStatus = ProfileUtility.getProfileStatus(context);
        if(profileInfoStatus == 1) {
            ivProfileIndicator.setVisibility(View.VISIBLE);
            ivProfileIndicator.setBackgroundResource(R.drawable.progressbar1);
        } else if(profileInfoStatus == 2) {
            ivProfileIndicator.setVisibility(View.VISIBLE);
            ivProfileIndicator.setBackgroundResource(R.drawable.progressbar2);
        } else if(profileInfoStatus == 3) {
            // status 3 leaves the indicator unchanged
        } else {
            ivProfileIndicator.setVisibility(View.VISIBLE);
            ivProfileIndicator.setBackgroundResource(R.drawable.progressbar0);
        }
    }

}
