/*
 * Robolectric tests for the "mine" tab and the screens it opens, run against a stub server whose
 * seeded user belongs to the token "seededusertoken". Before each test the token is stored, so the
 * tab starts signed in. Helpers host the tab, open the profile screen and its edit dialogs, and
 * answer album picks through a fake media provider. Each test drives the views, waits for replies
 * on the main looper, and then checks toasts, started screens and services, the stored token, and
 * the records the server kept.
 */
package peldedex.youda.com.peldedex;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import peldedex.youda.com.peldedex.Activity.AboutUsActivity;
import peldedex.youda.com.peldedex.Activity.AdverWebActivity;
import peldedex.youda.com.peldedex.Activity.ConnectUsActivity;
import peldedex.youda.com.peldedex.Activity.LogActivity;
import peldedex.youda.com.peldedex.Activity.SettingActivity;
import peldedex.youda.com.peldedex.Activity.UserInfoActivity;
import peldedex.youda.com.peldedex.Activity.UserSuggestActivity;
import peldedex.youda.com.peldedex.Fragment.MineFragment;
import peldedex.youda.com.peldedex.Service.PushService;
import peldedex.youda.com.peldedex.Tool.SPTool;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" tab: profile, head image, settings and log-out, suggestions, about and adverts. */
public class MineTest extends ServerTest {
    /**
     * The seeded user's record as the server holds it; the tests read saved fields such as
     * NickName, IsSexMan, Address and HeadImage from it after a save.
     */
    private Map<String, Object> seeded;

    /**
     * Each test starts signed in with the seeded token; tests that need a signed-out user
     * overwrite it with an empty string before opening anything.
     */
    @Before
    public void signIn() {
        SPTool.put(RuntimeEnvironment.getApplication(), SPTool.UserToken, "seededusertoken");
        seeded = server.state.userByToken("seededusertoken");
    }

    /** The "mine" tab in an activity of its own, its header loaded when signed in. */
    private FragmentActivity mineTab() {
        // A plain FragmentActivity hosts the tab, so the tab can be checked without the main
        // screen around it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before findViewById runs on
        // the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        // Only a stored token makes the tab load the profile; signed out, the header stays empty
        // and waiting for the seeded nickname would never succeed.
        if (!"".equals(SPTool.get(host, SPTool.UserToken, ""))) {
            waitFor(() -> "小明".equals(header(host).getText().toString()));
        }
        return host;
    }

    private static TextView header(FragmentActivity host) {
        return host.findViewById(R.id.username);
    }

