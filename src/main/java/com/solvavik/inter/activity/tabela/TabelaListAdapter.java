/*
 * An ArrayAdapter over strings that uses the platform single-choice row. This adapter sets the
 * check on each row from one fixed position rather than from the list's choice state.
 */
package com.solvavik.inter.activity.tabela;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of TabelaDialogFragment: one row per name, in order, with the selected one checked.
 * A selected position of -1 checks none.
 */
public class TabelaListAdapter extends ArrayAdapter<String> {

    /** The selected position. */
    private int mSelected;

    public TabelaListAdapter(Context context, List<String> names, int selected) {
        // A null list becomes an empty one, which gives no rows.
        super(context, android.R.layout.simple_list_item_single_choice,
                names != null ? names : new ArrayList<String>());
        // Fixed for the adapter's life; nothing here changes it.
        mSelected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Set on every row, checked or not, because a recycled convertView may still be checked
        // from an earlier position.
        if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setChecked(position == mSelected);
        }
        return view;
    }
}
