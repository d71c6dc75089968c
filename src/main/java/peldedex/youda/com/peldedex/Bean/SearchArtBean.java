/*
 * Holds one entry decoded from a JSON object: an id, a title, source text, a view count, a numeric
 * Type and a list of image entries. parseJSON reads each same-named key with opt getters and never
 * throws on an absent key.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchArtBean {
    int ID ;
    String Title ;
    String SourceFrom ;
    long ViewCount ;
    int Type ;
    JSONArray FaceImageList ;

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
    public void parseJSON (JSONObject j){
        this.ID = j.optInt("ID") ;
        this.Title = j.optString("Title") ;
        this.SourceFrom = j.optString("SourceFrom") ;
        this.ViewCount = j.optLong("ViewCount") ;
        // Kept as the raw integer, with no check that limits it to particular values.
        this.Type = j.optInt("Type") ;
        // Left null rather than empty when the key is missing or holds a non-array, so
        // getFaceImageList can return null.
        this.FaceImageList = j.optJSONArray("FaceImageList") ;
    }
}
