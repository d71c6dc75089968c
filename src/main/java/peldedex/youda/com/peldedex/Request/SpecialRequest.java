/*
 * Makes signed GETs for topics: a paged topic list, one topic's details, and a page of that
 * topic's articles. The last two take a TopicID. Each call forwards the raw reply to its own
 * listener type, so three listener interfaces are involved.
 */
package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.SpecialArtListener;
import peldedex.youda.com.peldedex.Listener.SpecialDetailListener;
import peldedex.youda.com.peldedex.Listener.SpecialListener;

/**
 * 专题接口调用类：专题列表、专题详情、专题下的文章。
 */
public class SpecialRequest extends BaseRequest {

    /*专题列表，分页*/
    public void getSpecialPage(String Mac, String Token, int PageIndex, int PageSize, final SpecialListener listener) {
        String url = weburl + "Special_Topic_Page?"
                + getSign("&Mac=" + Mac + "&Token=" + Token + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize);
        get(url, listener::getSpecialSuccess, listener::getSpecialFailed);
    }

    /*一个专题的标题、描述和封面*/
    public void getSpecialDetail(String Mac, String Token, int TopicID, final SpecialDetailListener listener) {
        // Takes no paging values; only Mac, Token and TopicID are signed.
        String url = weburl + "Special_Topic_Detail?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&TopicID=" + TopicID);
        get(url, listener::getDetailSuccess, listener::getDetailFailed);
    }

    /*专题下的文章，分页*/
    public void getSpecialArtPage(String Mac, String Token, int TopicID, int PageIndex, int PageSize, final SpecialArtListener listener) {
        // TopicID comes before the paging values in the signed string.
        String url = weburl + "Special_Article_Page?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&TopicID=" + TopicID
                + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize);
        get(url, listener::getSpecialArtSuccess, listener::getSpecialArtFailed);
    }
}
