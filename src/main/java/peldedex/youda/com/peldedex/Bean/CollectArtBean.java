/*
 * Holds one saved-article entry, with its ID, title, type, face images, source and view count.
 * parseJSON fills it from a JSON object, and getters and setters expose it.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectArtBean {
    /**
     * Read from the "ArticleID" key, not "ID".
     */
    int ArticleID;
    String Title;
    int Type;
    /**
     * Stays null when the JSON has no "FaceImageList" array, because optJSONArray returns null
     * then.
     */
    JSONArray FaceImageList;
    String SourceFrom;
    long ViewCount;

    public int getArticleID() {
        return ArticleID;
    }

    public void setArticleID(int articleID) {
        ArticleID = articleID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public JSONArray getFaceImageList() {
        return FaceImageList;
    }

    public void setFaceImageList(JSONArray faceImageList) {
        FaceImageList = faceImageList;
    }

    public String getSourceFrom() {
        return SourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        SourceFrom = sourceFrom;
    }

    public long getViewCount() {
        return ViewCount;
    }

    public void setViewCount(long viewCount) {
        ViewCount = viewCount;
    }

    /**
     * Missing numeric keys become 0 and missing string keys become an empty string.
     */
    public void parseJSON(JSONObject obj){
        ArticleID=obj.optInt("ArticleID");
        Title=obj.optString("Title");
        Type=obj.optInt("Type");
        FaceImageList=obj.optJSONArray("FaceImageList");
        SourceFrom=obj.optString("SourceFrom");
        ViewCount=obj.optLong("ViewCount");

    }
}
