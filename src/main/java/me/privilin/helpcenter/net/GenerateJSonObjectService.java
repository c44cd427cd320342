/*
 * Serializes a map of selected apps into a JSON string shaped {"data":{"app_infos":[...]}}, one
 * object per AppBean. It uses the same field keys that JsonParseService reads back, apart from
 * category_name, which is not written.
 */
package me.privilin.helpcenter.net;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.privilin.helpcenter.bean.AppBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：<br/> 生成JSONObject
 */
public class GenerateJSonObjectService {

    /**
     * Returns null for an empty map rather than an empty array, so callers must check for null.
     * Array order follows the HashMap's iteration order, not the order of its Integer keys.
     */
    public static String generateAppListJSonObject(HashMap<Integer, AppBean> pSelectedApps) {

        Iterator<Map.Entry<Integer, AppBean>> it = pSelectedApps.entrySet().iterator();

        if (it.hasNext()) {

            JSONArray jsonArray = new JSONArray();

            while (it.hasNext()) {
                Map.Entry<Integer, AppBean> entry = it.next();
                AppBean appBean = entry.getValue();
                JSONObject appJsonObject = new JSONObject();
                // If a put fails, the exception is printed and the partly filled object is still
                // added to the array, so one bad field never drops an app.
                try {
                    appJsonObject.put("icon", appBean.getImgUrl());
                    appJsonObject.put("file_size", appBean.getAppSize());
                    appJsonObject.put("version", appBean.getVersion());
                    appJsonObject.put("id", appBean.getId());
                    appJsonObject.put("down_cnt", appBean.getDownloadNum());
                    appJsonObject.put("jiaobiao", appBean.getJiaobiao());
                    appJsonObject.put("pkg_name", appBean.getPackageName());
                    appJsonObject.put("stars", appBean.getRanking());
                    appJsonObject.put("name", appBean.getName());
                    appJsonObject.put("app_url", appBean.getDownloadUrl());
                    appJsonObject.put("big_game", appBean.getIs_big_game());
                    appJsonObject.put("brief", appBean.getSummary());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(appJsonObject);
            }

            JSONObject jsonData = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonData.put("app_infos", jsonArray);
                jsonObject.put("data", jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // For one app the result is {"data":{"app_infos":[{"icon":...,"id":...,...}]}}; if
            // wrapping fails, an empty or partial object is still returned.
            return jsonObject.toString();
        } else {
            return null;
        }

    }

}
