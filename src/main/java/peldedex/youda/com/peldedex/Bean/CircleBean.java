/*
 * Holds only the circle's ID, which parseJSON reads with optInt, so a missing or non-numeric ID
 * leaves 0.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONObject;

/**
 * 圈子：首页的一个内页（明星、电影、音乐、美食），只用到它的 ID。
 */
public class CircleBean {
    int ID ;

    public int getID() {
        return ID;
    }

    public void parseJSON(JSONObject j){
        this.ID = j.optInt("ID") ;
    }
}
