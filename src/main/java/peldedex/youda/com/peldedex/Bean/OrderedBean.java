/*
 * Holds one record with an id, two names, two image strings, an order count and two flags, all
 * decoded from a JSON object. parseJSON reads each field from the key spelled like the field and
 * never throws on absent keys: numbers fall back to 0, flags to false and text to an empty string.
 * The fields are private, so other code reaches them only through the getter and setter pairs.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONObject;

/**
 * Filled only through parseJSON. It has no Parcelable support, unlike StarDetailBean.
 */
public class OrderedBean {
    private int ID;
    private String Name ;
    private String NickName ;
    private String HeadImage ;
    private String FaceImage ;
    /**
     * A long filled by optLong, so counts beyond int range are kept.
     */
    private long OrderCount ;
    private boolean HasOrder ;
    private boolean HasSignIn ;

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

    public boolean isHasSignIn() {
        return HasSignIn;
    }

    public void setHasSignIn(boolean hasSignIn) {
        HasSignIn = hasSignIn;
    }

    public void parseJSON(JSONObject j) {
        this.ID = j.optInt("ID");
        this.Name = j.optString("Name");
        this.NickName = j.optString("NickName");
        this.HeadImage = j.optString("HeadImage");
        this.FaceImage = j.optString("FaceImage");
        this.OrderCount = j.optLong("OrderCount");
        // optBoolean also accepts the strings "true" and "false" in any letter case, and any other
        // value or a missing key gives false.
        this.HasOrder = j.optBoolean("HasOrder");
        this.HasSignIn = j.optBoolean("HasSignIn");
    }
}
