/*
 * Three star actions share one helper that builds a signed GET for a given endpoint. The helper
 * sends the star ID as StarAreaID and ignores the reply.
 */
package peldedex.youda.com.peldedex.Request;

/**
 * 明星签到、订阅、取消订阅；调用方不读返回
 */
public class SignStarRequest extends BaseRequest {

    /*签到，每周每个明星一次*/
    public void getStarSign(String Mac, String Token, int starID) {
        send("Star_SignIn_Insert", Mac, Token, starID);
    }

    /*订阅*/
    public void getAddOrder(String Mac, String Token, int starID) {
        send("Star_Order_Insert", Mac, Token, starID);
    }

    /*取消订阅*/
    public void cancleOrder(String Mac, String Token, int starID) {
        send("Star_Order_Cancel", Mac, Token, starID);
    }

    /**
     * The api name becomes the path, so Star_Order_Insert gives weburl, then Star_Order_Insert?,
     * then the signed query.
     */
    void send(String api, String Mac, String Token, int starID) {
        String url = weburl + api + "?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&StarAreaID=" + starID);
        get(url, text -> { }, null);
    }
}
