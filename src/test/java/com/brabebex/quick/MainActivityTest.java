/*
 * Every test starts from Launcher.start, so MainActivity has already passed the splash and the
 * channel init before the test body runs. Tests then either call MainActivity's underscore entry
 * points as the game would, or fire the registered QuickSDK notifiers directly as the channel
 * would. What reached the game is read back from the "Unity" log lines that
 * UnityPlayer.UnitySendMessage writes, and what reached the channel from the "QuickSDK" lines.
 * Both readers idle the main looper first, so answers the activity posts instead of sending at
 * once are counted.
 */
package com.brabebex.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.brabebex.weysdk.WSdkActivity;
import com.brabebex.weysdk.WSdkPlatform;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Drives the app as the game does: entry points on the started MainActivity, answers read from the Unity log. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Order matters: the login test compares the requested permissions with this array as a list,
     * and the refusal test's result array pairs its first entry with READ_EXTERNAL_STORAGE.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * A complete order with an empty productdesc; the recharge test expects the channel order
     * built from it to read goodsName=Gems, goodsDesc=Gems, count=1, amount=6.0, so the product
     * name stands in for the empty description.
     */
    private static final String RECHARGE = "{\"orderid\":\"o1\",\"productid\":\"p1\",\"productname\":\"Gems\",\"productdesc\":\"\",\"virtualcurrency\":0,\"currency\":6.0}";

    /**
     * Kept alongside the activity because the lifecycle and rotation tests drive the same instance
     * through the controller.
     */
    private ActivityController<? extends Activity> main;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        main = Launcher.start();
        // The cast fails with ClassCastException if the launcher chain ends in any activity other
        // than MainActivity.
        activity = (MainActivity) main.get();
    }

    /** The messages the game received on "Main" for this method, in order. */
    private static List<String> received(String method) {
        // Runs anything MainActivity posted to the main thread, so those answers are in the log
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // The stub writes "Main.<method> <message>"; the trailing space keeps a longer method
            // name with the same start from matching.
            if (item.msg.startsWith("Main." + method + " ")) {
                // The cut skips "Main." (5 characters), the method name and one space: for
                // "Main.initCallback {...}" that is 5 + 12 + 1 = 18 = 12 + 6 characters, leaving
                // the JSON.
                messages.add(item.msg.substring(method.length() + 6));
            }
        }
        return messages;
    }

    private static JSONObject last(String method) throws Exception {
        List<String> messages = received(method);
        // With no message for the method this throws IndexOutOfBoundsException, so a missing
        // callback fails the test as an error rather than as an assertion.
        return new JSONObject(messages.get(messages.size() - 1));
    }

    /**
     * All QuickSDK lines joined one per line, so tests can check a call with contains.
     */
    private static String quickSdkLog() {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    private static String roleReport(String key, int type) throws Exception {
        // type is passed through untouched; the role-report test sends type 0 and expects the
        // channel call to log create=true.
        JSONObject role = new JSONObject().put("type", type).put("zoneid", "1").put("zoneName", "S1").put("roleName", "Hero")
                .put("roleid", "r9").put("currency", "100").put("roleVipLevel", "2").put("roleLevel", "30")
                .put("roleCreateTime", "1700000000").put("power", "999");
        // The role goes in as JSON text under "value", not as a nested object, so the report is
        // JSON holding a JSON string.
        return new JSONObject().put("key", key).put("value", role.toString()).toString();
    }

    private void loginGranted() {
        // With storage already granted, _login(1) does not wait on a permission request; the
        // switch-account test relies on this to get a login answer at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity._login(1);
    }

    @Test
    public void startFromSplashInitsTheChannel() {
        // Exactly one init answer, code "1", has arrived by the time Launcher.start returns.
        assertEquals(Arrays.asList("{\"code\":\"1\"}"), received("initCallback"));
    }

    @Test
    public void loginAsksForStorageThenSignsIn() throws Exception {
        activity._login(1);
        // Without storage permission, _login only asks for it; no login answer reaches the game
        // yet.
        assertTrue(received("loginCallback").isEmpty());
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        // Answering with the same request code and both permissions granted lets the login go on
        // to the channel, whose stub signs in this device's guest account.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, STORAGE,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        JSONObject login = last("loginCallback");
        assertEquals("1", login.getString("code"));
        // The game sees the channel uid with "@0" appended, as the switch-account test shows with
        // 42 becoming 42@0.
        assertTrue(login.getString("uid").endsWith("@0"));
        // The stub login passes no user name, and the game is expected to get the uid as uname in
        // its place.
        assertEquals(login.getString("uid"), login.getString("uname"));
        assertFalse(login.getString("session").isEmpty());
        // session is the stub's fresh token and deviceid the id Extend keeps for this device, so
        // neither is empty.
        assertFalse(login.getString("deviceid").isEmpty());
    }

    @Test
    public void loginCancelAndFailureReachTheGame() throws Exception {
        // Fired straight on the notifier MainActivity registered: a cancel reaches the game as
        // code "3", a failure as code "4".
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        assertEquals("3", last("loginCallback").getString("code"));
        QuickSDK.getInstance().getLoginNotifier().onFailed("-1", "refused");
        assertEquals("4", last("loginCallback").getString("code"));
    }

    @Test
    public void refusedStorageShowsDialogAndEitherButtonCancelsLogin() throws Exception {
        // Refusing only the first permission is enough to count as a refusal.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        activity._login(1);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Cleared so the later checks see only what the dialog's buttons start.
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(code, STORAGE, denied);
        // The negative button cancels the login (code "3") and opens nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(Arrays.asList("3"), codes());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(code, STORAGE, denied);
        // The positive button also cancels (a second "3", since codes() gathers every answer so
        // far), and opens this app's details page in system settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("3", "3"), codes());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.quick.rog", settings.getDataString());
    }

    /**
     * The "code" of every login answer received so far, in arrival order.
     */
    private static List<String> codes() throws Exception {
        List<String> codes = new ArrayList<>();
        for (String message : received("loginCallback")) {
            codes.add(new JSONObject(message).getString("code"));
        }
        return codes;
    }

    @Test
    public void logoutTellsTheGame() {
        activity._logout();
        // A logout reaches the game as the plain text "normal", not as JSON.
        assertEquals(Arrays.asList("normal"), received("logoutCallback"));
    }

    @Test
    public void switchedAccountLogsOutThenLogsInAtOnce() throws Exception {
        // A switch first logs the game out; the test then expects a granted login to end with an
        // answer carrying account 42's values rather than a stub guest's.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("42", "second", "token42"));
        assertEquals(Arrays.asList("normal"), received("logoutCallback"));

        loginGranted();
        JSONObject login = last("loginCallback");
        assertEquals("1", login.getString("code"));
        assertEquals("42@0", login.getString("uid"));
        assertEquals("second", login.getString("uname"));
        assertEquals("token42", login.getString("session"));
    }

    @Test
    public void rechargeIsUnpaidUntilTheChannelReportsPayment() throws Exception {
        // The role is reported first because the pay log is expected to name gameRoleID=r9 from
        // it.
        activity._sendDataReport(roleReport("quick", 1));
        assertTrue(activity._recharge(RECHARGE));
        // The Payment stub always answers through onFailed, and that first answer reaches the game
        // as code "2", meaning not yet paid.
        assertEquals("{\"code\":\"2\"}", received("rechargeCallback").get(0));
        String pay = quickSdkLog();
        assertTrue(pay, pay.contains("goodsName=Gems, goodsDesc=Gems, count=1, amount=6.0"));
        assertTrue(pay, pay.contains("gameRoleID=r9"));

        // A later success from the channel becomes code "0" carrying the platform order id; a
        // cancel after it becomes code "3".
        QuickSDK.getInstance().getPayNotifier().onSuccess("plat-7", "p1", "o1");
        JSONObject paid = last("rechargeCallback");
        assertEquals("0", paid.getString("code"));
        assertEquals("plat-7", paid.getString("platorderid"));
        QuickSDK.getInstance().getPayNotifier().onCancel("o1");
        assertEquals("3", last("rechargeCallback").getString("code"));
    }

    @Test
    public void rechargeWithBadJsonPaysNothing() {
        // An order holding only orderid gets no answer at all and never reaches the channel's pay
        // call.
        activity._recharge("{\"orderid\":\"o1\"}");
        assertTrue(received("rechargeCallback").isEmpty());
        assertFalse(quickSdkLog().contains("pay "));
    }

    @Test
    public void roleReportKeyedQuickReachesTheChannel() throws Exception {
        // A report under any key but "quick" is not passed to the channel.
        activity._sendDataReport(roleReport("other", 0));
        assertFalse(quickSdkLog().contains("setGameRoleInfo"));

        activity._sendDataReport(roleReport("quick", 0));
        String log = quickSdkLog();
        assertTrue(log, log.contains("setGameRoleInfo create=true {serverID=1, serverName=S1, gameRoleName=Hero, gameRoleID=r9"));
    }

    @Test
    public void exitGoesThroughTheChannel() {
        activity._exit();
        assertEquals(Arrays.asList("exit"), received("exitCallback"));
    }

    @Test
    public void lifecycleReachesTheChannel() throws Exception {
        // pause, stop, restart then runs start and resume again through the controller; newIntent
        // delivers the intent as to a running activity.
        main.pause().stop().restart();
        main.newIntent(new Intent("com.quick.rog.AGAIN"));
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        // No _login is called in this test, yet the last assertion expects a successful login
        // answer to have reached the game by the end of these calls.
        activity.onActivityResult(10101010, 1, null);
        main.destroy();
        String log = quickSdkLog();
        // "-1" is RESULT_OK; "Intent { act=..." is the start of Intent.toString, so the check only
        // needs that prefix.
        for (String call : new String[] {"onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent Intent { act=com.quick.rog.AGAIN",
                "onActivityResult 7 -1", "onDestroy"}) {
            assertTrue(call, log.contains(call));
        }
        assertEquals("1", last("loginCallback").getString("code"));
    }

    @Test
    public void deviceQueries() {
        // System info is model, SDK level and release joined by commas.
        assertEquals(Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE, activity._getSystemInfo());
        assertEquals("com.quick.rog", activity._getPackageName());
        assertEquals(217, activity._getChannelFlag());
    }

    @Test
    public void localUniqueIdIsWrittenOnceThenKept() throws Exception {
        // Mounting external storage lets the id file be written; the first call keeps its
        // argument, later calls return the kept value and ignore theirs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("first", activity._getLocalUniqueId("first"));
        File stored = new File(Environment.getExternalStorageDirectory(), "kingfishuuid.out");
        assertEquals("first", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
        assertEquals("first", activity._getLocalUniqueId("second"));
    }

    @Test
    public void bitmapBecomesPngBytes() {
        // Checks only the four-byte PNG signature at the start of the output.
        byte[] png = WSdkActivity.bmpToByteArray(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), true);
        assertEquals(Arrays.asList((byte) 0x89, (byte) 'P', (byte) 'N', (byte) 'G'),
                Arrays.asList(png[0], png[1], png[2], png[3]));
    }

    @Test
    public void rotationKeepsTheUnityViewAtItsFirstSize() {
        DisplayMetrics first = activity.getResources().getDisplayMetrics();
        int width = first.widthPixels;
        int height = first.heightPixels;
        // Adds the landscape qualifier; configurationChange then applies it to the running
        // activity.
        RuntimeEnvironment.setQualifiers("+land");
        main.configurationChange();
        // Robolectric recreates the activity unless its manifest entry says it handles the change
        // itself, so the same instance shows the change was handled in place.
        assertSame(activity, main.get());
        // Child 0 of the content view is the Unity view; its layout params are expected to hold
        // the pixel size read before rotation.
        ViewGroup.LayoutParams params = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(height, params.height);
    }

    /** The calls the Quick channel leaves empty still reach it, each under its own name, through the main-thread queue. */
    @Test
    public void emptyChannelCallsReachTheChannel() {
        final List<String> calls = new ArrayList<>();
        // Swaps in a platform that only records calls, so the test sees each entry point reach the
        // channel by name.
        WSdkPlatform.getInstance().init_wsdk(activity, new WSdkPlatform_Quick() {
            @Override public void init(Activity a, String s) { calls.add("init " + s); }
            @Override public void relogin() { calls.add("relogin"); }
            @Override public void initServer(String s) { calls.add("initServer " + s); }
            @Override public void getInventoryList(String s) { calls.add("getInventoryList " + s); }
            @Override public void rechargeSucc(String s) { calls.add("rechargeSucc " + s); }
            @Override public void submitRoleInfo(String s) { calls.add("submitRoleInfo " + s); }
            @Override public void regSocial(String s) { calls.add("regSocial " + s); }
            @Override public void sendMessageToSocial(String s) { calls.add("sendMessageToSocial " + s); }
            @Override public void extraFunction(String s) { calls.add("extraFunction " + s); }
        }, 217);
        activity._init("a");
        activity._relogin();
        activity._initServer("b");
        // These two return false here, before their channel calls have even run.
        assertFalse(activity._getInventoryList("c"));
        assertFalse(activity._rechargeSucc("d"));
        activity._submitRoleInfo("e");
        activity._regSocial("f");
        activity._sendMessageToSocial("g");
        activity._extraFunction("h");
        // Nothing has been recorded yet: each entry point only posted its channel call to the main
        // thread.
        assertTrue(calls.isEmpty());
        // Idling runs the posted calls in posting order, which the list below checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("init a", "relogin", "initServer b", "getInventoryList c", "rechargeSucc d", "submitRoleInfo e",
                "regSocial f", "sendMessageToSocial g", "extraFunction h"), calls);
    }
}
