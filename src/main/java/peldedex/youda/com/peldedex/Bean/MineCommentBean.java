/*
 * Plain holder for one of my comments and the article it belongs to. It is filled only by
 * parseJSON and then read through the getters.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的评论：一条评论（评论者、时间、内容）和它所评论的文章（标题、封面、类型、来源）
 */
public class MineCommentBean {
    String HeadImage;
    String NickName;
    String CreateDateTime;
    String Content;
    String Title;
    /**
     * Kept as raw JSON; its entries are not parsed here.
     */
    JSONArray FaceImageList;
    int Type;
    String SourceFrom;

    public String getHeadImage() {
        return HeadImage;
    }

    public String getNickName() {
        return NickName;
    }

    public String getCreateDateTime() {
        return CreateDateTime;
    }

    public String getContent() {
        return Content;
    }

    public String getTitle() {
        return Title;
    }

    public JSONArray getFaceImageList() {
        return FaceImageList;
    }

    public int getType() {
        return Type;
    }

    public String getSourceFrom() {
        return SourceFrom;
    }

    /*缺少的键给 "" 或 0；封面列表缺少时为空数组（适配器直接取它的长度）*/
    public void parseJSON(JSONObject obj) {
        HeadImage = obj.optString("HeadImage");
        NickName = obj.optString("NickName");
        CreateDateTime = obj.optString("CreateDateTime");
        Content = obj.optString("Content");
        Title = obj.optString("Title");
        // optJSONArray gives null both when the key is absent and when the value is not an array,
        // and the check below covers both cases.
        FaceImageList = obj.optJSONArray("FaceImageList");
        if (FaceImageList == null) {
            FaceImageList = new JSONArray();
        }
        // optInt also converts numeric strings, so "2" gives 2. Anything it cannot read as a
        // number gives 0.
        Type = obj.optInt("Type");
        SourceFrom = obj.optString("SourceFrom");
    }
}
