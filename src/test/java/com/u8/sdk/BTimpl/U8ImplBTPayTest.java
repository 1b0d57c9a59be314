/*
 * Drives payments from the game's pay call through MJOYSdkWrapperForJava, U8ImplBT's checks and
 * PayOrderServer, ending at SYSDKPlatform, whose last pay request the tests read back. Before each
 * test the app starts fresh, signs in and submits a role, so the role fields of a pay can be
 * checked too. Pays finish later, so the tests poll U8ImplBT's pay state until it reads Finished.
 */
package com.u8.sdk.BTimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.obsanix.sdkmjoywrapper.MJOYSdkWrapperForJava;
import com.seltetro.mzwsfsb.stub.PayOrderServer;
import com.sy.framework.platform.SYSDKPlatform;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8SDKJniCall;
import com.u8.sdk.verify.PayRequestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppActivityTest;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class U8ImplBTPayTest {

	/**
	 * Money "6" and ChargeType "1" are the only fields with those exact quoted values, so the
	 * tests' replace calls on "\"6\"" or "\"1\"" change just that one field. "1001" is not
	 * touched, because its quotes do not surround 1 alone.
	 */
	private static final String ORDER = "{\"ItemID\":\"1001\",\"Money\":\"6\",\"SID\":\"3\",\"CharID\":\"r1\",\"CharName\":\"Ann\","
			+ "\"ChargeType\":\"1\",\"GameID\":\"7\"}";

	private AppActivity activity;

	@Before
	public void startWithRole() throws Exception {
		activity = AppActivityTest.start().get();
		// The order server listens at the URL the game config gives, so pay requests reach it.
		PayOrderServer.start(U8SDK.getInstance().getSDKParams().getString("PAY_Order_URL"));
		MJOYSdkWrapperForJava.login();
		// The vip value 2 sent here later appears in the pay as roleVipLevel, since the order
		// itself carries no vip.
		U8SDKJniCall.submitRoleInfo("{\"callType\":\"enterServer\",\"roleid\":\"r1\",\"rolename\":\"Ann\",\"zoneid\":\"3\",\"vip\":\"2\"}");
		// The role submission is posted to the main looper, and idling runs it before any pay
		// starts.
		shadowOf(activity.getMainLooper()).idle();
		// Clears the init and login results, so each test sees only what its own calls report.
		AppActivityTest.results.clear();
	}

	private void waitForPayFinished() throws Exception {
		AppActivityTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return U8ImplBT.getInstance().getPayState() == U8ImplBT.PayState.Finished;
			}
		});
	}

	@Test
	public void payAsksTheOrderServerThenThePlatform() throws Exception {
		MJOYSdkWrapperForJava.u8Pay(ORDER);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The dialog stays up from the start of the request until the pay is done.
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		waitForPayFinished();
		Map<String, String> pay = SYSDKPlatform.getInstance().getLastPay();
		assertEquals("1001", pay.get("productId"));
		// The product name is not in the order, so it must come from the order server's answer for
		// product 1001.
		assertEquals("60元宝", pay.get("productName"));
		assertEquals("6", pay.get("productPrice"));
		assertEquals("1", pay.get("productType"));
		// extendInfo begins with 456, the channel id also seen at login, then 3, the order's SID,
		// followed by a part the test does not fix.
		assertTrue(pay.get("extendInfo").startsWith("456-3-"));
		assertEquals("r1", pay.get("roleId"));
		assertEquals("Ann", pay.get("roleName"));
		assertEquals("2", pay.get("roleVipLevel"));
		assertFalse(progress.isShowing());

		SYSDKPlatform.getInstance().setPayPaid(true);
		// A second pay, with the platform set to report paid and ChargeType changed to 0, must
		// pass 0 through as productType.
		MJOYSdkWrapperForJava.u8Pay(ORDER.replace("\"1\"", "\"0\""));
		waitForPayFinished();
		assertEquals("0", SYSDKPlatform.getInstance().getLastPay().get("productType"));
	}

	@Test
	public void payBeforeAnyRoleInfoGoesOnWithAnEmptyRole() throws Exception {
		// A fresh start drops the role submitted before the test, and the login that follows signs
		// in on the new platform instance.
		AppActivityTest.start();
		MJOYSdkWrapperForJava.login();
		MJOYSdkWrapperForJava.u8Pay(ORDER);
		waitForPayFinished();
		assertEquals("1001", SYSDKPlatform.getInstance().getLastPay().get("productId"));
		// With no role info yet, the pay still goes through, carrying an empty roleId.
		assertEquals("", SYSDKPlatform.getInstance().getLastPay().get("roleId"));
	}

	@Test
	public void payIsRefusedWhilePendingAndForBadPriceNoInitOrNetwork() throws Exception {
		MJOYSdkWrapperForJava.u8Pay(ORDER);
		// The second call comes while the first is still pending. It is refused with a toast and
		// sends no result to the listener.
		MJOYSdkWrapperForJava.u8Pay(ORDER);
		assertEquals("正在支付中", ShadowToast.getTextOfLatestToast());
		waitForPayFinished();

		// Three refusals in turn: Money 0 gives code 11, the SDK state forced to initing gives
		// code 2, and a logged-in state with no active network gives code 0.
		MJOYSdkWrapperForJava.u8Pay(ORDER.replace("\"6\"", "\"0\""));
		U8ImplBT.getInstance().setState(U8ImplBT.SDKState.StateIniting);
		MJOYSdkWrapperForJava.u8Pay(ORDER);
		U8ImplBT.getInstance().setState(U8ImplBT.SDKState.StateLogined);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MJOYSdkWrapperForJava.u8Pay(ORDER);
		// Exactly three results means the completed pay and the pending refusal above reported
		// nothing.
		assertEquals(3, AppActivityTest.results.size());
		assertTrue(AppActivityTest.results.get(0).startsWith("11 "));
		assertTrue(AppActivityTest.results.get(1).startsWith("2 "));
		assertTrue(AppActivityTest.results.get(2).startsWith("0 "));
		// No refusal leaves the pay stuck in progress.
		assertEquals(U8ImplBT.PayState.Finished, U8ImplBT.getInstance().getPayState());
	}

	@Test
	public void anUnknownProductIsToldAndThePayEnds() throws Exception {
		// Product 9999 is unknown to the order server. The pay must end with the toast checked
		// below and never reach the platform.
		MJOYSdkWrapperForJava.u8Pay(ORDER.replace("1001", "9999"));
		waitForPayFinished();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("服务器扣款异常,可再次点击购买项重试:1"));
		assertNull(SYSDKPlatform.getInstance().getLastPay());
	}

	@Test
	public void orderRequestWithItsOwnCallback() throws Exception {
		final List<String> answers = new ArrayList<String>();
		PayRequestServer.PayRequestServerCallBack callback = new PayRequestServer.PayRequestServerCallBack() {
			public void onCallBack(String code, String mes, String json) {
				answers.add(code + " " + json);
			}
		};
		// A JSON array instead of an object is refused at once with false, and the later count of
		// exactly one answer shows its callback never ran.
		assertFalse(PayRequestServer.getInstance().requsetServerPayInfoWithCallBack(activity, "[1]", "", "456", callback));
		assertTrue(PayRequestServer.getInstance().requsetServerPayInfoWithCallBack(activity, "{\"product_id\":\"1002\"}", "", "456", callback));
		AppActivityTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answers.size() > 0;
			}
		});
		assertEquals(1, answers.size());
		// substring(2) skips the one-character code and its space, which leaves the order JSON.
		JSONObject order = new JSONObject(answers.get(0).substring(2));
		assertEquals(0, order.getInt("status"));
		assertEquals("300元宝", order.getString("productName"));
		// Asking only the order server never starts a platform pay.
		assertNull(SYSDKPlatform.getInstance().getLastPay());
	}
}
