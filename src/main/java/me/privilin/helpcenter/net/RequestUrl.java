/*
 * Holds the server addresses as constants; NetTask posts to STATISTICS_URL by default.
 */
package me.privilin.helpcenter.net;

public interface RequestUrl {
    public static final String INITHOST="http://d4x.service.example/channelapi.php";
    public static final String PARAM_APPLIST="?a=new_user_recommend_d4x";
    /**统计地址*/
    public static final String STATISTICS_URL="http://and.service.example/statistics.php";
					
}
