/*
 * Supplies list rows that show each app's icon, fetched over the network, and its name rendered
 * from HTML.
 */
package me.privilin.helpcenter.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

import me.privilin.helpcenter.R;
import me.privilin.helpcenter.bean.AppBean;
import me.privilin.helpcenter.net.NetRequestService;

/**
 * Lists AppBean entries. The list is kept by reference, so changes to it show once the adapter is
 * notified.
 */
public class AppAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AppBean> items;
	private LayoutInflater inflater;

	public AppAdapter(Context context, ArrayList<AppBean> apps) {
		this.context = context;
		items = apps;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Ids are just positions, so they change if the list is reordered.
		return index;
	}

	/**
	 * Reuses a recycled row when one is given, taking its ViewHolder from the default tag;
	 * otherwise it inflates item_view and caches the child views in a new holder, so findViewById
	 * runs only for new rows.
	 */
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_view, null);
			holder.selectImage = (ImageView) convertView
					.findViewById(R.id.iv_select_image);
			holder.appIcon = (ImageView) convertView
					.findViewById(R.id.iv_app_icon);
			holder.appName = (TextView) convertView
					.findViewById(R.id.tv_app_name);
			convertView.setTag(holder);
		}

		AppBean appInfo = items.get(index);
		// The icon shows the default image until the loader delivers the bitmap.
		NetRequestService.requestImage(appInfo.getImgUrl(), ImageLoader.getImageListener(
				holder.appIcon, R.drawable.icon_defaul, R.drawable.icon_defaul), 0, 0);

		String appName = appInfo.getName();
		// Html.fromHtml makes markup in the name render as styled text rather than show literally.
		holder.appName.setText(Html.fromHtml(appName));
		// The bean goes under a keyed tag so it coexists with the holder in the default tag,
		// letting code that holds the row view read its app.
		convertView.setTag(R.id.tag_first, appInfo);
		return convertView;
	}
}
