/*
 * Hosts a cocos2d-x game activity that connects native game code to BDGameSDK login, payment, exit
 * and announcements, plus update checks, image cropping, analytics and local notifications. Static
 * entry points store their arguments in static fields and post a numeric message to uiHandler. Its
 * handleMessage runs on the main thread, where onCreate built it, and reads those fields to do the
 * UI or SDK work. Results go back to native code through native methods such as OnLoginEnd,
 * SetGameReLogin and SetNetType. onCreate must run before any entry point, since uiHandler,
 * mCommFunc and the SDK are set up there; the pause and exit paths reschedule local notifications.
 */
package com.tornetia.baidu;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.MyJniExport;
import com.MyUUID;
import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.tornetia.res.CommonFunction;
import com.tornetia.res.CommonInterface;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.update.UmengUpdateAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * ForceClose is the CommonInterface override; the rest of the class wires the SDK, the handler and
 * native callbacks together.
 */
public class RescueGirl extends Cocos2dxActivity implements CommonInterface{
	//应用ID
	public static final int    BDappid    = 0;
	//应用Key
	public static final String BDappkey   = "YOUR_BAIDU_APP_KEY";
	/***是否检测到登陆状态***/
	private static boolean s_gameLogin = false;

	private static UpdateManager mUpdateManager = null;
	/**
	 * Assigned in onCreate; every static entry point posts to it, so none may be called before
	 * onCreate has run.
	 */
	private static Handler uiHandler = null; 

	/**
	 * Read when message 1 is handled. Longer than one character selects UpdateManager; otherwise
	 * the check falls back to UmengUpdateAgent, limited to Wi-Fi.
	 */
	private static String mStrAddress = "";
	private static String mUrlAddress = "";
	private static String s_strClipString = "";
	/**
	 * Available memory in MB measured in onCreate; message 10086 subtracts the current figure from
	 * it to log memory used since start.
	 */
	private static long   mLeftMemory = 0;
	
	/**
	 * Set by CallLogin; when true, doLogin logs out an existing SDK session before logging in
	 * again.
	 */
	private static boolean mForceLogin = false;
	
	/**
	 * Price in whole units; buildOrderInfo multiplies by 100 for the cent field.
	 */
	private static int mPayMoney = 0;
	private static String mPayOrderID = "";
	private static String mPayDesc = "";
	private static String mPayProductName = "";
	
	private static String mRoleId = "";
	private static String mRoleName = "";
	private static String mRoleLevel = "";
	private static int    mServerId = 0;
	private static String mServerName = "";
	
	/**
	 * Created on the first crop request and reused by onActivityResult for the later crop steps.
	 */
	private static PicCut PicCutInstance = null;
	private static String PicCutTempPath = "";

	public void gotoNewPicCut(String strName) {
		if (PicCutInstance == null) {
			PicCutInstance = new PicCut(RescueGirl.this);
		}
		PicCutInstance.ShowPickDialog(strName);
	}

