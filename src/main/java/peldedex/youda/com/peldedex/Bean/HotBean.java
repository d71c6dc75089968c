/*
 * Holds one item decoded from a JSON object by parseJSON and lets it travel through an Android
 * Parcel. parseJSON fills every field from the key spelled like the field, using opt getters, so
 * absent keys leave 0, empty text or a null FaceImageList instead of throwing. writeToParcel and
 * the Parcel constructor must stay in lockstep, because a Parcel is read by position, and CREATOR
 * is what the framework calls to rebuild an instance.
 */
package peldedex.youda.com.peldedex.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parcelable so it can be handed between components. The parcel holds ID, Title, SourceFrom,
 * ViewCount, MainVideo and FaceImageList (as its JSON text), in that order.
 */
public class HotBean implements Parcelable {
    int ID;
    String Title ;
    String SourceFrom ;
    long ViewCount ;
    String MainVideo ;
    /**
     * Kept as a live JSONArray, which is not Parcelable, so the parcel carries its JSON text
     * instead.
     */
    JSONArray FaceImageList ;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSourceFrom() {
        return SourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        SourceFrom = sourceFrom;
    }

    public long getViewCount() {
        return ViewCount;
    }

    public void setViewCount(long viewCount) {
        ViewCount = viewCount;
    }

    public String getMainVideo() {
        return MainVideo;
    }

    public void setMainVideo(String mainVideo) {
        MainVideo = mainVideo;
    }

    public JSONArray getFaceImageList() {
        return FaceImageList;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setFaceImageList(JSONArray faceImageList) {
        FaceImageList = faceImageList;
    }
    public void parseJSON(JSONObject j){
        this.ID = j.optInt("ID") ;
        this.Title = j.optString("Title") ;
        this.SourceFrom = j.optString("SourceFrom") ;
        // optLong keeps view counts above 2147483647, which the optInt used for ID could not hold.
        this.ViewCount = j.optLong("ViewCount") ;
        this.MainVideo = j.optString("MainVideo") ;
        // Null when the key is absent or its value is not an array, so callers must check before
        // iterating.
        this.FaceImageList = j.optJSONArray("FaceImageList") ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ID);
        dest.writeString(this.Title);
        dest.writeString(this.SourceFrom);
        dest.writeLong(this.ViewCount);
        dest.writeString(this.MainVideo);
        // String.valueOf turns a null list into the text "null". The reader fails to parse that as
        // an array and substitutes an empty one, so a null list comes back as an empty array after
        // a round trip.
        dest.writeString(String.valueOf(this.FaceImageList));
    }

    public HotBean() {
    }

    protected HotBean(Parcel in) {
        this.ID = in.readInt();
        this.Title = in.readString();
        this.SourceFrom = in.readString();
        this.ViewCount = in.readLong();
        this.MainVideo = in.readString();
        try {
            this.FaceImageList = new JSONArray(in.readString());
        } catch (JSONException e) {
            this.FaceImageList = new JSONArray();
        }
    }

    public static final Parcelable.Creator<HotBean> CREATOR = new Parcelable.Creator<HotBean>() {
        @Override
        public HotBean createFromParcel(Parcel source) {
            return new HotBean(source);
        }

        @Override
        public HotBean[] newArray(int size) {
            return new HotBean[size];
        }
    };
}
