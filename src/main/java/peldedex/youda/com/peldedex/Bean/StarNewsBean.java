/*
 * Holds one news list item and, when the server sends one, the advertisement attached to it.
 * parseJSON fills the fields from a server JSON object, and plain getters and setters read them
 * back. Top-level keys are read with the opt methods, so a missing or mistyped key gives 0, an
 * empty string, false or null instead of throwing. The advertisement keys come from a nested "Adv"
 * object read inside a separate try block, so a missing or malformed ad never stops the article
 * fields from being set.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarNewsBean {

    private int ID;
    private String Title;
    private int Type;
    private JSONArray FaceImageList;
    private String CreateDateTime;
    private String SourceFrom;
    /**
     * The fields from here down have package access, so classes in this package can read or write
     * them directly as well as through the getters and setters.
     */
    long ViewCount;
    boolean IsTop;
    boolean Exist;
    int advID;
    String AdvLink;
    int AgreementType;
    JSONArray AdvImageList;
    String AdvImage;

    public String getAdvImage() {
        return AdvImage;
    }

    public void setAdvImage(String advImage) {
        AdvImage = advImage;
    }

    public JSONArray getAdvImageList() {
        return AdvImageList;
    }

    public void setAdvImageList(JSONArray advImageList) {
        AdvImageList = advImageList;
    }

    public boolean isTop() {
        return IsTop;
    }

    public void setTop(boolean top) {
        IsTop = top;
    }

    public boolean isExist() {
        return Exist;
    }

    public void setExist(boolean exist) {
        Exist = exist;
    }

    public int getAdvID() {
        return advID;
    }

    public void setAdvID(int advID) {
        this.advID = advID;
    }

    public String getAdvLink() {
        return AdvLink;
    }

    public void setAdvLink(String advLink) {
        AdvLink = advLink;
    }

    public int getAgreementType() {
        return AgreementType;
    }

    public void setAgreementType(int agreementType) {
        AgreementType = agreementType;
    }

    public long getViewCount() {
        return ViewCount;
    }

    public void setViewCount(long viewCount) {
        ViewCount = viewCount;
    }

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

    public void parseJSON(JSONObject object) {
        ID = object.optInt("ID");
        Title = object.optString("Title");
        Type = object.optInt("Type");
        // optJSONArray returns null when the key is missing or is not an array, so callers of
        // getFaceImageList must check for null.
        FaceImageList = object.optJSONArray("FaceImageList");
        CreateDateTime = object.optString("CreateDateTime");
        SourceFrom = object.optString("SourceFrom");
        ViewCount = object.optLong("ViewCount");
        IsTop = object.optBoolean("IsTop");
        try {
            // getJSONObject throws when "Adv" is absent or is not an object; the catch only prints
            // the trace, so every ad field keeps the value it held before this call (false, 0 or
            // null on a new instance).
            JSONObject adv = object.getJSONObject("Adv");
            Exist = adv.optBoolean("Exist");
            advID = adv.optInt("ID");
            AdvLink = adv.optString("AdvLink");
            AgreementType = adv.optInt("AgreementType");
            // Unlike its neighbours this line uses getJSONArray, so a missing AdvImageList throws
            // here after Exist, advID, AdvLink and AgreementType are already set, and AdvImage is
            // then left unread.
            AdvImageList = adv.getJSONArray("AdvImageList");
            AdvImage = adv.optString("AdvImage");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