	/**
	 * Stores the path and posts message 402 so that gotoNewPicCut runs on the main thread; does
	 * nothing when no context exists.
	 */
	public static void PicCut(String strTempPath) {
		if (getContext() != null) {
			PicCutTempPath = strTempPath;
			Message msg = new Message();
			msg.what = 402;
			uiHandler.sendMessage(msg);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request 403 takes the picked image URI and 404 uses the PicCut.temp file, and both go on
		// to startPhotoZoom; 405 hands the cropped result to setPicToView. These assume an earlier
		// gotoNewPicCut created PicCutInstance.
		switch (requestCode) {
		case 403:
			if (data == null || "".equals(data)) {
				return;
			} else {
				Uri uri = data.getData();
				PicCutInstance.startPhotoZoom(uri);
			}

			break;
		case 404:
			if (PicCut.temp.exists()) {
				Uri uri = Uri.fromFile(PicCut.temp);
				PicCutInstance.startPhotoZoom(uri);
			}
			break;
		case 405:
			if (data == null || "".equals(data)) {
				return;
			} else {
				PicCutInstance.setPicToView(data);
			}
			break;
		}
		// Every request code that doesn't return early still reaches the superclass, so other
		// requests keep their default handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
	protected void onCreate(Bundle savedInstanceState){
		// Keeps the screen on for the whole activity; the flag is set before super.onCreate runs.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	super.onCreate(savedInstanceState);

		MyJniExport.s_context = getContext();
		MyJniExport.s_currentActivity = this;
		
		mUpdateManager = new UpdateManager(getContext());
		
		// Built here in onCreate so handleMessage runs on the main thread; each message code pairs
		// with one of the static entry points below.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what)  
				{  
				case 1:  
					if (mStrAddress.length() > 1) {
						mUpdateManager.checkUpdateInfo(mStrAddress);
					}else {
						UmengUpdateAgent.setUpdateOnlyWifi(true);
						UmengUpdateAgent.update(getContext());
					}

					break;
					
				case 2:
					doLogin();
					break;
					
				case 3:
					doPay();
					break;

				case 5:
					// Reuses the existing toast while the activity is alive, so repeated messages
					// update one toast instead of creating a new one each time.
					if (mToast != null && !isFinishing()) {
						mToast.setText(mToastText);
						mToast.show();
					}
					else
					{
						mToast = Toast.makeText(RescueGirl.this, mToastText, Toast.LENGTH_SHORT);
						mToast.show();
					}
					break;

				case 6:
					BDGameSDK.getAnnouncementInfo(RescueGirl.this);
					break;

				case 408:
					int iConnectType = CommonFunction.CheckNetWorkConnected(RescueGirl.getContext());
					SetNetType(iConnectType);
					Log.i("cocos2d-x", "iConnectedType = " + iConnectType);
					break;

				case 335:
					SubmitExtendData();
					break;

				case 10086:
					// 输出当前可用内存及启动以来消耗的内存(MB)
					try {
						ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();    
						ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE); 
						activityManager.getMemoryInfo(mi);  
						// Bytes to MB: 524288000 / 1048576 = 500; if 800 MB were free at start,
						// costMem logs 300.
						long availMem = mi.availMem / 1048576L;
						long costMem = mLeftMemory - availMem;
						Log.d("cocos2d-x"," availMem is " + availMem);
						Log.d("cocos2d-x"," costMem is " + costMem);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;		

				case 402:    //剪切图片
					gotoNewPicCut(PicCutTempPath);
					break;
				default:  
					break;  
				}   
			}	  
		};  
		
    	// Hands the device id to native code under the name uuid.
    	SetValueByName("uuid", MyUUID.getDeviceId(getContext()));
    	// The notification helpers check mCommFunc and skip their work until this line has run.
    	mCommFunc = new CommonFunction(this); 
    	try {
    		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();    
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE); 
			activityManager.getMemoryInfo(mi);  
			mLeftMemory = mi.availMem / 1048576L;
			Log.d("cocos2d-x"," availMem is " + mLeftMemory);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Init runs last so the SDK callbacks can post to the uiHandler created above.
		Init();
    }
    
