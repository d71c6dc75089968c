/*
 * Holds one suggested entry: an ID, two names, two image strings, an order count and a flag,
 * filled from a JSON object by parseJSON and exposed through getters and setters.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONObject;

public class SuggestOrderBean {

    private int ID;
    private String Name;
    private String NickName;
    private String HeadImage;
    private String FaceImage;
    private long OrderCount;
    private boolean HasOrder;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getFaceImage() {
        return FaceImage;
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }

    public long getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(long orderCount) {
        OrderCount = orderCount;
    }

    public boolean isHasOrder() {
        return HasOrder;
    }

    public void setHasOrder(boolean hasOrder) {
        HasOrder = hasOrder;
    }

    /**
     * Every field is overwritten on each call using the opt readers, so a missing key yields 0, an
     * empty string or false rather than an exception, and a reused instance keeps nothing from the
     * previous object.
     */
    public void parseJSON(JSONObject object) {
        ID = object.optInt("ID");
        Name = object.optString("Name");
        NickName = object.optString("NickName");
        HeadImage = object.optString("HeadImage");
        FaceImage = object.optString("FaceImage");
        OrderCount = object.optLong("OrderCount");
        HasOrder = object.optBoolean("HasOrder");
    }
}
