/*
 * Holds one push record with the same seven fields and JSON keys as PushBean, decoded by
 * parseJSON. Every key is read with an opt getter, so a missing key gives 0 or an empty string
 * instead of an exception. Because the keys match, both classes can be filled from the same JSON
 * object.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONObject;

public class PushCurrentBean {
    int ID ;
    int AgreementType ;
    String PushLink ;
    String Title ;
    String FaceImage ;
    String Content ;
    String FirstDateTime ;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getAgreementType() {
        return AgreementType;
    }

    public void setAgreementType(int agreementType) {
        AgreementType = agreementType;
    }

    public String getPushLink() {
        return PushLink;
    }

    public void setPushLink(String pushLink) {
        PushLink = pushLink;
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

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getFirstDateTime() {
        return FirstDateTime;
    }

    public void setFirstDateTime(String firstDateTime) {
        FirstDateTime = firstDateTime;
    }
    public void parseJSON(JSONObject j){
        this.ID = j.optInt("ID") ;
        // Each key is looked up on its own, so reading PushLink before AgreementType changes
        // nothing, and the order of these assignments carries no meaning.
        this.PushLink = j.optString("PushLink") ;
        this.AgreementType = j.optInt("AgreementType") ;
        this.Title = j.optString("Title") ;
        this.FaceImage = j.optString("FaceImage") ;
        this.Content = j.optString("Content") ;
        this.FirstDateTime = j.optString("FirstDateTime") ;
    }
}