	public void Init() {

		mActivityAnalytics = new ActivityAnalytics(this);
		
		mActivityAdPage = new ActivityAdPage(this, new ActivityAdPage.Listener(){
	        //当插页广告关闭时，执行onClose()回调方法
	        public void onClose(){
	        }
	    });
		
		BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
		//调用线上环境
		bdGameSDKSetting.setAppID(BDappid);
		bdGameSDKSetting.setAppKey(BDappkey);
		bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		//设定游戏横屏
		bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		// On success, posts message 6 to fetch the announcement, tells native code through
		// SDKInitOK, and only then registers the account-switch and session listeners. On failure
		// a toast is the only effect, and no listener is registered.
		BDGameSDK.init(this,bdGameSDKSetting, new IResponse<Void>(){
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				case 0:
					//初始化成功
					Message msg = new Message();
					msg.what = 6;
					uiHandler.sendMessage(msg);
					SDKInitOK();
					setSuspendWindowChangeAccountListener();
					setSessionInvalidListener();
					break;
				default:
					//初始化失败
					Toast.makeText(RescueGirl.this, "初始化失败", Toast.LENGTH_LONG).show();
					break;
				}
			}
		});
	}

	/**
	 * 悬浮窗账号切换响应函数
	 */
	private void setSuspendWindowChangeAccountListener() {
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>(){
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				// Code -21 re-logs the game when native code reports a login and otherwise starts
				// a fresh SDK login. Code 0 only triggers the game re-login, and any other code is
				// ignored.
				case -21:
					if(IsGameLoginOK()){
						SetGameReLogin();
					}else{
						doLogin();
					}
					break;
				case 0:
					if(IsGameLoginOK())
					{
						SetGameReLogin();
					}
					break;
				default:
					break;
				}
			}
		});
	}

	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				// Only code 0 reacts: it re-logs a logged-in game, or otherwise starts doLogin.
				case 0:
					if(IsGameLoginOK()){
						SetGameReLogin();
					}else{
						doLogin();
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	public void doLogin() {
		if (mForceLogin && BDGameSDK.isLogined()) {
			BDGameSDK.logout();
		}
		// Success passes the SDK uid, the access token and the uid again to OnLoginEnd, then shows
		// the float view. Cancel and every other code pass three empty strings.
		BDGameSDK.login(new IResponse<Void>(){
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				Log.i("cocos2d-x", "resultCode=" + resultCode + " resultDesc="+resultDesc);
				switch (resultCode) {
				case 0:
					String token = BDGameSDK.getLoginAccessToken();
					//登入成功
					OnLoginEnd(BDGameSDK.getLoginUid(),token,BDGameSDK.getLoginUid(),false);
					BDGameSDK.showFloatView(RescueGirl.this);
					break;
				case -20:
					//登陆取消
					OnLoginEnd("","","",false);
					break;
				default:
					//登陆错误
					OnLoginEnd("","","",false);
					break;
					
				}
			}
		});
	}
	
	private PayOrderInfo buildOrderInfo() {
		PayOrderInfo order = new PayOrderInfo();
		order.setCooperatorOrderSerial(mPayOrderID);//cp 订单号
		order.setProductName(mPayProductName);
		// Example: CallPay with 6 gives 600 in the cent field.
		order.setTotalPriceCent(mPayMoney * 100);//单位分
		order.setRatio(1);//兑换比例,即1元兑换多少游戏币
		order.setExtInfo(mPayDesc);//扩展字段
		return order;
	}

	public void doPay() {
		PayOrderInfo order = buildOrderInfo();
		if (null != order) {
			// The toast text follows the result code; a code outside the four listed leaves an
			// empty message.
			BDGameSDK.pay(order, null, new IResponse<PayOrderInfo>(){
				@Override
				public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
					String msg = "";
					switch (resultCode) {
					case 0:
						msg = "支付成功:" + resultDesc;
						break;
					case -31:
						msg = "支付失败" + resultDesc;
						break;
					case -30:
						msg = "支付取消";
						break;
					case -32:
						msg = "支付订单已提交";
						break;
					default:
						break;
					}
					Toast.makeText(RescueGirl.this.getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	public void SubmitExtendData() {
	}
	
	/**
	 * When the SDK reports the exit, pending notifications are replaced, the activity finishes,
	 * and the flag makes onDestroy kill the process.
	 */
	private void BDSdkExit() {
		BDGameSDK.gameExit(this, new OnGameExitListener() {
			@Override
			public void onGameExit() {
                Log.i("cocos2d-x", "UCGameSDK`exitSDK`call exitSDK");
                clearNotification();
              	showNotification();
              	finish();
				mShouldGameKillProcessExit = true;
			}
		});
	}
	
	CommonFunction mCommFunc = null;

	@Override
	public void ForceClose(String strMessage) {
		// Confirming the dialog follows the same path as the SDK exit: reschedule notifications,
		// finish, and mark the process to be killed in onDestroy.
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage(strMessage)
		.setPositiveButton("确定", 
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				clearNotification();
				showNotification();
				finish();
				mShouldGameKillProcessExit = true;
			}
        }
		)
		.show();
    }
	
	private boolean mShouldGameKillProcessExit = false;
	/**
	 * The flag is stored before message 2 is posted, so doLogin reads the new value.
	 */
	public static void CallLogin(boolean bForceLogin) {
		mForceLogin = bForceLogin;
		Message msg = new Message();
		msg.what = 2;
		uiHandler.sendMessage(msg);
	}
	
	static String mToastText = "";
	private void showToast(String text) {
		mToastText = text;
		Message msg = new Message();
		msg.what = 5;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Message 1 picks the updater from this address.
	 */
	public static void CheckUpdate(String strAddress) {
		 mStrAddress = strAddress;

		Message msg = new Message();
		msg.what = 1;
		uiHandler.sendMessage(msg);
	}
	
    /**
     * buildOrderInfo reads these fields when message 3 is handled, so the handler sees whatever
     * values are stored at that moment.
     */
    public static void CallPay(int iMoney,String orderID,String extInfo,String productName ) {
    	if (getContext() != null) {
    		mPayMoney = iMoney;
    		mPayOrderID = orderID;
    		mPayDesc = extInfo;
    		mPayProductName = productName;
    		
    		Message msg = new Message();
    		msg.what = 3;
    		uiHandler.sendMessage(msg);
    	}
    }
    
    /**
     * The level is stored as a string; message 335 is handled by SubmitExtendData.
     */
    public static void UploadInfo(int iRoleLevel,String sRoleId, String sRoleName) {
    	mRoleLevel = "" + iRoleLevel;
    	mRoleId = sRoleId;
    	mRoleName = sRoleName;
    	
    	Message msg = new Message();
		msg.what = 335;
		uiHandler.sendMessage(msg);
    }
    
    public static void UploadInfo2(int iserverId,String strName) {
    	mServerId = iserverId;
    	mServerName = strName;

    	Message msg = new Message();
		msg.what = 334;
		uiHandler.sendMessage(msg);
    }
    
    public static void UserCenter() {
    	if (getContext() == null) {
		}
    }
    
    public static void ShowBBS() {
    	if (getContext() == null) {
		}
    }

    @Override  
    public void finish() {    
        super.finish();  
        BDGameSDK.closeFloatView(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the game cancels the notifications scheduled when it was paused.
        clearNotification();
        BDGameSDK.onResume(this);
        UMGameAgent.onResume(this);
		mActivityAdPage.onResume();
		mActivityAnalytics.onResume();
    }

    @Override
    protected void onPause() {
    	// Clears before scheduling, so each pause leaves a single fresh set of notifications.
    	clearNotification();
    	showNotification();
        UMGameAgent.onPause(this);
        BDGameSDK.onPause(this);
        mActivityAdPage.onPause();
        mActivityAnalytics.onPause();
        super.onPause();
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is consumed and goes through the SDK exit flow instead of closing directly; menu
		// and other keys return false.
		if( keyCode == KeyEvent.KEYCODE_BACK)  {
			Log.i("cocos2d-x", "onback");
			BDSdkExit();
			ret = true;
		}else if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			Log.i("cocos2d-x", "onmenu");
			ret = false;
		}
		return ret;
	}
	
	@Override
	public void onDestroy() {
		mActivityAdPage.onDestroy();
		UMGameAgent.onKillProcess(getContext());
		super.onDestroy();
		// Only the two exit paths set this flag; posting the kill to mHandler defers it until
		// after onDestroy returns.
		if (mShouldGameKillProcessExit)
		{
			mHandler.post(new Runnable () {
				public void run () 
				{
					android.os.Process.killProcess(android.os.Process.myPid());				
				}
			});
		}
	}

	Handler mHandler = new Handler();
	
	Toast mToast = null;

	private ActivityAdPage mActivityAdPage = null;
	private ActivityAnalytics mActivityAnalytics = null;
	
	private void showNotification() {
		int iIndex = 0;
		// The type 3 value picks one of two texts by parity: 8 uses the first, 7 the second.
		int iGirlOverTime = GetActivityOpenTime(3);
		if (iGirlOverTime > 0) {
			String contentText = "(*^︹^*) 在酒吧等了你很久、很久… 亲爱的，你在哪里呀？";
			String contentText2 = "(>﹏<) 一个人在酒吧好害怕。亲爱的,真的不要人家了吗？";
			if ((iGirlOverTime % 2) == 0) {
				showNotification(iGirlOverTime, contentText, iIndex);
			} else {
				showNotification(iGirlOverTime, contentText2, iIndex);
			}
			
			iIndex += 1;
		}
		
		int iLeftTime = GetActivityOpenTime(1);
		if (iLeftTime > 0) {
			// Type 1 and 2 times above 5 fire 5 earlier: 600 becomes 595, while 3 stays 3.
			if (iLeftTime > 5) {
				iLeftTime -= 5;
			}
			String contentText = "↖(^ω^)↗《天团对决》活动马上开始啦！一大波奖励派发中！";
			showNotification(iLeftTime, contentText, iIndex);
			
			iIndex += 1;
		}
		
		iLeftTime = GetActivityOpenTime(2);
		if (iLeftTime > 0) {
			if (iLeftTime > 5) {
				iLeftTime -= 5;
			}
			String contentText = "奔跑天团VS极限天团，带领团队夺取胜利，赢得巨额奖励。等你来战！";
			showNotification(iLeftTime, contentText, iIndex);
			
			iIndex += 1;
		}
		
		// When none of the three scheduled anything, a default reminder is set with 6 * 3600 * 2 =
		// 43200.
		if (iIndex == 0) {
			String contentText = "亲, 无数女神等你解救,家里孩子嗷嗷待哺，快来看看吧！";
			showNotification(6 * 3600 * 2, contentText, iIndex);
			
			iIndex += 1;
		}
	}

	/**
	 * Non-positive times schedule nothing, and so does a null mCommFunc before onCreate has set
	 * it.
	 */
	private void showNotification(int iLeftTime, String contentText, int iIndex) {
		if (iLeftTime > 0 && mCommFunc != null) {
			mCommFunc.ShowLocalNotification(iLeftTime, contentText);
		}
	}

	private void clearNotification() {
		if (mCommFunc != null) {
			mCommFunc.ClearLocalNotification();
		}
	}

	/**
	 * Message 408 reads the connection type through CommonFunction and passes it to SetNetType.
	 */
	public static void CheckNetwork()
	{
		if (getContext() == null) 
			return;

		Message msg = new Message();
		msg.what = 408;
		uiHandler.sendMessage(msg);
	}
	
	/**
	 * Implemented in native code; Java calls these to report login, re-login, network type and SDK
	 * init, and to read activity times and login state.
	 */
	private static native void SetValueByName(String szName, String szValue);
	private static native void OnLoginEnd(String uid, String access_token, String expire_in, boolean bit_result);
	private static native void SetPause(boolean bPause);
	private static native void SetNetType(int iNetType);
	private static native void SetGameReLogin();
	private static native int  GetActivityOpenTime(int iActivityType);
	private static native boolean IsGameLoginOK();
	private static native void SetPerformanceLevel(int level);
	private static native void SDKInitOK();
}
