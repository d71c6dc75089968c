package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Activity.MyApplication;
import peldedex.youda.com.peldedex.Tool.OverAllTool;

/**
 * 请求基类，提供接口地址与签名
 * */
public class BaseRequest {
    public static String initialurl ="http://app.example/APII/";
    static String ApiSecret="&ApiSecret=YOUR_API_SECRET";
    static String AppSource="AppSource=1";//请求源
    public    String weburl = MyApplication.baseurl+"/APII/";
    public String piclisturl = MyApplication.baseurl+"/wwwroot/bulid/innerImg.html?ArticleID=";
    public String videourl = MyApplication.baseurl+"/wwwroot/bulid/innerVideo.html?ArticleID=";
    public String picwordurl = MyApplication.baseurl+"/wwwroot/bulid/innerPicword.html?ArticleID=";

    public String getSign(String parameters){
       String sign = OverAllTool.getSign(AppSource+parameters+ApiSecret);
        sign = AppSource+parameters+"&Sign="+sign;
        return sign;
    }

    public static String getOnlySign(String parameters){
        String sign = OverAllTool.getSign(AppSource+parameters+ApiSecret);
        return sign;
    }
}
