/*
 * Shows an array of DrawerItem in a list. ArrayAdapter inflates or recycles each drawer_row and
 * sets its text from the item's toString(), and getView then overwrites that text with the item's
 * name and puts the item's icon on the left.
 */
package com.ixsabex.successquotes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsabex.successquotes.R;
import com.ixsabex.successquotes.model.DrawerItem;

/**
 * Drawer rows: the item's icon beside its title.
 */
public class DrawerAdapter extends ArrayAdapter<DrawerItem> {

    public DrawerAdapter(Context context, DrawerItem[] items) {
        super(context, R.layout.drawer_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only while drawer_row's root view is a TextView, which is the single view
        // ArrayAdapter fills when given just a layout id.
        TextView row = (TextView) super.getView(position, convertView, parent);
        DrawerItem item = getItem(position);
        row.setText(item.name);
        // Arguments are left, top, right and bottom, where 0 means no drawable, so only the left
        // icon is set and any other icon a recycled row carried is cleared.
        row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
        return row;
    }
}
