/*
 * Turns an app-list response into AppInfo objects. parse checks the top-level status first, then
 * reads data.app_infos and maps each element through parseAppInfo, which fills AppInfo from
 * optional fields and turns the download count into a display label.
 */
package me.privilin.helpcenter.network;

import android.text.TextUtils;

import java.util.ArrayList;

import me.privilin.helpcenter.exception.ServerStatusException;
import me.privilin.helpcenter.model.AppInfo;
import me.privilin.helpcenter.net.BusinessStatusCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoParser {

    private static ArrayList parseList(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList();
        // A null or empty array yields an empty list, never null; an element that is not an object
        // throws JSONException.
        if(array != null && array.length() > 0) {
            for(int i = 0; i < array.length(); i++) {
                list.add(parseAppInfo(array.getJSONObject(i)));
            }
        }
        return list;
    }

    public static ArrayList parse(JSONObject jsonObject) throws ServerStatusException, JSONException {
        // A missing or unreadable status comes back as -1, which is compared below like any other
        // code.
        int httpResultCode = parseStatus(jsonObject);
        if (httpResultCode == BusinessStatusCode.REQUEST_DATA_SUCCESS) {
            // getJSONObject and getJSONArray throw JSONException when data or app_infos is absent,
            // so a success status without a list does not return an empty list.
            JSONObject jsonData = jsonObject.getJSONObject("data");
            JSONArray jsonarray = jsonData.getJSONArray("app_infos");
            return parseList(jsonarray);
        } else {
            throw new ServerStatusException(String.valueOf(httpResultCode));
        }
    }

    private static int parseStatus(JSONObject jsonObject) {
        int status;
        try {
            // On Android, getString coerces a numeric status to text, so both "1" and 1 parse;
            // anything non-integral ends in the catch.
            status = Integer.valueOf(jsonObject.getString("status"));
        } catch (Exception e) {
            e.printStackTrace();
            status = -1;
        }
        return status;
    }

    private static AppInfo parseAppInfo(JSONObject jsonObject) {
        AppInfo appinfo = new AppInfo();
        appinfo.setDescription(jsonObject.optString("id"));
        appinfo.setAuthor(jsonObject.optString("file_size"));
        String downcount = jsonObject.optString("down_cnt");
        // An absent or empty down_cnt leaves the label unset; a non-integer value falls to the
        // catch and gets >1000次.
        if (!TextUtils.isEmpty(downcount)) {
            try {
                int dcount = Integer.parseInt(downcount);
                StringBuffer sbdcount = new StringBuffer();
                if (dcount < 1000) {//小于一千
                    sbdcount.append(">1000次");
                } else if (dcount >= 1000 && dcount < 5000) {//一千—五千
                    sbdcount.append(">5000次");
                } else if (dcount >= 5000 && dcount < 10000) {//五千—一万
                    // For example 7300 gives 7300 / 1000 = 7 by integer division, so the label is
                    // >1.7万.
                    sbdcount.append(">1." + dcount / 1000 + "万");
                } else if (dcount >= 10000 && dcount < 50000) {//一万—五万
                    sbdcount.append(">5万");
                } else if (dcount >= 50000 && dcount < 100000) {//五万—十万
                    sbdcount.append(">10万");
                } else if (dcount >= 100000) {//大于十万
                    sbdcount.append(">20万");
                } else {
                    sbdcount.append(">1000次");
                }
                appinfo.setDownloadUrl(sbdcount.toString());
            } catch (Exception e) {
                appinfo.setDownloadUrl(">1000次");
            }
        }
        appinfo.setUpdateTime(jsonObject.optString("app_url"));

        appinfo.setAppName(jsonObject.optString("icon"));
        appinfo.setTitle(jsonObject.optString("name"));
        appinfo.setVersion(jsonObject.optString("stars"));
        appinfo.setSize(jsonObject.optString("brief"));
        appinfo.setPackageName(jsonObject.optString("version"));
        // Missing string fields become empty strings through optString, and a missing big_game
        // becomes 0 through optInt.
        appinfo.setTags(jsonObject.optString("category_name"));
        appinfo.setRemark(jsonObject.optString("pkg_name"));
        appinfo.setIconUrl(jsonObject.optString("jiaobiao"));
        appinfo.setId(jsonObject.optInt("big_game"));
        return appinfo;
    }
}
