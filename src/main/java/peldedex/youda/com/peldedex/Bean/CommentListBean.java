/*
 * Holds one comment: its ID, text, image, like and reply counts, liked flag, author and creation
 * time. It also holds a second, parallel set of ID, image, content and author fields, read from
 * the same keys with a leading underscore. parseJSON fills both sets from a single JSON object,
 * and getters and setters expose each field.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONObject;

public class CommentListBean {
    int ID;
    String Image;
    String Content;
    long LikeCount;
    long CommentCount;
    boolean HasLiked;

    /**
     * The underscore group is filled only from keys prefixed with "_". When those keys are absent,
     * these fields stay 0 or an empty string.
     */
    int _ID;
    String _Image;
    String _Content;
    int _UserID;
    String _HeadImage;
    String _NickName;

    /**
     * These fields describe the author of the main comment.
     */
    int UserID;
    String HeadImage;
    String NickName;
    /**
     * Kept as the raw string from the JSON and never parsed.
     */
    String CreateDateTime;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public long getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(long commentCount) {
        CommentCount = commentCount;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public boolean isHasLiked() {
        return HasLiked;
    }

    public void setHasLiked(boolean hasLiked) {
        HasLiked = hasLiked;
    }

    public String get_Content() {
        return _Content;
    }

    public void set_Content(String _Content) {
        this._Content = _Content;
    }

    public String get_HeadImage() {
        return _HeadImage;
    }

    public void set_HeadImage(String _HeadImage) {
        this._HeadImage = _HeadImage;
    }

    public String get_Image() {
        return _Image;
    }

    public void set_Image(String _Image) {
        this._Image = _Image;
    }

    public int get_ID() {
        return _ID;
    }

    public void set_ID(int _ID) {
        this._ID = _ID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public long getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(long likeCount) {
        LikeCount = likeCount;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String get_NickName() {
        return _NickName;
    }

    public void set_NickName(String _NickName) {
        this._NickName = _NickName;
    }

    public int get_UserID() {
        return _UserID;
    }

    public void set_UserID(int _UserID) {
        this._UserID = _UserID;
    }

    public String getCreateDateTime() {
        return CreateDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        CreateDateTime = createDateTime;
    }

    /**
     * Reads the main fields first, then the underscore group. A missing key becomes 0, false or an
     * empty string and never throws.
     */
    public void parseJSON(JSONObject obj){
        ID=obj.optInt("ID");
        Image=obj.optString("Image");
        Content=obj.optString("Content");
        LikeCount=obj.optLong("LikeCount");
        CommentCount=obj.optLong("CommentCount");
        HeadImage=obj.optString("HeadImage");
        NickName=obj.optString("NickName");
        UserID=obj.optInt("UserID");
        HasLiked=obj.optBoolean("HasLiked");
        CreateDateTime=obj.optString("CreateDateTime");

        // Each key here is the main key with "_" in front, for example "_Content" alongside
        // "Content".
        _ID=obj.optInt("_ID");
        _Content=obj.optString("_Content");
        _Image=obj.optString("_Image");
        _HeadImage=obj.optString("_HeadImage");
        _NickName=obj.optString("_NickName");
        _UserID=obj.optInt("_UserID");
    }

}
