/*
 * Makes three signed GETs for the subscription page: suggested stars, the user's subscribed stars
 * one page at a time, and the sign-in ranking. Only the subscribed list takes paging values; the
 * other two sign just Mac and Token.
 */
package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.OrderedListener;
import peldedex.youda.com.peldedex.Listener.StarRankListener;
import peldedex.youda.com.peldedex.Listener.SuggestOrderListener;

/**
 * 订阅页：推荐订阅的明星、已订阅的明星（分页）、签到排行。
 */
public class StarOrderRequest extends BaseRequest {

    public void getSuggestOrder(String Mac, String Token, final SuggestOrderListener listener) {
        String url = weburl + "Star_Order_Suggest?" + getSign("&Mac=" + Mac + "&Token=" + Token);
        get(url, listener::getSuggestSuccess, listener::getSuggestFailed);
    }

    public void getHasOrdered(String Mac, String Token, int PageIndex, int PageSize, final OrderedListener listener) {
        // PageIndex and PageSize come after Token, so each page produces a different signed query.
        String url = weburl + "Star_Order_List?" + getSign("&Mac=" + Mac + "&Token=" + Token
                + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize);
        get(url, listener::getOrderedSuccess, listener::getOrderedFailed);
    }

    public void getStarRankinglist(String Mac, String Token, final StarRankListener listener) {
        String url = weburl + "Star_SignIn_Rank?" + getSign("&Mac=" + Mac + "&Token=" + Token);
        get(url, listener::getStarRankSuccess, listener::getStarRankFailed);
    }
}
