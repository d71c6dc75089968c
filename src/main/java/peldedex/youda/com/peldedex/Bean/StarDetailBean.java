/*
 * Holds the full record for one entry, decoded from a JSON object by parseJSON and passed between
 * Android components as a Parcelable. parseJSON reads seventeen keys spelled like the fields,
 * falling back to 0, false or an empty string when a key is absent. writeToParcel and the Parcel
 * constructor walk the fields in the declaration order. A Parcel carries no field names, so any
 * change to one of these methods must be mirrored in the other. StarListBean and OrderedBean read
 * subsets of these keys.
 */
package peldedex.youda.com.peldedex.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class StarDetailBean implements Parcelable {
    private int ID ;
    private String Name ;
    private String NickName ;
    private String HeadImage ;
    private String FaceImage ;
    private String Describe ;
    /**
     * Kept as JSON text, with no date parsing here.
     */
    private String BirthDate ;
    /**
     * Height and Weight are ints from optInt, so a decimal JSON value such as 170.5 is truncated
     * to 170.
     */
    private int Height ;
    private int Weight ;
    private String Zodiac ;
    private String Nationality ;
    private String NoteInfo ;
    private long OrderCount ;
    private long SignInCount ;
    private int SortNo ;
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

    public String getFaceImage() {
        return FaceImage;
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public void setBirthDate(String birthDate) {
        BirthDate = birthDate;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public int getWeight() {
        return Weight;
    }

    public void setWeight(int weight) {
        Weight = weight;
    }

    public String getZodiac() {
        return Zodiac;
    }

    public void setZodiac(String zodiac) {
        Zodiac = zodiac;
    }

    public String getNationality() {
        return Nationality;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    public String getNoteInfo() {
        return NoteInfo;
    }

    public void setNoteInfo(String noteInfo) {
        NoteInfo = noteInfo;
    }

    public long getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(long orderCount) {
        OrderCount = orderCount;
    }

    public long getSignInCount() {
        return SignInCount;
    }

    public void setSignInCount(long signInCount) {
        SignInCount = signInCount;
    }

    public int getSortNo() {
        return SortNo;
    }

    public void setSortNo(int sortNo) {
        SortNo = sortNo;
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
        this.Describe = j.optString("Describe");
        this.BirthDate = j.optString("BirthDate");
        this.Height = j.optInt("Height");
        this.Weight = j.optInt("Weight");
        this.Zodiac = j.optString("Zodiac");
        this.Nationality = j.optString("Nationality");
        this.NoteInfo = j.optString("NoteInfo");
        this.SortNo = j.optInt("SortNo");
        this.HasOrder = j.optBoolean("HasOrder");
        this.HasSignIn = j.optBoolean("HasSignIn");
        this.OrderCount = j.optLong("OrderCount");
        // The keys can be read in any order, since each opt call looks up its own key. Only the
        // parcel methods depend on order.
        this.SignInCount = j.optLong("SignInCount");

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here has a matching read at the same position in the Parcel constructor.
        // Swapping two writes of the same type, such as Height and Weight, would silently exchange
        // their values.
        dest.writeInt(this.ID);
        dest.writeString(this.Name);
        dest.writeString(this.NickName);
        dest.writeString(this.HeadImage);
        dest.writeString(this.FaceImage);
        dest.writeString(this.Describe);
        dest.writeString(this.BirthDate);
        dest.writeInt(this.Height);
        dest.writeInt(this.Weight);
        dest.writeString(this.Zodiac);
        dest.writeString(this.Nationality);
        dest.writeString(this.NoteInfo);
        dest.writeLong(this.OrderCount);
        dest.writeLong(this.SignInCount);
        dest.writeInt(this.SortNo);
        // Each flag travels as one byte, 1 for true and 0 for false, matched by the != 0 tests in
        // the constructor.
        dest.writeByte(this.HasOrder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.HasSignIn ? (byte) 1 : (byte) 0);
    }

    public StarDetailBean() {
    }

    /**
     * Reads by position only, so it must receive a Parcel produced by writeToParcel, reached
     * through CREATOR.
     */
    protected StarDetailBean(Parcel in) {
        this.ID = in.readInt();
        this.Name = in.readString();
        this.NickName = in.readString();
        this.HeadImage = in.readString();
        this.FaceImage = in.readString();
        this.Describe = in.readString();
        this.BirthDate = in.readString();
        this.Height = in.readInt();
        this.Weight = in.readInt();
        this.Zodiac = in.readString();
        this.Nationality = in.readString();
        this.NoteInfo = in.readString();
        this.OrderCount = in.readLong();
        this.SignInCount = in.readLong();
        this.SortNo = in.readInt();
        // Any non-zero byte reads as true, so only 0 gives false.
        this.HasOrder = in.readByte() != 0;
        this.HasSignIn = in.readByte() != 0;
    }

    /**
     * The framework finds this public static field named CREATOR to rebuild instances, and
     * newArray supplies typed arrays for lists of them.
     */
    public static final Creator<StarDetailBean> CREATOR = new Creator<StarDetailBean>() {
        @Override
        public StarDetailBean createFromParcel(Parcel source) {
            return new StarDetailBean(source);
        }

        @Override
        public StarDetailBean[] newArray(int size) {
            return new StarDetailBean[size];
        }
    };
}
