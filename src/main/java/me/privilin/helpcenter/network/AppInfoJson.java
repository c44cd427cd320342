/*
 * Serializes a map of AppInfo values into the same envelope AppInfoParser reads: an app_infos
 * array nested under data. Map keys are ignored; only the values, which must be AppInfo, are
 * written, in the map's iteration order.
 */
package me.privilin.helpcenter.network;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.privilin.helpcenter.model.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoJson {
    public static String toJsonString(HashMap appinfoshashmap) {
        Set setData = appinfoshashmap.entrySet();
        Iterator iter = setData.iterator();
        // An empty map returns null rather than an empty array; a null map throws
        // NullPointerException.
        if (iter.hasNext()) {
            JSONArray jsonArray = new JSONArray();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                AppInfo appinfo = (AppInfo) entry.getValue();
                JSONObject json = new JSONObject();

                try {
                    // Each key pairs with the AppInfo property that AppInfoParser.parseAppInfo
                    // fills from it, so an entry reads back into the same fields, except that
                    // category_name is not written and down_cnt carries the already formatted
                    // label.
                    json.put("icon", appinfo.getAppName());
                    json.put("file_size", appinfo.getAuthor());
                    json.put("version", appinfo.getPackageName());
                    json.put("id", appinfo.getDescription());
                    json.put("down_cnt", appinfo.getDownloadUrl());
                    json.put("jiaobiao", appinfo.getIconUrl());
                    json.put("pkg_name", appinfo.getRemark());
                    json.put("stars", appinfo.getVersion());
                    json.put("name", appinfo.getTitle());
                    json.put("app_url", appinfo.getUpdateTime());
                    json.put("big_game", appinfo.getId());
                    json.put("brief", appinfo.getSize());//简介
                } catch (JSONException e) {
                    // A failed put is only printed; the partly filled object is still added to the
                    // array.
                    e.printStackTrace();
                }

                jsonArray.put(json);
            }

            JSONObject indexDataJson = new JSONObject();
            JSONObject dataJson = new JSONObject();
            try {
                indexDataJson.put("app_infos", jsonArray);
                dataJson.put("data", indexDataJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The envelope holds no status field.
            return dataJson.toString();
        }
        return null;
    }
}
