/*
 * Holds one video item, filled from a single JSON object by parseJSON. The item has text fields,
 * five engagement counts, two flags, an image list and a video string. The getters and setters
 * only read and write the fields, with no checks and no other effects.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one video item. parseJSON overwrites every field, so a reused instance keeps no values
 * from an earlier item.
 */
public class VedioBean {
    /**
     * These fields have package access, so classes in the same package can use them without the
     * getters.
     */
    int ID;
    String Title;
    int Type;
    String SourceFrom;
    /**
     * The five counts are longs read with optLong, so a count missing from the JSON shows as 0.
     */
    long CommentCount;
    long LikeCount;
    long SaveCount;
    long ShareCount;
    long ViewCount;
    /**
     * Read with optBoolean, so an absent or non-boolean value gives false.
     */
    boolean HasLiked;
    boolean HasSaved;
    String Describe;
    String MainRichContent;
    JSONArray MainImageList;
    String MainVideo;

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

    public long getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(long commentCount) {
        CommentCount = commentCount;
    }

    public long getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(long likeCount) {
        LikeCount = likeCount;
    }

    public long getSaveCount() {
        return SaveCount;
    }

    public void setSaveCount(long saveCount) {
        SaveCount = saveCount;
    }

    public long getShareCount() {
        return ShareCount;
    }

    public void setShareCount(long shareCount) {
        ShareCount = shareCount;
    }

    public long getViewCount() {
        return ViewCount;
    }

    public void setViewCount(long viewCount) {
        ViewCount = viewCount;
    }

    public boolean isHasLiked() {
        return HasLiked;
    }

    public void setHasLiked(boolean hasLiked) {
        HasLiked = hasLiked;
    }

    public boolean isHasSaved() {
        return HasSaved;
    }

    public void setHasSaved(boolean hasSaved) {
        HasSaved = hasSaved;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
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

    public String getMainVideo() {
        return MainVideo;
    }

    public void setMainVideo(String mainVideo) {
        MainVideo = mainVideo;
    }

    /**
     * Each value is read with an opt method, so this call does not throw: missing strings become
     * empty, numbers become 0 and flags become false.
     */
    public void parseJSON(JSONObject object) {
        ID = object.optInt("ID");
        Title = object.optString("Title");
        Type = object.optInt("Type");
        SourceFrom = object.optString("SourceFrom");
        CommentCount = object.optLong("CommentCount");
        LikeCount = object.optLong("LikeCount");
        SaveCount = object.optLong("SaveCount");
        ShareCount = object.optLong("ShareCount");
        ViewCount = object.optLong("ViewCount");
        HasLiked = object.optBoolean("HasLiked");
        HasSaved = object.optBoolean("HasSaved");
        Describe = object.optString("Describe");
        // optJSONArray gives null when the key is absent or holds something other than an array,
        // so getMainImageList can return null and callers need to check before calling length().
        MainImageList = object.optJSONArray("MainImageList");
        MainRichContent = object.optString("MainRichContent");
        MainVideo = object.optString("MainVideo");
    }
}
