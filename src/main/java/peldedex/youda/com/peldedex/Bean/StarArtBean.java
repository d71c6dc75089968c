/*
 * Holds one entry decoded from a JSON object: an id, a title, a numeric Type, an image list, a
 * full-image flag, a creation time as text, source text and a view count. parseJSON fills each
 * field from the same-named key using opt getters, so absent keys give 0, false or an empty
 * string, or null for FaceImageList.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class StarArtBean {
    int ID ;
    String Title ;
    int Type ;
    JSONArray FaceImageList ;
    boolean IsFaceFull ;
    /**
     * Kept as the text from the JSON, and nothing here parses it as a date.
     */
    String CreateDateTime ;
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

    /**
     * The accessor pair drops the Is prefix of the field name, but parseJSON still reads the key
     * "IsFaceFull".
     */
    public boolean isFaceFull() {
        return IsFaceFull;
    }

    public void setFaceFull(boolean faceFull) {
        IsFaceFull = faceFull;
    }

    public String getCreateDateTime() {
        return CreateDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        CreateDateTime = createDateTime;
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
    public void parseJSON(JSONObject j){
        this.ID = j.optInt("ID") ;
        this.Title = j.optString("Title") ;
        this.Type = j.optInt("Type") ;
        this.FaceImageList = j.optJSONArray("FaceImageList") ;
        // A missing or non-boolean value gives false.
        this.IsFaceFull = j.optBoolean("IsFaceFull") ;
        this.CreateDateTime = j.optString("CreateDateTime") ;
        this.SourceFrom = j.optString("SourceFrom") ;
        this.ViewCount = j.optLong("ViewCount") ;
    }
}
