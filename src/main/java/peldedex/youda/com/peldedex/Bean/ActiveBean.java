/*
 * Holds one activity record, filled from a JSON object by parseJSON and exposed through getters
 * and setters.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONObject;

/**
 * 活动
 */
public class ActiveBean {
    int ID;
    String Title;
    String FaceImage;
    String Describe;
    /**
     * Held as a long, so counts beyond the int range still fit.
     */
    long JoinUserCount;
    String Link;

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

    public String getFaceImage() {
        return FaceImage;
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public long getJoinUserCount() {
        return JoinUserCount;
    }

    public void setJoinUserCount(long joinUserCount) {
        JoinUserCount = joinUserCount;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    /**
     * Each field is read from the JSON key of the same name. With org.json's opt methods, a
     * missing key gives 0 or an empty string instead of throwing.
     */
    public void parseJSON(JSONObject obj){
        ID=obj.optInt("ID");
        Title=obj.optString("Title");
        FaceImage=obj.optString("FaceImage");
        Describe=obj.optString("Describe");
        JoinUserCount=obj.optLong("JoinUserCount");
        Link=obj.optString("Link");
    }
}
