/*
 * A BaseAdapter that leaves each row to its DrawerItem, passing it one shared inflater and the
 * recycled view, so different kinds of item can build their own rows.
 */
package com.solvavik.inter.drawer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The Drawer ListView adapter: one row per {@link DrawerItem}, built by the item itself.
 */
public class DrawerAdapter extends BaseAdapter {

    /** The Inflater handed to the items */
    private LayoutInflater mInflater;

    /** The Drawer Items */
    private List<DrawerItem> mItems;

    public DrawerAdapter(Activity activity, List<DrawerItem> items) {
        // Taken from the activity, so rows are inflated with the activity's theme.
        mInflater = LayoutInflater.from(activity);
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so the list never asks for a row.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item decides whether convertView can be reused for its row.
        return mItems.get(position).getView(mInflater, convertView, parent);
    }
}
