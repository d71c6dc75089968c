/*
 * Holds the full detail of one article: its text, rich content, video, image list, creation time
 * and counters for views, likes, comments, shares and saves. It also holds whether the current
 * user has liked or saved it. parseJSON fills every field from a single JSON object, and the
 * getters and setters then expose or change them one by one.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArtDetailBean {
    int ID;
    /**
     * CreateDateTime is kept as the raw string from the JSON and is not parsed into a date.
     */
    String Title,SourceFrom,Describe,MainVideo,MainRichContent,CreateDateTime;
    int Type;
    /**
     * The counters are longs, and a missing key reads as 0.
     */
    long ViewCount,LikeCount,CommentCount,ShareCount,SaveCount;
    /**
     * A missing key reads as false, so the article then looks not yet saved.
     */
    boolean HasSaved;
    boolean HasLiked;
    /**
     * Kept as the org.json array itself, so callers read entries with index access such as
     * optString.
     */
    JSONArray MainImageList;

    public long getSaveCount() {
        return SaveCount;
    }

    public void setSaveCount(long saveCount) {
        SaveCount = saveCount;
    }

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

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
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

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getMainVideo() {
        return MainVideo;
    }

    public void setMainVideo(String mainVideo) {
        MainVideo = mainVideo;
    }

    public String getMainRichContent() {
        return MainRichContent;
    }

    public void setMainRichContent(String mainRichContent) {
        MainRichContent = mainRichContent;
    }

    public JSONArray getMainImageList() {
        return MainImageList;
    }

    public void setMainImageList(JSONArray mainImageList) {
        MainImageList = mainImageList;
    }

    public String getCreateDateTime() {
        return CreateDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        CreateDateTime = createDateTime;
    }

    public boolean isHasSaved() {
        return HasSaved;
    }

    public void setHasSaved(boolean hasSaved) {
        HasSaved = hasSaved;
    }

    public boolean isHasLiked() {
        return HasLiked;
    }

    public void setHasLiked(boolean hasLiked) {
        HasLiked = hasLiked;
    }

    public long getShareCount() {
        return ShareCount;
    }

    public void setShareCount(long shareCount) {
        ShareCount = shareCount;
    }

    public long getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(long likeCount) {
        LikeCount = likeCount;
    }

    public long getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(long commentCount) {
        CommentCount = commentCount;
    }

    /**
     * Overwrites every field, so calling it again on the same bean replaces the earlier values
     * entirely. Missing keys become 0, false or an empty string, depending on the field's type.
     */
    public void parseJSON(JSONObject obj){
        ID=obj.optInt("ID");
        Title=obj.optString("Title");
        Type=obj.optInt("Type");
        SourceFrom=obj.optString("SourceFrom");
        CommentCount=obj.optLong("CommentCount");
        LikeCount=obj.optLong("LikeCount");
        SaveCount=obj.optLong("SaveCount");
        ShareCount=obj.optLong("ShareCount");
        ViewCount=obj.optLong("ViewCount");
        HasLiked=obj.optBoolean("HasLiked");
        HasSaved=obj.optBoolean("HasSaved");
        Describe=obj.optString("Describe");
        // optJSONArray gives null when the key is missing or is not an array, so getMainImageList
        // can return null.
        MainImageList=obj.optJSONArray("MainImageList");
        MainRichContent=obj.optString("MainRichContent");
        MainVideo=obj.optString("MainVideo");
        CreateDateTime=obj.optString("CreateDateTime");
    }
}
