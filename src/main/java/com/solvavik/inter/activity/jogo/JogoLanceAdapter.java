package com.solvavik.inter.activity.jogo;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;
import com.solvavik.inter.models.ItemLanceALance;

import java.util.List;

/**
 * This class represents the base adapter that will aggregate the items into the
 * listview using recycling.
 */
public class JogoLanceAdapter extends ArrayAdapter<ItemLanceALance> {

	// Resource Id of the cell layout
	private int mResourceId;

	// Layout inflater
	private LayoutInflater mInflater;

	/**
	 * Each row is a play on the left box (team "A") or the right box, or a marker row flagged by
	 * getMudou that shows only a time.
	 */
	public JogoLanceAdapter(Context ctx, int resourceCell,
			List<ItemLanceALance> objects) {
		super(ctx, resourceCell, objects);

		mResourceId = resourceCell;
		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the item at the position
		ItemLanceALance item = getItem(position);

		// The holder will contain the layout parts that were found by their
		// resource id
		ViewHolder holder;
		// If the view is null, we need to instantiate it
		if (convertView == null) {

			// Let' inflate the layout
			convertView = mInflater.inflate(mResourceId, parent, false);

			// Instantiate the holder and get the views by their id
			holder = new ViewHolder();

			holder.timeA = convertView.findViewById(R.id.jogo_live_leftbox);
			holder.descricaoTimeA = (TextView) convertView.findViewById(R.id.left_box_descripton);
			holder.timingTimeA = (TextView) convertView.findViewById(R.id.left_box_timing);
			holder.dividerA = convertView.findViewById(R.id.left_divider);

			holder.timeB = convertView.findViewById(R.id.jogo_live_rightbox);
			holder.descricaoTimeB = (TextView) convertView.findViewById(R.id.right_box_descripton);
			holder.timingTimeB = (TextView) convertView.findViewById(R.id.right_box_timing);
			holder.dividerB = convertView.findViewById(R.id.right_divider);

			holder.ballIcon = (ImageView) convertView.findViewById(R.id.jogo_live_ball_icon);

			holder.infoBoxText = (TextView) convertView.findViewById(R.id.jogo_live_info_box_icon_text);
			holder.infoBoxLayout = convertView.findViewById(R.id.jogo_live_info_box_icon_layout);
			// Tag the holder into the view in order to use it on next calls
			convertView.setTag(holder);
		} else {
			// Try to get the holder
			holder = (ViewHolder) convertView.getTag();
		}

		// Any side other than "A", null included, goes to the right box. The other box is
		// INVISIBLE, not GONE, so each box keeps its half of the row.
		if (!item.getMudou()) {
			if ("A".equals(item.getTime())) {
				holder.timeB.setVisibility(View.INVISIBLE);
				holder.timeA.setVisibility(View.VISIBLE);

				if (!TextUtils.isEmpty(item.getDescricao())) {
					// The description is uppercased before it is parsed as HTML.
					holder.descricaoTimeA.setText(Html.fromHtml(item.getDescricao().toUpperCase()));
				} else {
					holder.descricaoTimeA.setText("");
				}
				
				if (!TextUtils.isEmpty(item.getTempo())) {
					holder.timingTimeA.setText(item.getTempo().toUpperCase());
					holder.dividerA.setVisibility(View.VISIBLE);
				} else {
					holder.timingTimeA.setText("");
					holder.dividerA.setVisibility(View.GONE);
				}
				
			} else {
				holder.timeA.setVisibility(View.INVISIBLE);
				holder.timeB.setVisibility(View.VISIBLE);
				
				if (!TextUtils.isEmpty(item.getDescricao())) {
					holder.descricaoTimeB.setText(Html.fromHtml(item.getDescricao().toUpperCase()));
				} else {
					holder.descricaoTimeB.setText("");
				}
				
				if (!TextUtils.isEmpty(item.getTempo())) {
					holder.timingTimeB.setText(item.getTempo().toUpperCase());
					holder.dividerB.setVisibility(View.VISIBLE);
				} else {
					holder.timingTimeB.setText("");
					holder.dividerB.setVisibility(View.GONE);
				}
			}
			
			holder.infoBoxLayout.setVisibility(View.GONE);
			holder.ballIcon.setVisibility(View.VISIBLE);
			holder.ballIcon.setImageResource(item.getResource());
		} else {
			holder.timeA.setVisibility(View.GONE);
			holder.timeB.setVisibility(View.GONE);
			holder.ballIcon.setVisibility(View.GONE);

			holder.infoBoxLayout.setVisibility(View.VISIBLE);
			// We'll only show the time
			String label = KnApplication.getAppString(R.string.jogo_tempo_inicio);
			// Marker rows show the start label followed by the uppercased time.
			label += " " + item.getTempo().toUpperCase();
			holder.infoBoxText.setText(label);
		}

		return convertView;
	}

	/**
	 * Rows are display only and cannot be clicked or selected.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	static class ViewHolder {
		View timeA;
		TextView descricaoTimeA;
		TextView timingTimeA;
		View dividerA;

		View timeB;
		TextView descricaoTimeB;
		TextView timingTimeB;
		View dividerB;

		ImageView ballIcon;
		
		TextView infoBoxText;
		View infoBoxLayout;
	}
}
