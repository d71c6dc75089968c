/*
 * Holds one entry decoded from a JSON object by parseJSON: an id, a title, a numeric Type, an
 * image list, source text and a view count. It reads the same keys as SearchArtBean in a different
 * order, which has no effect because each key is read independently.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialArtBean {
    int ID ;
    String Title ;
    int Type ;
    /**
     * Holds the parsed array itself, and the getter hands out that same object, so changes made
     * through the returned array show up here.
     */
    JSONArray FaceImageList ;
    String SourceFrom ;
    long ViewCount ;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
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
     * Missing keys leave 0, "" or null for FaceImageList,
     * and nothing throws.
     */
    public void parseJSON(JSONObject j){
        this.ID = j.optInt("ID") ;
        this.Title = j.optString("Title") ;
        this.Type = j.optInt("Type") ;
        this.FaceImageList = j.optJSONArray("FaceImageList") ;
        this.SourceFrom = j.optString("SourceFrom") ;
        this.ViewCount = j.optLong("ViewCount") ;
    }
}
