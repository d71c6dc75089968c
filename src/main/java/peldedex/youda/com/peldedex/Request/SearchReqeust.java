package peldedex.youda.com.peldedex.Request;

import peldedex.youda.com.peldedex.Listener.SearchStarListListener;

/**
 * 搜索：按名字找明星（关键字为空时是全部明星），分页
 */
public class SearchReqeust extends BaseRequest {

    public void getSearch(String Mac, String Token, String keyword, int PageIndex, int PageSize, final SearchStarListListener listener) {
        String url = weburl + "Star_Area_Search?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&KeyWord=" + keyword
                + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize);
        get(url, listener::getStarListSuccess, listener::getStarListFailed);
    }
}
