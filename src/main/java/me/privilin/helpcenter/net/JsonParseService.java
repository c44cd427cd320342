/*
 * Parses the recommended-app reply into AppBean objects. parseAppListJsonObject first checks the
 * "status" field and throws ResponseErrorException unless it equals REQUEST_DATA_SUCCESS. Only
 * then does it read data.app_infos and convert each element with parseAppInfo. Missing fields
 * inside an app become empty strings, or 0 for big_game, because of optString and optInt. A
 * missing data or app_infos field throws JSONException.
 */
package me.privilin.helpcenter.net;

import android.text.TextUtils;

import java.util.ArrayList;

import me.privilin.helpcenter.bean.AppBean;
import me.privilin.helpcenter.ex.ResponseErrorException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：<br/> json解析
 */
public class JsonParseService {

    /**
     * 返回推荐应用的json串进行解析
     */
    public static ArrayList<AppBean> parseAppListJsonObject(JSONObject jsonObject)
            throws JSONException, ResponseErrorException {
        int stausCode = parseStatusCode(jsonObject);

        if (stausCode != BusinessStatusCode.REQUEST_DATA_SUCCESS) {
            // The status code becomes the exception message, for example "-1" when status is
            // absent or not numeric.
            throw new ResponseErrorException(String.valueOf(stausCode));
        }

        JSONArray jAppsInfo = jsonObject.getJSONObject("data").getJSONArray("app_infos");
        return parseAppsInfo(jAppsInfo);
    }

    /**
     * 返回状态码
     */
    private static int parseStatusCode(JSONObject jsonObject) {
        // -1 is the fallback for a missing or non-numeric status, and it never matches the success
        // code 100.
        int intValue = -1;

        try {
            // getString also accepts a numeric status, so both "100" and 100 give 100 here.
            String code = jsonObject.getString("status");
            intValue = Integer.valueOf(code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intValue;
    }

    /**
     * json解析
     */
    private static ArrayList<AppBean> parseAppsInfo(JSONArray jAppsInfo) throws JSONException {
        ArrayList<AppBean> appList = new ArrayList<AppBean>();
        JSONObject JApp = null;

        // A null or empty array yields an empty list, never null.
        if (jAppsInfo != null && jAppsInfo.length() > 0) {
            for (int i = 0; i < jAppsInfo.length(); i++) {
                JApp = jAppsInfo.getJSONObject(i);
                AppBean appBean = parseAppInfo(JApp);
                appList.add(appBean);
            }
        }

        return appList;
    }

    private static AppBean parseAppInfo(JSONObject jsonObject) throws JSONException {
        AppBean appBean = new AppBean();

        appBean.setId(jsonObject.optString("id"));
        appBean.setAppSize(jsonObject.optString("file_size"));

        // An absent or empty down_cnt leaves the bean's download count unset, and a non-numeric
        // value falls back to ">1000次" in the catch.
        String downNum = jsonObject.optString("down_cnt");
        if (!TextUtils.isEmpty(downNum)) {
            try {
                int num = Integer.parseInt(downNum);
                StringBuffer sb = new StringBuffer();

                // Counts map to fixed labels: 20000 falls in the 10000–49999 band and gives ">5万".
                // The 5000–9999 band inserts num / 1000, so 7000 gives ">1.7万". Negative counts
                // take the first branch.
                if (num < 1000) {
                    sb.append(">1000次");
                } else if (num >= 1000 && num < 5000) {
                    sb.append(">5000次");
                } else if (num >= 5000 && num < 10000) {
                    sb.append(">1." + (num / 1000) + "万");
                } else if (num >= 10000 && num < 50000) {
                    sb.append(">5万");
                } else if (num >= 50000 && num < 100000) {
                    sb.append(">10万");
                } else if (num >= 100000) {
                    sb.append(">20万");
                } else {
                    sb.append(">1000次");
                }

                appBean.setDownloadNum(sb.toString());
            } catch (Exception e) {
                appBean.setDownloadNum(">1000次");
            }

        }

        appBean.setDownloadUrl(jsonObject.optString("app_url"));
        appBean.setImgUrl(jsonObject.optString("icon"));
        appBean.setName(jsonObject.optString("name"));
        appBean.setRanking(jsonObject.optString("stars"));
        appBean.setSummary(jsonObject.optString("brief"));
        appBean.setVersion(jsonObject.optString("version"));
        appBean.setCategory(jsonObject.optString("category_name"));
        appBean.setPackageName(jsonObject.optString("pkg_name"));
        appBean.setJiaobiao(jsonObject.optString("jiaobiao"));

        appBean.setIs_big_game(jsonObject.optInt("big_game"));

        return appBean;
    }

}
