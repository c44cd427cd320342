package me.privilin.helpcenter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import me.privilin.helpcenter.model.AppInfo;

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
		AppInfo info = (AppInfo) view.getTag(R.id.tag_first);

		if (activity.itemChecked[position]) {
			activity.selectedApps.remove(position);
			checkImage.setVisibility(View.GONE);

			activity.itemChecked[position] = false;
		} else {
			activity.selectedApps.put(position, info);
			checkImage.setVisibility(View.VISIBLE);

			activity.itemChecked[position] = true;
		}
	}

}