    /** Taps a row of the tab and returns the screen it starts. */
    private static Intent tap(FragmentActivity host, int row) {
        // getNextStartedActivity returns null when the click starts nothing, and it consumes the
        // intent it returns.
        host.findViewById(row).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private UserInfoActivity openProfile() {
        return openProfile(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
    }

    private UserInfoActivity openProfile(Intent intent) {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        TextView name = info.findViewById(R.id.tvusername);
        // The screen loads the profile from the server, so a row is edited only after the seeded
        // nickname has arrived; otherwise the reply could overwrite the edit.
        waitFor(() -> "小明".equals(name.getText().toString()));
        return info;
    }

    /** Opens the edit dialog of a row and returns its view. */
    private View editDialog(UserInfoActivity info, int row, String tag) {
        info.findViewById(row).performClick();
        // The row click may show its dialog only after a delay, so the fragment is looked up by
        // its tag until it appears.
        waitFor(() -> info.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // Runs the pending transactions so the dialog fragment has built its view; getView would
        // otherwise still be null.
        info.getSupportFragmentManager().executePendingTransactions();
        return ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void editAndSaveTheProfile() {
        FragmentActivity host = mineTab();
        UserInfoActivity info = openProfile(tap(host, R.id.userinfo));
        assertEquals("北京", ((TextView) info.findViewById(R.id.tvuseraddress)).getText().toString());
        View dialog = editDialog(info, R.id.username, "用户名");
        // The name is changed through the dialog and confirmed; the sex change below takes effect
        // as soon as the radio button is clicked, with no confirm button.
        type(dialog, R.id.editinfo, "小红");
        dialog.findViewById(R.id.btninfosure).performClick();
        dialog = editDialog(info, R.id.usersex, "性别");
        dialog.findViewById(R.id.rbwoman).performClick();
        assertEquals("女", ((TextView) info.findViewById(R.id.tvusersex)).getText().toString());
        info.findViewById(R.id.saveuserinfo).performClick();
        // Saving posts the profile and closes the screen only once the server has answered, so the
        // record is read after isFinishing turns true.
        waitFor(info::isFinishing);
        assertEquals("资料已更新", ShadowToast.getTextOfLatestToast());
        assertEquals("小红", seeded.get("NickName"));
        assertEquals(false, seeded.get("IsSexMan"));
        // The address was never edited, so the saved record still holds the seeded value.
        assertEquals("北京", seeded.get("Address"));
        // Runs what is queued on the main looper so the tab reloads its header with the new
        // nickname.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小红", header(host).getText().toString());
    }

    @Test
    public void logOutClearsTheHeader() {
        FragmentActivity host = mineTab();
        Intent intent = tap(host, R.id.setting);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        setting.findViewById(R.id.exit).performClick();
        // The exit button only shows a confirmation; the looper is idled so the alert exists
        // before its positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setting.isFinishing());
        // Result code 10 is what the settings screen returns on log-out; the same code is fed back
        // to the tab below, making the tab clear its header.
        assertEquals(10, shadowOf(setting).getResultCode());
        assertEquals("", SPTool.get(setting, SPTool.UserToken, ""));
        shadowOf(host).receiveResult(intent, 10, null);
        assertEquals("", header(host).getText().toString());
        // The head image falls back to the default drawable resource, checked by the resource id
        // the drawable was created from.
        assertEquals(R.mipmap.headdefault, shadowOf(((ImageView) host.findViewById(R.id.circlehead)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pushToggleStopsAndStartsThePushService() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ToggleButton push = setting.findViewById(R.id.pushset);
        // Push starts checked with nothing stored; each click stops or starts PushService and
        // stores the new state.
        assertTrue(push.isChecked());
        push.performClick();
        assertEquals(PushService.class.getName(), shadowOf(setting).getNextStoppedService().getComponent().getClassName());
        // The default passed to get is the opposite of the expected value, so the assertion passes
        // only if the click actually stored false.
        assertEquals(false, SPTool.get(setting, SPTool.ISPUSH, true));
        // A second settings screen reads the stored flag, so the toggle starts unchecked this time
        // and a click turns push back on.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        push = setting.findViewById(R.id.pushset);
        assertEquals(false, push.isChecked());
        push.performClick();
        assertEquals(PushService.class.getName(), shadowOf(setting).getNextStartedService().getComponent().getClassName());
        assertEquals(true, SPTool.get(setting, SPTool.ISPUSH, false));
    }

    @Test
    public void signedOutTheProfileRowSignsInFirst() {
        SPTool.put(RuntimeEnvironment.getApplication(), SPTool.UserToken, "");
        FragmentActivity host = mineTab();
        Intent intent = tap(host, R.id.userinfo);
        assertEquals(LogActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("", header(host).getText().toString());
        // Signing in is simulated by storing the token and delivering the log-in screen's result
        // with code 10, which makes the tab load the profile.
        SPTool.put(host, SPTool.UserToken, "seededusertoken");
        shadowOf(host).receiveResult(intent, 10, null);
        waitFor(() -> "小明".equals(header(host).getText().toString()));
    }

    @Test
    public void uploadAHeadImage() throws Exception {
        // The album answers with an empty temp file's path; the crop step is faked below, so this
        // file's content is never read.
        album(File.createTempFile("pick", ".png").getPath());
        UserInfoActivity info = openProfile();
        info.findViewById(R.id.posthead).performClick();
        // Item 1 of the head-image dialog opens the album; the pick below asserts an ACTION_PICK
        // intent was started.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick(info);
        Intent crop = shadowOf(info).getNextStartedActivity();
        // After a pick the screen asks the system crop activity for the image and receives the
        // cropped bitmap back as the "data" extra.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The uploaded head URL is held only in the private headimg field, so reflection reads it;
        // it is set once the upload reply arrives.
        java.lang.reflect.Field head = UserInfoActivity.class.getDeclaredField("headimg");
        head.setAccessible(true);
        // The test waits until the URL points under the stub server's /files/ path, which means
        // the upload finished; until then the field may be null, and the exception is rethrown so
        // the wait cannot end early.
        waitFor(() -> { try { return ((String) head.get(info)).startsWith(server.base() + "/files/"); } catch (Exception e) { throw new RuntimeException(e); } });
        info.findViewById(R.id.saveuserinfo).performClick();
        waitFor(info::isFinishing);
        String url = (String) seeded.get("HeadImage");
        // Saving must send the uploaded URL, and the file it names must be readable from the
        // server.
        assertEquals(head.get(info), url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }

    /** A pick from the album answers a content Uri whose DATA column is this path. */
    private void album(String path) {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            // Every query ignores its arguments and returns a single row whose DATA column is the
            // given path; a null path exercises the case of a picture with no file behind it.
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                cursor.addRow(new Object[]{path});
                return cursor;
            }
            @Override public String getType(Uri uri) { return "image/png"; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    /** Answers the album the activity opened with its one picture. */
    private void pick(Activity activity) {
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The answer mimics the album returning the first image's content Uri; the screen then
        // looks up its DATA path through the provider above.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    private void pickPicture(UserSuggestActivity suggest) {
        suggest.findViewById(R.id.addpic).performClick();
        pick(suggest);
    }

    @Test
    public void sendASuggestionWithAPicture() throws Exception {
        File picture = File.createTempFile("pick", ".png");
        // A few bytes are written so that comparing them with the downloaded file proves the
        // upload kept the content.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        album(picture.getPath());
        UserSuggestActivity suggest = Robolectric.buildActivity(UserSuggestActivity.class).setup().get();
        pickPicture(suggest);
        // The first upload's success toast carries index 1; only after it is the first thumbnail,
        // pic01, shown.
        waitForToast("第1张图片上传成功");
        assertEquals(View.VISIBLE, suggest.findViewById(R.id.pic01).getVisibility());
        View root = suggest.getWindow().getDecorView();
        type(root, R.id.editcontent, "希望增加夜间模式");
        type(root, R.id.editphone, "fan@example.com");
        root.findViewById(R.id.btnpostsuggest).performClick();
        waitFor(suggest::isFinishing);
        // The first stored suggestion is read, since this test posts exactly one; ImageList holds
        // the URLs of its uploaded pictures.
        Map<String, Object> row = server.state.list("suggests").get(0);
        assertEquals("希望增加夜间模式", row.get("Content"));
        assertEquals("fan@example.com", row.get("ConnectEMail"));
        String url = (String) ((List<?>) row.get("ImageList")).get(0);
        try (InputStream in = new URL(url).openStream()) {
            // Byte arrays compare by reference, so both sides are turned into strings to compare
            // their contents.
            assertEquals(Arrays.toString(Files.readAllBytes(picture.toPath())), Arrays.toString(in.readAllBytes()));
        }
    }

    @Test
    public void aSuggestionFromAnEventJoinsIt() {
        // EventID and the "Join" extra make the suggestion screen also post a join for that event
        // on behalf of the seeded user, whose owner id is U1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSuggestActivity.class)
                .putExtra("EventID", 7).putExtra("Join", "Join");
        UserSuggestActivity suggest = Robolectric.buildActivity(UserSuggestActivity.class, intent).setup().get();
        type(suggest.getWindow().getDecorView(), R.id.editcontent, "报名");
        suggest.findViewById(R.id.btnpostsuggest).performClick();
        waitFor(() -> !server.state.list("joins").isEmpty());
        assertEquals("U1", server.state.list("joins").get(0).get("Owner"));
        assertEquals(7, server.state.list("joins").get(0).get("EventID"));
    }

    @Test
    public void emptyFieldsAreRefused() {
        UserInfoActivity info = openProfile();
        // The address dialog is confirmed without typing anything, which is refused with a "no
        // change" toast and leaves the label unchanged.
        View dialog = editDialog(info, R.id.useraddress, "地址");
        dialog.findViewById(R.id.btninfosure).performClick();
        assertEquals("您未做任何更改", ShadowToast.getTextOfLatestToast());
        assertEquals("北京", ((TextView) info.findViewById(R.id.tvuseraddress)).getText().toString());

        UserSuggestActivity suggest = Robolectric.buildActivity(UserSuggestActivity.class).setup().get();
        // An empty suggestion is refused before any request is made, so the server stores no
        // suggestion.
        suggest.findViewById(R.id.btnpostsuggest).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.list("suggests").isEmpty());
    }

    @Test
    public void anUploadWithoutAnyTokenIsRefused() throws Exception {
        // With no token stored, the server turns the upload down; the failure toast appears and
        // the thumbnail stays hidden.
        SPTool.put(RuntimeEnvironment.getApplication(), SPTool.UserToken, "");
        File picture = File.createTempFile("pick", ".png");
        album(picture.getPath());
        UserSuggestActivity suggest = Robolectric.buildActivity(UserSuggestActivity.class).setup().get();
        pickPicture(suggest);
        waitForToast("上传失败");
        assertEquals(View.GONE, suggest.findViewById(R.id.pic01).getVisibility());
    }

    @Test
    public void anUploadAnsweredWithAPageThatIsNotJsonClosesItsDialogAndSaysSo() throws Exception {
        // The image-upload endpoint answers with an HTML error page, so the app fails to parse the
        // reply; it must still close its progress dialog.
        server.api("FilePost_Image", r -> StubServer.Reply.html("<html><body>502 Bad Gateway</body></html>"));
        album(File.createTempFile("pick", ".png").getPath());
        UserSuggestActivity suggest = Robolectric.buildActivity(UserSuggestActivity.class).setup().get();
        pickPicture(suggest);
        waitForToast("上传失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPickedPictureWithoutAPathIsDroppedByTheProfileAndTheSuggestion() {
        // A picked image whose DATA column is null is dropped: the profile starts no crop and the
        // suggestion shows no thumbnail.
        album(null);
        UserInfoActivity info = openProfile();
        info.findViewById(R.id.posthead).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick(info);
        assertNull(shadowOf(info).getNextStartedActivity());
        UserSuggestActivity suggest = Robolectric.buildActivity(UserSuggestActivity.class).setup().get();
        pickPicture(suggest);
        assertNull(shadowOf(suggest).getNextStartedActivity());
        assertEquals(View.GONE, suggest.findViewById(R.id.pic01).getVisibility());
    }

    @Test
    public void aboutShowsTheVersionAndOpensContact() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.connectus).performClick();
        assertEquals(ConnectUsActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAdvertShowsItsPage() {
        // Any URL passed as the "advurl" extra is loaded into the WebView unchanged.
        String page = server.base() + "/img/adv1.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdverWebActivity.class).putExtra("advurl", page);
        AdverWebActivity adver = Robolectric.buildActivity(AdverWebActivity.class, intent).setup().get();
        assertEquals(page, shadowOf((WebView) adver.findViewById(R.id.adverweb)).getLastLoadedUrl());
    }
}
