/*
 * Drives the game activity RescueGirl through Robolectric and checks two things: what it passes to
 * the game, read as log lines under the cocos2d-x tag, and what it does with the Baidu game SDK,
 * toasts, dialogs, alarms, notifications and started activities. BDGameSDK is steered and
 * inspected through public static fields (result codes, listeners, last order, float view). reset
 * puts these back after each test, along with the game.activity system properties. Work from the
 * game side is read only after told() has run the main looper's pending messages.
 */
package com.tornetia.baidu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.net.*;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.WindowManager;
import com.MyJniExport;
import com.MyUUID;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.sun.net.httpserver.HttpServer;
import com.umeng.update.UmengUpdateAgent;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class RescueGirlTest {
	/**
	 * Kept so that tests can drive the lifecycle (pause, resume, stop, destroy) after start.
	 */
	private ActivityController<RescueGirl> controller;

	private RescueGirl start() {
		controller = Robolectric.buildActivity(RescueGirl.class).setup();
		return controller.get();
	}

	/** What the game was told (the native stand-in's lines, tag cocos2d-x) since the last call. */
	static List<String> told() {
		// Idling first runs the messages queued on the main thread, so work posted there has
		// logged before the read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2d-x")) lines.add(item.msg);
		ShadowLog.clear();
		return lines;
	}

	private static String loginEnd() {
		String uid = BDGameSDK.getLoginUid();
		// The expected login line: the uid appears again in the expire field, and result is 0.
		return "OnLoginEnd uid=" + uid + " token=" + BDGameSDK.getLoginAccessToken() + " expire=" + uid + " result=0";
	}

	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RescueGirl.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type means no active network; any other type gives a connected network of
		// that type, for example TYPE_WIFI.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static List<ShadowAlarmManager.ScheduledAlarm> alarms(Activity game) {
		return shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** Seconds from now to each alarm, by its text. */
	private static Map<String, Long> alarmTexts(Activity game) {
		Map<String, Long> texts = new HashMap<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms(game)) {
			// Rounded seconds from now to each trigger time, keyed by the info extra. Two alarms
			// with the same text would fall into one entry.
			texts.put(shadowOf(alarm.operation).getSavedIntent().getStringExtra("info"), Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 1000.0));
		}
		return texts;
	}

	@After
	public void reset() {
		// Zero codes make SDK init and login succeed for the next test; -1 and -20 are the failing
		// and cancelled cases used below.
		BDGameSDK.initCode = BDGameSDK.loginCode = 0;
		BDGameSDK.logout();
		// These properties feed the notifications the activity schedules when it pauses.
		for (int i = 1; i <= 3; i++) System.clearProperty("game.activity." + i);
	}

	@Test
	public void startHandsTheDeviceIdToTheGameAndInitsTheSdk() {
		RescueGirl game = start();
		// The device id comes from MyUUID's preferences, so this call returns the same id the
		// activity already stored and handed over.
		String uuid = "SetValueByName uuid=" + MyUUID.getDeviceId(game);
		assertTrue(told().containsAll(Arrays.asList(uuid, "SDKInitOK")));
		assertNotEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertNotNull(BDGameSDK.sessionInvalidListener);

		BDGameSDK.initCode = -1;
		// Clearing the listener first lets assertNull prove that this failed start registered
		// none, while the uuid is still handed over and SDKInitOK is not.
		BDGameSDK.sessionInvalidListener = null;
		start();
		assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
		assertNull(BDGameSDK.sessionInvalidListener);
		List<String> told = told();
		assertTrue(told.contains(uuid));
		assertFalse(told.contains("SDKInitOK"));
	}

	@Test
	public void loginHandsUidAndTokenToTheGameAndShowsTheFloatView() {
		start();
		// false asks for a normal login, not a forced one.
		RescueGirl.CallLogin(false);
		assertTrue(told().contains(loginEnd()));
		assertTrue(BDGameSDK.floatViewShown);
	}

	@Test
	public void cancelledLoginGivesEmptyValuesAndOnlyAForcedOneLogsOutFirst() {
		start();
		RescueGirl.CallLogin(false);
		told();
		// -20 is the cancel case: the game gets an empty uid, token and expire with result 0, and
		// the earlier SDK login stays.
		BDGameSDK.loginCode = -20;
		RescueGirl.CallLogin(false);
		assertTrue(told().contains("OnLoginEnd uid= token= expire= result=0"));
		assertTrue(BDGameSDK.isLogined());
		// Only a forced login logs out of the SDK first.
		RescueGirl.CallLogin(true);
		told();
		assertFalse(BDGameSDK.isLogined());
	}

	@Test
	public void accountSwitchAndInvalidSessionRelogInALoggedInGameElseLogIn() {
		start();
		RescueGirl.CallLogin(false);
		told();
		// Two passes: code -21 goes to the account-switch listener, then code 0 goes to the
		// session-invalid listener.
		for (int code = -21; code <= 0; code += 21) {
			IResponse<Void> listener = code < 0 ? BDGameSDK.changeAccountListener : BDGameSDK.sessionInvalidListener;
			// On the first response, the game is told it is logged in and must relogin. The second
			// response logs in again and sends a fresh OnLoginEnd.
			listener.onResponse(code, "", null);
			assertEquals(Arrays.asList("IsGameLoginOK = 1", "SetGameReLogin"), told());
			listener.onResponse(code, "", null);
			assertTrue(told().contains(loginEnd()));
		}
	}

	@Test
	public void payOrdersCentsAtRatioOneAndToastsTheUnpaidAnswer() {
		start();
		// A price of 6 is expected to become 600 cents at ratio 1. The SDK's answer, unpaid, comes
		// back as a toast prefixed with 支付失败.
		RescueGirl.CallPay(6, "order1", "ext", "gems");
		told();
		assertEquals(600, BDGameSDK.lastOrder.getTotalPriceCent());
		assertEquals(1, BDGameSDK.lastOrder.getRatio());
		assertEquals("支付失败unpaid", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateDownloadsThePackageFromTheAddressAndStartsTheInstaller() throws Exception {
		RescueGirl game = start();
		// Port 0 picks a free port. The handler serves three known bytes so that the saved file
		// can be compared.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write("apk".getBytes());
			exchange.close();
		});
		server.start();
		RescueGirl.CheckUpdate("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
		told();
		// Pressing download in the confirm dialog starts the worker thread.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent installer = null;
		// Polls up to 100 times at 50 ms each, about 5 s. told() idles the main looper, so the
		// Handler post that opens the installer gets to run.
		for (int i = 0; i < 100 && installer == null; i++) {
			Thread.sleep(50);
			told();
			installer = shadowOf(game).getNextStartedActivity();
		}
		server.stop(0);
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals("apk", new String(Files.readAllBytes(new File(installer.getData().getPath()).toPath())));
		// The posted result must also have dismissed the progress dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void updateWithoutAnAddressAsksUmengOnWifiOnly() {
		start();
		int checks = UmengUpdateAgent.checks;
		network(ConnectivityManager.TYPE_MOBILE);
		// With an empty address, the check falls back to Umeng and runs only on wifi, so on mobile
		// the counter stays the same.
		RescueGirl.CheckUpdate("");
		told();
		assertEquals(checks, UmengUpdateAgent.checks);
		network(ConnectivityManager.TYPE_WIFI);
		RescueGirl.CheckUpdate("");
		told();
		assertEquals(checks + 1, UmengUpdateAgent.checks);
	}

	@Test
	public void checkNetworkTellsTheGameTheConnectionType() {
		start();
		int[] types = { -1, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE };
		// The loop index is also the expected code: 0 for no network, 1 for wifi and 2 for mobile,
		// matching CommonFunction.CheckNetWorkConnected.
		for (int told = 0; told < 3; told++) {
			network(types[told]);
			RescueGirl.CheckNetwork();
			assertTrue(told().contains("SetNetType " + told));
		}
	}

	@Test
	public void pictureCutPicksFromTheGalleryCropsAndSavesAtThePath() {
		RescueGirl game = start();
		File path = new File(game.getCacheDir(), "head.png");
		RescueGirl.PicCut(path.getPath());
		told();
		// Item 0 is the gallery (request 403). Its returned Uri is expected to go on to the crop
		// as request 405.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		ShadowActivity.IntentForResult crop = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(405, crop.requestCode);
		assertEquals("content://media/1", crop.intent.getDataString());
		// A 4x4 bitmap in the data extra is the cropped result, and it must be written as a
		// non-empty PNG at the path.
		shadowOf(game).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		assertTrue(path.length() > 0);
	}

	@Test
	public void pauseSchedulesTheGamesNotificationsAndResumeClearsThem() {
		System.setProperty("game.activity.3", "3601");
		System.setProperty("game.activity.1", "100");
		System.setProperty("game.activity.2", "3");
		RescueGirl game = start();
		controller.pause();
		// Three properties give three alarms with different texts. The value for game.activity.1
		// is not used unchanged: 100 goes in and 95 is expected.
		Map<String, Long> texts = alarmTexts(game);
		assertEquals(3, texts.size());
		assertEquals(3601L, (long) texts.get("(>﹏<) 一个人在酒吧好害怕。亲爱的,真的不要人家了吗？"));
		assertEquals(95L, (long) texts.get("↖(^ω^)↗《天团对决》活动马上开始啦！一大波奖励派发中！"));
		assertEquals(3L, (long) texts.get("奔跑天团VS极限天团，带领团队夺取胜利，赢得巨额奖励。等你来战！"));
		controller.resume();
		// Resuming must cancel every alarm that pausing set.
		assertTrue(alarms(game).isEmpty());

		// Calling reset() here clears the properties between the two phases of one test.
		reset();
		// At exactly 3600, a different text is expected than at 3601, so the switch lies between
		// those two values.
		System.setProperty("game.activity.3", "3600");
		controller.pause();
		assertEquals(Collections.singletonMap("(*^︹^*) 在酒吧等了你很久、很久… 亲爱的，你在哪里呀？", 3600L), alarmTexts(game));
		controller.resume();
		System.clearProperty("game.activity.3");
		controller.pause();
		// With no properties set, pausing schedules one default reminder at 43200 s, which is 12
		// hours.
		assertEquals(Collections.singletonMap("亲, 无数女神等你解救,家里孩子嗷嗷待哺，快来看看吧！", 43200L), alarmTexts(game));
	}

	@Test
	public void alarmShowsTheNotificationThatOpensTheGame() {
		RescueGirl game = start();
		controller.pause();
		// Fires the first alarm's saved intent by hand, as AlarmManager would.
		new AlarmBroadCastReceiver().onReceive(game, shadowOf(alarms(game).get(0).operation).getSavedIntent());
		// The notification is expected under id 1, the id that the first scheduled alarm carries
		// in its extras.
		Notification notification = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("亲, 无数女神等你解救,家里孩子嗷嗷待哺，快来看看吧！", notification.tickerText);
		assertEquals(RescueGirl.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * Shared ending for both exit paths: the activity is finishing and the float view is hidden,
	 * and once the lifecycle has run to destroy, the process must have been killed.
	 */
	private void assertEndsTheProcess(RescueGirl game) {
		assertTrue(game.isFinishing());
		assertFalse(BDGameSDK.floatViewShown);
		controller.pause().stop().destroy();
		told();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backExitsThroughTheSdkAndEndsTheProcess() {
		RescueGirl game = start();
		BDGameSDK.showFloatView(game);
		// Back is expected to be consumed (true) and to leave the one default reminder alarm
		// scheduled before the process ends.
		assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, alarms(game).size());
		assertEndsTheProcess(game);
	}

	@Test
	public void forceCloseOkFinishesAndEndsTheProcess() {
		RescueGirl game = start();
		BDGameSDK.showFloatView(game);
		// ForceClose is the CommonInterface call. Its dialog shows the message, and OK ends the
		// game.
		game.ForceClose("bye");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("bye", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		told();
		assertEndsTheProcess(game);
	}

	@Test
	public void showProgressShowsReplacesAndAnEmptyTextHides() {
		start();
		// Each told() lets the posted call run. A new text replaces the open dialog instead of
		// stacking a second one, and an empty text hides it.
		MyJniExport.ShowProgress("loading");
		told();
		Dialog first = ShadowDialog.getLatestDialog();
		MyJniExport.ShowProgress("again");
		told();
		Dialog second = ShadowDialog.getLatestDialog();
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		MyJniExport.ShowProgress("");
		told();
		assertFalse(second.isShowing());
	}

	@Test
	public void insertSmsHandsTheTextToTheSmsApp() {
		RescueGirl game = start();
		// Expects the intent MyUtility builds: smsto: as data and the text as sms_body.
		MyJniExport.InsertSMS("hello");
		told();
		Intent sms = shadowOf(game).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		assertEquals("hello", sms.getStringExtra("sms_body"));
	}
}
