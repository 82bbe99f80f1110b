/*
 * Lists applications in rows that show a name, an icon and a checkbox image. The checkbox reflects
 * each item's isSelected flag. Rows are recycled through a ViewHolder kept in the row's tag, so
 * layout lookups happen only when a row is first inflated. Counts and items come straight from the
 * list passed to the constructor, so changes made to that list show up on the next redraw.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.datamodel.ApplicationInfoToShow;

import java.util.ArrayList;

public class ApplicationAdapter extends ArrayAdapter<ApplicationInfoToShow> {

    ArrayList<ApplicationInfoToShow> appsList;
    Context context;
    PackageManager packageManager;

    public ApplicationAdapter(Context context, int textViewResourceId, ArrayList<ApplicationInfoToShow> appsList) {
        super(context, textViewResourceId, appsList);
        this.appsList = appsList;
        this.context = context;
        packageManager = context.getPackageManager();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view never asks for rows in that case.
        return ((null != appsList) ? appsList.size() : 0);
    }

    @Override
    public ApplicationInfoToShow getItem(int position) {
        // Returns null only for a null list; an out-of-range position still throws from
        // ArrayList.get.
        return ((null != appsList) ? appsList.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay attached to an app if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag; only new rows are inflated and
        // looked up.
        if (null == convertView) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.row_app_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.appsName = (TextView) view.findViewById(R.id.row_app_layout_tv_name);
            viewHolder.appsIcon = (ImageView) view.findViewById(R.id.row_app_layout_iv_icon);
            viewHolder.checkBox = (ImageView) view.findViewById(R.id.row_app_layout_iv_cb);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Every visible field is rebound here, because a recycled row still shows the previous
        // app's name, icon and checkbox.
        ApplicationInfoToShow data = appsList.get(position);
        viewHolder.appsName.setText(data.getName());
        viewHolder.appsIcon.setImageDrawable(data.getIcon());
        if (data.isSelected()) {
            viewHolder.checkBox.setImageResource(R.drawable.ic_check_box_white_24dp);
        } else {
            viewHolder.checkBox.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
        }
        // The tint is applied after each setImageResource call, since the new drawable replaces
        // the one that held the previous filter.
        viewHolder.checkBox
                .getDrawable()
                .setColorFilter(ContextCompat.getColor(context, R.color.lollipop_light_icon_2), PorterDuff.Mode.MULTIPLY);

        return view;
    }

    /**
     * Holds the three child views so binding skips findViewById on recycled rows.
     */
    private static class ViewHolder {
        TextView appsName;
        ImageView appsIcon;
        ImageView checkBox;
    }
}
