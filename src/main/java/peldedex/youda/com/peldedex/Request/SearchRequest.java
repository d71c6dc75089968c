/*
 * Runs signed, paged searches for stars and for articles. Both encode the keyword with Uri.encode
 * before it enters the signed query, and both report to the same listener methods.
 */
package peldedex.youda.com.peldedex.Request;

import android.net.Uri;

import peldedex.youda.com.peldedex.Listener.SearchStarListListener;

/**
 * 搜索接口调用类。
 */
public class SearchRequest extends BaseRequest {

    /*按名字搜索明星（关键字为空时是全部明星），分页；关键字编码后放进地址*/
    public void getSearch(String Mac, String Token, String keyword, int PageIndex, int PageSize, final SearchStarListListener listener) {
        // Because encoding happens before signing, the signature covers the encoded keyword. An
        // empty keyword stays empty, and a space becomes %20.
        String url = weburl + "Star_Area_Search?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&KeyWord=" + Uri.encode(keyword)
                + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize);
        get(url, listener::getStarListSuccess, listener::getStarListFailed);
    }

    /*按关键字搜索文章（标题和正文），分页；关键字编码后放进地址*/
    public void searchArt(String Mac, String Token, String keyword, int PageIndex, int PageSize, final SearchStarListListener listener) {
        String url = weburl + "Article_Search_Page?" + getSign("&Mac=" + Mac + "&Token=" + Token + "&KeyWord=" + Uri.encode(keyword)
                + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize);
        get(url, listener::getStarListSuccess, listener::getStarListFailed);
    }
}
