/*
 * Toggles selection of a tapped list row: the activity's tags array records whether each position
 * is selected, selectedApps holds the AppBean for selected positions, and the row's check image
 * shows that state.
 */
package me.privilin.helpcenter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import me.privilin.helpcenter.bean.AppBean;

class AppItemClickListener implements AdapterView.OnItemClickListener {
	final AppListActivity activity;

	AppItemClickListener(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ImageView checkImage = (ImageView) view
				.findViewById(R.id.iv_select_image);
		AppBean info = (AppBean) view.getTag(R.id.tag_first);

		// tags must have an entry for every row position, and the AppBean is read from the row
		// view's tag, so rows must set it.
		if (activity.tags[position]) {
			activity.selectedApps.remove(position);
			checkImage.setVisibility(View.GONE);

			activity.tags[position] = false;
		} else {
			activity.selectedApps.put(position, info);
			checkImage.setVisibility(View.VISIBLE);

			activity.tags[position] = true;
		}
	}

}
