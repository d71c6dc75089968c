package peldedex.youda.com.peldedex.Tool;

public class Config {
    public static String QQAPPID = "YOUR_QQ_APP_ID";//QQ 互联的 AppID
}
