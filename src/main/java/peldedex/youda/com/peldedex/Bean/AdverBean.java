/*
 * Holds one advertisement record, with its image, link, title, note and agreement type. parseJSON
 * fills it from a JSON object, and getters and setters expose it.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONObject;

public class AdverBean {
    int ID;
    String AdvImage;
    String AdvLink;
    String Title;
    String Note;
    /**
     * Kept as a raw int. No values are interpreted in this class.
     */
    int AgreementType;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getAdvImage() {
        return AdvImage;
    }

    public void setAdvImage(String advImage) {
        AdvImage = advImage;
    }

    public String getAdvLink() {
        return AdvLink;
    }

    public void setAdvLink(String advLink) {
        AdvLink = advLink;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getNote() {
        return Note;
    }

    public int getAgreementType() {
        return AgreementType;
    }

    public void setAgreementType(int agreementType) {
        AgreementType = agreementType;
    }

    public void setNote(String note) {
        Note = note;
    }

    /**
     * Every call overwrites all six fields. Missing keys become 0 or an empty string rather than
     * failing.
     */
    public void parseJSON(JSONObject obj){
        ID=obj.optInt("ID");
        AdvImage=obj.optString("AdvImage");
        AdvLink=obj.optString("AdvLink");
        Title=obj.optString("Title");
        Note=obj.optString("Note");
        AgreementType=obj.optInt("AgreementType");
    }
}
