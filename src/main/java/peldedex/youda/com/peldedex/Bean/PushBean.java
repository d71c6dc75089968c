/*
 * Holds one push record decoded from a JSON object: an id, a numeric AgreementType, a link, a
 * title, an image, a body and a timestamp kept as raw text. parseJSON copies each key with opt
 * getters, so a missing key leaves 0 or an empty string and nothing throws.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONObject;

public class PushBean {
    int ID ;
    int AgreementType ;
    String PushLink ;
    String Title ;
    String FaceImage ;
    String Content ;
    /**
     * Stored as the unparsed text from the JSON, so any date formatting or comparison is left to
     * the caller.
     */
    String FirstDateTime ;

    public int getAgreementType() {
        return AgreementType;
    }

    public void setAgreementType(int agreementType) {
        AgreementType = agreementType;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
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
        // A string such as "3.9" in the JSON is parsed and truncated to 3, and non-numeric text
        // gives 0.
        this.AgreementType = j.optInt("AgreementType") ;
        this.PushLink = j.optString("PushLink") ;
        this.Title = j.optString("Title") ;
        this.FaceImage = j.optString("FaceImage") ;
        this.Content = j.optString("Content") ;
        this.FirstDateTime = j.optString("FirstDateTime") ;
    }
}
