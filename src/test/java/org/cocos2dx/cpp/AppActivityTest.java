/*
 * Starts AppActivity under Robolectric and checks init, lifecycle forwarding, login, switching,
 * logout, exit and role info, plus the game's queries, through the listener results and
 * SYSDKPlatform. The other tests share its static helpers. start gives a fresh app with new
 * platform singletons, results records what the game would receive, waitFor polls while running
 * main-looper work, and lastLogin parses the newest login result.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;

import com.obsanix.sdkmjoywrapper.MJOYSdkWrapperForJava;
import com.sy.framework.platform.SYSDKPlatform;
import com.u8.sdk.BTimpl.U8ImplBT;
import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8SDKJniCall;
import com.u8.sdk.plugin.U8User;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	/** What U8SDK handed to the game's listener, one line a result. */
	public static final List<String> results = new ArrayList<String>();

	/** Drops the singletons' instances, which a new process does not have yet. */
	private static void forget(Class<?>... singletons) throws Exception {
		for (Class<?> singleton : singletons) {
			// Each class needs a static field named exactly instance, or getDeclaredField throws.
			// set(null, null) works only because that field is static.
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Starts the app as a new process does, with a platform that nobody has signed in to yet. */
	public static ActivityController<AppActivity> start() throws Exception {
		// U8SDK, UtilDeviceID and the app's preferences are not reset here, so the config and the
		// stored device id carry over. Only the listener is replaced.
		forget(SYSDKPlatform.class, U8ImplBT.class);
		results.clear();
		// Each result becomes one line: the code and message, login followed by the JSON, or
		// logout.
		U8SDK.getInstance().setSDKListener(new IU8SDKListener() {
			public void onResult(int code, String msg) {
				results.add(code + " " + msg);
			}

			public void onLoginResult(String result) {
				results.add("login " + result);
			}

			public void onLogout() {
				results.add("logout");
			}
		});
		// setup runs create, start, post-create and resume and then makes the activity visible, so
		// init and the first onStart and onResume all happen here.
		return Robolectric.buildActivity(AppActivity.class).setup();
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 200 tries of 25 ms each, about 5 s in all. Each round idles the main looper so
		// work posted there can run.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checking once more turns a timeout into a test failure.
		assertTrue(condition.call());
	}

	static JSONObject lastLogin() throws Exception {
		String last = results.get(results.size() - 1);
		assertTrue(last, last.startsWith("login "));
		// 6 is the length of "login ", so what remains is the JSON.
		return new JSONObject(last.substring(6));
	}

	@Test
	public void startHandsTheActivityToU8AndInitsThePlatform() throws Exception {
		AppActivity activity = start().get();
		assertSame(activity, AppActivity.s_instance);
		// Exactly one result with code 1 means init was reported once and nothing else has
		// happened yet.
		assertEquals("[1 初始化成功]", results.toString());
		assertTrue(U8ImplBT.getInstance().isInited());
		assertTrue(MJOYSdkWrapperForJava.getDeviceUUID().length() > 0);
	}

	@Test
	public void lifecycleReachesThePlatformPlugin() throws Exception {
		ActivityController<AppActivity> controller = start();
		// restart calls onRestart and then onStart, as the expected list shows. The first onStart
		// and onResume come from setup, and onCreate is not among the logged calls.
		controller.pause().stop().restart().resume().configurationChange(new Configuration()).pause().stop().destroy();
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SPluginWrapper")) {
			// Only the first word of each message, the callback name, is compared.
			calls.add(item.msg.split(" ")[0]);
		}
		assertEquals("[onStart, onResume, onPause, onStop, onRestart, onStart, onResume, onConfigurationChanged, onPause, onStop, onDestroy]",
				calls.toString());
	}

	@Test
	public void loginReportsTheAccountAndAgainOnceSignedIn() throws Exception {
		start();
		MJOYSdkWrapperForJava.login();
		JSONObject login = lastLogin();
		// The channel id and appid are fixed values. uid, userid and token must equal the
		// platform's signed-in user.
		assertEquals(456, login.getInt("u8sdk_channel_id"));
		assertEquals("10001", login.getString("appid"));
		assertEquals(SYSDKPlatform.getInstance().getUser().get("userId"), login.getString("uid"));
		assertEquals(SYSDKPlatform.getInstance().getUser().get("platformUserId"), login.getString("userid"));
		assertEquals(SYSDKPlatform.getInstance().getUser().get("token"), login.getString("token"));
		// Worked example: results end with "4 sid=;token={...}" followed by "login {...}", both
		// holding the same JSON text.
		assertEquals("4 sid=;token=" + login, results.get(results.size() - 2));

		results.clear();
		// Logging in again while signed in gives the same JSON and again just the two results, the
		// code 4 one and login.
		MJOYSdkWrapperForJava.login();
		assertEquals(login.toString(), lastLogin().toString());
		assertEquals(2, results.size());
	}

	@Test
	public void loginBeforeInitSignsInOnceInitIsDone() throws Exception {
		start();
		// Forgetting U8ImplBT after start loses its init, so login must first init and report it,
		// then sign in.
		forget(U8ImplBT.class);
		results.clear();
		MJOYSdkWrapperForJava.login();
		assertEquals("1 初始化成功", results.get(0));
		assertEquals("4 sid=;token=" + lastLogin(), results.get(1));
	}

	@Test
	public void switchAccountLogsOutThenLogsInANewAccount() throws Exception {
		start();
		MJOYSdkWrapperForJava.login();
		String first = lastLogin().getString("uid");
		results.clear();
		MJOYSdkWrapperForJava.doSwitchAccount();
		// A switch must report logout before the new login, and the new uid must differ from the
		// first.
		assertEquals("logout", results.get(0));
		assertNotEquals(first, lastLogin().getString("uid"));
	}

	@Test
	public void logoutIsReported() throws Exception {
		start();
		MJOYSdkWrapperForJava.login();
		results.clear();
		// Logging out straight through U8User reports only logout.
		U8User.getInstance().logout();
		assertEquals("[logout]", results.toString());
	}

	@Test
	public void backPressAsksToQuitAndCancelKeepsTheGame() throws Exception {
		ActivityController<AppActivity> controller = start();
		// Back goes to the channel's exit flow, which must show the quit question with its confirm
		// button.
		controller.get().onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The negative button must close the dialog and leave the activity running. The idle below
		// lets the dismiss run.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void roleInfoReachesThePlatformByCallType() throws Exception {
		start();
		String role = "{\"roleid\":\"r1\",\"rolename\":\"Ann\",\"rolelevel\":\"12\",\"zoneid\":\"3\",\"zonename\":\"S3\",\"vip\":\"2\",\"callType\":";
		U8SDKJniCall.submitRoleInfo(role + "\"createRole\"}");
		// The submit is not applied until the main looper runs, so right after it no role is set.
		assertEquals(null, SYSDKPlatform.getInstance().getRoleInfo());
		shadowOf(Looper.getMainLooper()).idle();
		// createRole marks the role as new, and vip 2 becomes roleVipLevel.
		assertEquals("1", SYSDKPlatform.getInstance().getRoleInfo().get("isNewRole"));
		assertEquals("2", SYSDKPlatform.getInstance().getRoleInfo().get("roleVipLevel"));

		// Three posted submits, then one idle. enterServer sets the role info with name Bea and
		// isNewRole 0, levelUp gives level 13, and changeName sets getRoleName to Cid while the
		// role info keeps Bea.
		U8SDKJniCall.submitRoleInfo(role.replace("Ann", "Bea") + "\"enterServer\"}");
		U8SDKJniCall.submitRoleInfo(role.replace("\"12\"", "\"13\"") + "\"levelUp\"}");
		U8SDKJniCall.submitRoleInfo(role.replace("Ann", "Cid") + "\"changeName\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", SYSDKPlatform.getInstance().getRoleInfo().get("isNewRole"));
		assertEquals("Bea", SYSDKPlatform.getInstance().getRoleInfo().get("roleName"));
		assertEquals(13, SYSDKPlatform.getInstance().getRoleLevel());
		assertEquals("Cid", SYSDKPlatform.getInstance().getRoleName());

		// After these direct calls the platform holds level 1 and an empty name.
		U8ImplBT.getInstance().roleLevelUpgrade();
		U8ImplBT.getInstance().roleNameUpdate();
		assertEquals(1, SYSDKPlatform.getInstance().getRoleLevel());
		assertEquals("", SYSDKPlatform.getInstance().getRoleName());
	}

	@Test
	public void gameQueriesAnswerFromTheChannelAndTheConfig() throws Exception {
		start();
		// The JNI answers use 1 for yes and 0 for no.
		assertEquals(1, U8SDKJniCall.isSupportMethod("switchLogin"));
		assertEquals(0, U8SDKJniCall.isSupportMethod("share"));
		assertEquals(1, U8SDKJniCall.isNeedInitSuccess());
		assertEquals("456", MJOYSdkWrapperForJava.getOpid());

		MJOYSdkWrapperForJava.login();
		// Nothing is bound after a plain login. The flag set on the platform shows up once the
		// switch signs in again.
		assertFalse(U8SDKJniCall.isBindIdCard());
		SYSDKPlatform.getInstance().setIdCardBound(true);
		MJOYSdkWrapperForJava.doSwitchAccount();
		assertTrue(U8SDKJniCall.isBindIdCard());

		String id = MJOYSdkWrapperForJava.getDeviceUUID();
		assertEquals(id, MJOYSdkWrapperForJava.getDeviceUUID());
		// A new start keeps the app's preferences, so the id stored by UtilDeviceID survives it.
		start();
		assertEquals(id, MJOYSdkWrapperForJava.getDeviceUUID());
	}
}
