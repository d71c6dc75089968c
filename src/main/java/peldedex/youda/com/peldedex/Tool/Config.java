package peldedex.youda.com.peldedex.Tool;

public class Config {
    public static String QQAPPID = "YOUR_QQ_APP_ID";//QQ 互联的 AppID
    public static String WXAPPID = "YOUR_WX_APP_ID";//微信开放平台的 AppID
    public static String WBAPPKEY = "YOUR_WB_APP_KEY";//微博开放平台的 AppKey
    public static String WBREDIRECTURL = "https://api.weibo.com/oauth2/default.html";//微博授权回调页
    public static String WBSCOPE = "";//微博授权范围
}
