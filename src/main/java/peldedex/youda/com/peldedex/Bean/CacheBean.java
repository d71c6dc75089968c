/*
 * Holds a single name string, read from a JSON object's "Name" key.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONObject;

public class CacheBean {
    String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
    public void  parseJSON(JSONObject obj){
        Name=obj.optString("Name");
    }
}
