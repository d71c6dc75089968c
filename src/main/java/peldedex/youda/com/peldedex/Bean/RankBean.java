/*
 * Holds one row decoded from a JSON object: an id, two names, two image strings, a sign-in count,
 * a sign-in flag and a SortNo. parseJSON fills all of them from same-named keys with opt getters,
 * so absent keys leave 0, false or an empty string and no exception is raised.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONObject;

public class RankBean {
    int ID ;
    String Name ;
    String NickName ;
    String HeadImage ;
    String FaceImage ;
    /**
     * A long filled by optLong, so counts beyond int range are kept.
     */
    long SignInCount ;
    boolean HasSignIn ;
    /**
     * Taken as given from the JSON and never sorted on here. A missing key gives 0, which ties
     * with a real 0.
     */
    int SortNo ;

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

    public long getSignInCount() {
        return SignInCount;
    }

    public void setSignInCount(long signInCount) {
        SignInCount = signInCount;
    }

    public boolean isHasSignIn() {
        return HasSignIn;
    }

    public void setHasSignIn(boolean hasSignIn) {
        HasSignIn = hasSignIn;
    }

    public int getSortNo() {
        return SortNo;
    }

    public void setSortNo(int sortNo) {
        SortNo = sortNo;
    }
    public void parseJSON(JSONObject j){
        this.ID = j.optInt("ID") ;
        this.Name = j.optString("Name") ;
        this.NickName = j.optString("NickName") ;
        this.HeadImage = j.optString("HeadImage") ;
        this.FaceImage = j.optString("FaceImage") ;
        this.SignInCount = j.optLong("SignInCount") ;
        this.HasSignIn = j.optBoolean("HasSignIn") ;
        this.SortNo = j.optInt("SortNo") ;
    }
}
