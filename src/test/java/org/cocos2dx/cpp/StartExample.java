/*
 * Drives AppActivity under Robolectric and calls the Java entry points that the native game side
 * would call, printing each answer rather than asserting it. The U8SDK listener is set and the
 * local order server started before controller.setup(), so callbacks fired while the activity is
 * created are printed and pay requests have a server to reach. Calls whose effects are queued on
 * the main looper need an idle of the shadow looper before their result can be read. The pay step
 * also polls, because its answer can come back from another thread.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obsanix.sdkmjoywrapper.MJOYSdkWrapperForJava;
import com.seltetro.mzwsfsb.stub.PayOrderServer;
import com.sy.framework.platform.SYSDKPlatform;
import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8SDKJniCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the game's C++ side, which calls the JNI entry points, and prints every answer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
		U8SDK.getInstance().setSDKListener(new IU8SDKListener() {
			public void onResult(int code, String msg) {
				System.out.println("  U8SDK onResult " + code + " " + msg);
			}

			public void onLoginResult(String result) {
				System.out.println("  U8SDK onLoginResult " + result);
			}

			public void onLogout() {
				System.out.println("  U8SDK onLogout");
			}
		});
		// Listens at the host, port and path of PAY_Order_URL from the U8 SDK params; a second
		// start call returns at once, so the server is never bound twice.
		PayOrderServer.start(U8SDK.getInstance().getSDKParams().getString("PAY_Order_URL"));
		System.out.println("start AppActivity");
		// setup() takes the activity through create, start and resume, so everything after it
		// works with a live activity.
		controller.setup();

		System.out.println("getDeviceUUID: " + MJOYSdkWrapperForJava.getDeviceUUID());
		System.out.println("getOpid: " + MJOYSdkWrapperForJava.getOpid());
		System.out.println("isNeedInitSuccess: " + U8SDKJniCall.isNeedInitSuccess());
		System.out.println("isSupportMethod(login): " + U8SDKJniCall.isSupportMethod("login"));
		System.out.println("isSupportMethod(share): " + U8SDKJniCall.isSupportMethod("share"));
		System.out.println("login:");
		MJOYSdkWrapperForJava.login();
		System.out.println("submitRoleInfo(enterServer):");
		U8SDKJniCall.submitRoleInfo("{\"callType\":\"enterServer\",\"roleid\":\"r1\",\"rolename\":\"Ann\",\"rolelevel\":\"12\","
				+ "\"zoneid\":\"3\",\"zonename\":\"S3\",\"vip\":\"2\",\"balance\":\"100\",\"partyname\":\"\"}");
		// Runs what submitRoleInfo queued on the main looper, so getRoleInfo on the next line sees
		// the role info it set.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("  platform role: " + SYSDKPlatform.getInstance().getRoleInfo());
		System.out.println("isBindIdCard: " + U8SDKJniCall.isBindIdCard());
		System.out.println("u8Pay:");
		// ItemID 1001 is in the order server's product list, so the order lookup gets status 0 and
		// the 60元宝 product at price 6.
		MJOYSdkWrapperForJava.u8Pay("{\"ItemID\":\"1001\",\"ItemName\":\"60元宝\",\"Money\":\"6\",\"SID\":\"3\",\"CharID\":\"r1\","
				+ "\"CharName\":\"Ann\",\"ChargeType\":\"1\",\"GameID\":\"7\",\"UserID\":\"1\"}");
		// Polls at most 100 times at 50 ms, about 5 seconds, until the platform has recorded a pay
		// or a toast has shown. Each round idles the looper so that results posted back from a
		// background thread run. If neither comes, the loop ends and the line below prints nulls.
		for (int i = 0; i < 100 && SYSDKPlatform.getInstance().getLastPay() == null && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("  platform doPay: " + SYSDKPlatform.getInstance().getLastPay() + " toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("doSwitchAccount:");
		MJOYSdkWrapperForJava.doSwitchAccount();
		System.out.println("back press:");
		controller.get().onBackPressed();
		// Reads the newest AlertDialog, so the back press is expected to open one.
		System.out.println("  dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
