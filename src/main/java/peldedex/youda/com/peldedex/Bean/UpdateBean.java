/*
 * Holds the update details read from the server: a numeric version index, a version name, a
 * download link, a date string and a must-update flag, all set in one pass by parseUpdateJSON.
 */
package peldedex.youda.com.peldedex.Bean;

import org.json.JSONObject;

public class UpdateBean {

    int VersionIndex;
    String DownloadLink;
    String VersionName;
    String UpdateDateTime;
    boolean IsMust;

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public int getVersionIndex() {
        return VersionIndex;
    }

    public void setVersionIndex(int versionIndex) {
        VersionIndex = versionIndex;
    }

    public String getDownloadLink() {
        return DownloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        DownloadLink = downloadLink;
    }

    public String getUpdateDateTime() {
        return UpdateDateTime;
    }

    public void setUpdateDateTime(String updateDateTime) {
        UpdateDateTime = updateDateTime;
    }

    public boolean isMust() {
        return IsMust;
    }

    public void setMust(boolean must) {
        IsMust = must;
    }

    /**
     * A missing key gives 0, an empty string or false, so a caller comparing VersionIndex sees 0
     * when the server omits it and IsMust reads false.
     */
    public void parseUpdateJSON(JSONObject object) {
        VersionIndex = object.optInt("VersionIndex");
        DownloadLink = object.optString("DownloadLink");
        VersionName = object.optString("VersionName");
        UpdateDateTime = object.optString("UpdateDateTime");
        IsMust = object.optBoolean("IsMust");
    }
}
