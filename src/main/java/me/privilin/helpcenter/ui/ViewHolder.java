/*
 * Holds a row's child views so that AppAdapter looks them up only once.
 */
package me.privilin.helpcenter.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView selectImage;
	ImageView appIcon;
	TextView appName;
}
