/*
 * Holds one entry with an id, a title, a JSON array of keys and one image string, decoded by
 * parseJSON from same-named JSON keys. Missing keys give 0 or an empty string.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialBean {
    int ID ;
    String Title ;
    JSONArray Keys ;
    String FaceImage ;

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

    public JSONArray getKeys() {
        return Keys;
    }

    public void setKeys(JSONArray keys) {
        Keys = keys;
    }

    public String getFaceImage() {
        return FaceImage;
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }
    public void parseJSON(JSONObject j){
        this.ID = j.optInt("ID") ;
        this.Title = j.optString("Title") ;
        // Null if the Keys entry is absent or is not an array.
        this.Keys = j.optJSONArray("Keys") ;
        this.FaceImage = j.optString("FaceImage") ;
    }
}
