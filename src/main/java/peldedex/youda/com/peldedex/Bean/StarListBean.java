/*
 * Holds one list entry decoded from a JSON object by parseJSON: an id, two names, two image
 * strings, an order flag and an order count. The fields are package-private with getter and setter
 * pairs, so classes in the same package can also reach them directly.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONObject;

/**
 * Carries a subset of the StarDetailBean fields, under the same JSON keys.
 */
public class StarListBean {
    int ID ;
    String Name ;
    String NickName ;
    String HeadImage ;
    String FaceImage ;
    /**
     * optBoolean gives true for a JSON true or the string "true" in any letter case, and false for
     * anything else, including a missing key.
     */
    boolean HasOrder ;
    long OrderCount ;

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

    public boolean isHasOrder() {
        return HasOrder;
    }

    public void setHasOrder(boolean hasOrder) {
        HasOrder = hasOrder;
    }

    public long getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(long orderCount) {
        OrderCount = orderCount;
    }
    /**
     * Missing keys give 0, "" or false. OrderCount uses
     * optLong, so values beyond int range survive.
     */
    public void parseJSON(JSONObject j){
        // optInt narrows the ID, so a decimal such as 12.9 becomes 12.
        this.ID = j.optInt("ID") ;
        this.Name = j.optString("Name") ;
        this.NickName = j.optString("NickName") ;
        this.HeadImage = j.optString("HeadImage") ;
        this.FaceImage = j.optString("FaceImage") ;
        this.OrderCount = j.optLong("OrderCount") ;
        this.HasOrder = j.optBoolean("HasOrder") ;
    }
}
