package me.privilin.helpcenter.net;

/**
 * 描述：<br/> 业务状态码
 */
public interface BusinessStatusCode {

    // 处理成功
    public static final int REQUEST_DATA_SUCCESS = 100;

    // 数据错误
    public static final int REQUEST_DATA_ERROR = 103;

    // 网络错误
    public static final int REQUEST_NET_ERROR = 102;

    // 服务器错误
    public static final int REQUEST_SERVER_ERROR = 104;

}
