/*
 * Single callback that UserInfoFragment calls with its tag and the chosen value.
 */
package peldedex.youda.com.peldedex.Listener;

public interface EditinfoListener {
    public void Success(String tag, String info);
}
