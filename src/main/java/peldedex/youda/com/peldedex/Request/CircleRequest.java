/*
 * Wraps two signed GETs for circles: the list of groups, and one page of the content of a single
 * group chosen by GroupID. Each call forwards the raw reply text to its own listener method.
 */
package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.CircleContentListener;
import peldedex.youda.com.peldedex.Listener.CircleListener;

/**
 * 圈子接口：圈子列表、圈子内的资讯（分页）。
 */
public class CircleRequest extends BaseRequest {

    /*圈子列表，按首页内页的顺序*/
    public void getCircleTitle(String Mac, String Token, final CircleListener listener) {
        String url = weburl + "Circle_Group_List?" + getSign("&Mac=" + Mac + "&Token=" + Token);
        get(url, listener::getCircleSuccess, listener::getCircleFailed);
    }

    /*一个圈子的资讯与广告，分页*/
    public void getCircleContent(String Mac, String Token, int GroupID, int PageIndex, int PageSize, final CircleContentListener listener) {
        // The parameters are joined in a fixed order before signing, so changing that order
        // changes the string getSign receives.
        String url = weburl + "Circle_Article_Page?"
                + getSign("&Mac=" + Mac + "&Token=" + Token + "&GroupID=" + GroupID + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize);
        get(url, listener::CircleContentSuccess, listener::CircleContentFailed);
    }
}
