/*
 * Shows a full-screen QR-code payment window for a game purchase and runs the server exchange
 * behind it. onCreate builds every view in code, then gets a user id (cached, or fetched from the
 * server), the server public key, and finally an order whose QR image is shown; each reply lands
 * in OnSuccess or OnFail, keyed by a request code, and each success starts the next request. After
 * the QR code appears, a result service is started with the serialized GameDetails, and a
 * GET_RESULT_CODE broadcast with the same trade number switches to a success or timeout panel.
 * mGameDetails is the state every step reads and fills, while chained view animations and timer
 * messages play a scanning demonstration.
 */
package com.syletor.funpayment.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.priravel.payment.httputils.JsonReqBase;
import com.priravel.payment.httputils.PaymentUserIdHttp;
import com.priravel.payment.httputils.ServiceKey;
import com.priravel.payment.httputils.TwoDCode;
import com.priravel.payment.service.ResultCodeService;
import com.priravel.payment.utils.ImageCache;
import com.priravel.payment.utils.PaymentAppUtils;
import com.priravel.payment.utils.Utils;
import com.priravel.payment.utils.ValueUtils;
import com.syletor.funpayment.model.EntityClass;
import com.syletor.funpayment.model.GameDetails;
import com.syletor.funpayment.model.JsonUtils;
import com.syletor.funpayment.model.OrderDetails;
import com.syletor.funpayment.ui.animation.MainAnimationUtils;
import com.syletor.funpayment.util.CommonUtils;
import com.syletor.funpayment.util.SharePreferenceUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity owning the payment UI; the views are fields so the network callbacks, the broadcast
 * receiver and the animation chain can update them after initUI has built them.
 */
public class PaymentOttActivity extends Activity {

	/**
	 * Log tag shared by every Log call in this class.
	 */
	static String TAG = "PaymentOttActivity";

	/**
	 * Order state shared by every step: filled from the launching intent, user id and time, then
	 * with the server key, the keys set by Utils.initRSAKey and the order details as each request
	 * succeeds; it is also put into the result service intent.
	 */
	private GameDetails mGameDetails;
	/**
	 * Stays null until read from SharePreferenceUtils under "uid" or returned by the user-id
	 * request; initData and the refresh handler branch on null to decide whether to request it
	 * again.
	 */
	private String User_Id;

	Button mBtnViewDetails;
	Button mBtnSucceed;
	Button mBtnRefresh;

	RelativeLayout mContainerDetails;
	RelativeLayout mContainerPayResult;
	RelativeLayout mContentWindow;

	ImageView mBackgItemShader;

	TextView mUserId;
	TextView mIxteBexOrderId;
	TextView mProductName;
	TextView mGameName;
	TextView mGameTotalfee;
	TextView mUserIdLable;
	TextView mIxteBexOrderIdLable;
	TextView mProductNameLable;
	TextView mProductDetail;
	TextView mGameTotalfeeLable;
	/**
	 * Read once in initApp and used only as the payload of the user-id request.
	 */
	private String devicesId;// 设备ID
	TextView mTradeStatus;
	TextView mTradeStatusLable;

	TextView mText2dCodeLoading;
	TextView mPayChannelName;

	/**
	 * Shows a bundled background picture until instanceImage hands it the order's picture URL,
	 * which it then loads through mImageLoader.
	 */
	NetworkImageView mImage2dCode;

	TextView mActionSweep2dCode;

	RelativeLayout mMainWindow;
	ImageView mLogoImg;
	TextView mPaymentTitle;
	View mDivision;
	ImageView mPhoneBackground;
	ImageView mPhoneDemostration;
	ImageView mPhoneDemostration2;
	ImageView mPhoneScreenShot;
	ImageView mPhoneScreenShot2;
	ImageView mPhoneScreenShotSweep;
	ImageView mImage2dCodeBackground;
	ImageView mImage2dCodeBackgroundUp;
	ImageView mImage2dCodeHint;

	ImageView mResultIcon;
	TextView mResultTxt;
	TextView mBackToGameLable;

	/**
	 * Holds the intent last used to start ResultCodeService from doAfterGet2DCode.
	 */
	private Intent startServiceIntent;

	/**
	 * Multiplier applied to every design-pixel size and margin in initUI; with 0.5 the 1776-wide
	 * root becomes 888 pixels. initApp must set it before initUI runs, or every size uses the
	 * default 1.0.
	 */
	private float mDipScale = 1.0f;// Params显示比例
	/**
	 * Passed together with a file name to the ValueUtils asset readers; initApp replaces the
	 * default with the value ValueUtils computes for this device.
	 */
	private int mValuesswXdp = 1080;// mValues  的选择参数
	private float mDensity = 1.0f;
	/**
	 * Cache and loader come from the PaymentAppUtils singleton; the loader feeds mImage2dCode and
	 * the cache is flushed on a background thread in clean.
	 */
	private ImageCache mImageCache;
	private ImageLoader mImageLoader;

	View mUserIdDivision;
	View mProductNameDivision;
	View mOrderDivision;
	View mProductDivision;

	RelativeLayout mRootView;
	RelativeLayout mSuperMainWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme is set before super.onCreate so the window is created translucent.
		setTheme(android.R.style.Theme_Translucent);
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is the last step of initUI;
		// called later, the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(2000, 2000);

		// Order matters: initApp computes mDipScale and the image loader that initUI relies on,
		// and initUI creates the views that initData and init write into.
		initApp();
		initUI();
		initData();

	}

	/**
	 * Gathers device-dependent values and shared helpers; nothing here touches views, so it can
	 * safely run before initUI.
	 */
	private void initApp() {
		// Initialises the shared PaymentAppUtils with the application context rather than the
		// activity, before its cache and loader are fetched below.
		PaymentAppUtils.getInstance().onCreate(getApplicationContext());
		mValuesswXdp = ValueUtils.getValuesswXdp(this);
		mDipScale = ValueUtils.getDisplayScale(this);// 比例

		mImageCache = PaymentAppUtils.getInstance().getImageCache();
		mImageLoader = PaymentAppUtils.getInstance().getImageLoader();
		mDensity = ValueUtils.getDensity(this);
		// Platform device identifier, read from secure settings; it only becomes the JSON body of
		// requestUserId.
		devicesId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The receiver is registered before any request starts, so it exists by the time the result
	 * service can broadcast. With a cached uid the order message is built from the launching
	 * intent, the uid and Utils.getTime, and the key request starts at once; without one,
	 * requestUserId runs and its success handler repeats that work later.
	 */
	private void initData() {
		registerReceiver();

		mGameDetails = new GameDetails();
		User_Id = new SharePreferenceUtils(this).getMessageFromSharePreferenceFile("uid");
		// A null uid sends control through requestUserId; OnSuccess then calls setOrderMessage and
		// getServicePublicKey itself.
		if (User_Id == null) {
			requestUserId();
		} else {
			mGameDetails.setOrderMessage(getIntent(), User_Id, Utils.getTime());
			Log.i(TAG, "payment---User_Id;" + User_Id);
			getServicePublicKey(mGameDetails);
			// The connectivity check only logs; the key request above has already been sent either
			// way.
			if (!Utils.isOnline(this)) {
				Log.e(TAG, "no networkInfo.isConnected");
			}
		}
		// Runs right away even while the uid request is pending, so the product, game and amount
		// come from whatever the new GameDetails holds at this point; setMessageShow refreshes
		// them later.
		init(mGameDetails);
	}

	/**
	 * Starts the intro fade of the main window, whose end launches the phone demonstration chain,
	 * writes the order fields into the views, collapses the details drawer and wires the details
	 * button to toggle it.
	 */
	private void init(GameDetails mGameDetails) {
		setAlpha(mSuperMainWindow);
		mProductName.setText(mGameDetails.getProductName());
		mGameName.setText(mGameDetails.getGameName());
		// The amount is shown with String.valueOf, so it appears exactly as getTotal_fee formats
		// it.
		mGameTotalfee.setText(String.valueOf(mGameDetails.getTotal_fee()));
		setMessageShow();
		Log.i(TAG, "getGameName=" + mGameDetails.getGameName()
				+ "getTotal_fee=" + mGameDetails.getTotal_fee());
		// The drawer starts hidden, so the check below always takes the else branch and sets the
		// collapsed icon.
		mContainerDetails.setVisibility(View.GONE);
		if (mContainerDetails.getVisibility() == View.VISIBLE) {
			setRightDrawable(mBtnViewDetails, new BitmapDrawable(ValueUtils
					.getAssetsBitmap(this, "icon_details.png")));
		} else {

			setRightDrawable(mBtnViewDetails, new BitmapDrawable(ValueUtils
					.getAssetsBitmap(this, "icon_not_details.png")));
		}


		// Toggles the drawer: when open it swaps to the collapsed icon, starts the 100 ms
		// fade-and-slide-out and hides it; when closed it makes it visible first so the 200 ms
		// fade-and-slide-in has a visible view to animate.
		mBtnViewDetails.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mContainerDetails.getVisibility() == View.VISIBLE) {
					setRightDrawable(
							mBtnViewDetails,
							new BitmapDrawable(ValueUtils.getAssetsBitmap(
									PaymentOttActivity.this,
									"icon_not_details.png")));
					setAlpha(mContainerDetails, 1, 0);
					mContainerDetails.setVisibility(View.GONE);
				} else {
					mContainerDetails.setVisibility(View.VISIBLE);
					setRightDrawable(mBtnViewDetails, new BitmapDrawable(
							ValueUtils.getAssetsBitmap(PaymentOttActivity.this,
									"icon_details.png")));
					setAlpha(mContainerDetails, 0, 1);

				}
			}
		});
		// Bundled picture that fills the QR slot until instanceImage supplies the order's URL.
		ValueUtils.readAssets(this, mImage2dCode, "icon_bg_2d_code.png");

		// The overlay's background is the ColorDrawable from setBackgroundColor in initUI; alpha
		// 200 out of 255 makes it partly see-through.
		mImage2dCodeBackgroundUp.getBackground().setAlpha(200);//透明度
	}

	/*
	 * UI
	 */
	void initUI() {

		//整体布局
		mRootView = new RelativeLayout(this);
		// Every view is built here with design-pixel sizes times mDipScale and linked by numeric
		// ids used in RelativeLayout rules; setContentView is the last step. The 1776-wide root
		// holds the 1204×832 main window at the top left and the details drawer placed to its
		// right.
		RelativeLayout.LayoutParams mRootViewParams = new RelativeLayout.LayoutParams(
				(int) (1776 * mDipScale),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mRootView.setLayoutParams(mRootViewParams);
		mRootView.setGravity(Gravity.CENTER);


		//主要内容的布局
		mSuperMainWindow = new RelativeLayout(this);
		// Fixed id so the drawer's RIGHT_OF rule can place it beside this window; RelativeLayout
		// rules resolve ids only among siblings of the same parent.
		mSuperMainWindow.setId(88880000);
		RelativeLayout.LayoutParams mSuperMainWindowParams = new RelativeLayout.LayoutParams(
				(int) (1204 * mDipScale),
				(int) (832 * mDipScale));
		mSuperMainWindowParams
				.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		mSuperMainWindowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		mSuperMainWindow.setLayoutParams(mSuperMainWindowParams);

		//内容布局——背景阴影。
		mBackgItemShader = new ImageView(this);
		// Shadow image fills the whole 1204×832 window and is added first, so mMainWindow draws
		// over it.
		RelativeLayout.LayoutParams mBackgItemShaderParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mBackgItemShaderParams
				.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		mBackgItemShaderParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		mBackgItemShader.setLayoutParams(mBackgItemShaderParams);
		mBackgItemShader.setScaleType(ImageView.ScaleType.FIT_XY);
		ValueUtils.readAssets(this, mBackgItemShader, mValuesswXdp,
				"item_focused_up.9.png");

		//内容布局——主要内容的布局
		mMainWindow = new RelativeLayout(this);
		RelativeLayout.LayoutParams mMainWindowParams = new RelativeLayout.LayoutParams(
				(int) (1088 * mDipScale),
				(int) (716 * mDipScale));
		// Inset of 58 left and 39 top: 58 + 1088 = 1146 of 1204 wide and 39 + 716 = 755 of 832
		// high, leaving the shadow visible as a border.
		mMainWindowParams.leftMargin = (int) (58 * mDipScale);
		mMainWindowParams.topMargin = (int) (39 * mDipScale);
		mMainWindowParams
				.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		mMainWindowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		mMainWindow.setBackgroundColor(Color.rgb(28, 28, 28));
		mMainWindow.setLayoutParams(mMainWindowParams);

		mLogoImg = new ImageView(this);
		RelativeLayout.LayoutParams mLogoParams = new RelativeLayout.LayoutParams(
				(int) (211 * mDipScale),
				(int) (58 * mDipScale));
		mLogoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT
				, RelativeLayout.TRUE);
		mLogoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP
				, RelativeLayout.TRUE);
		mLogoParams.topMargin = (int) (40 * mDipScale);
		mLogoParams.leftMargin = (int) (36 * mDipScale);
		mLogoImg.setLayoutParams(mLogoParams);
		ValueUtils.readAssets(this, mLogoImg, mValuesswXdp, "logo.png");

		mPaymentTitle = new TextView(this);
		// Id used by mDivision's BELOW rule so the divider sits under the title.
		mPaymentTitle.setId(88880001);
		RelativeLayout.LayoutParams mPaymentTitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mPaymentTitleParams
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mPaymentTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		mPaymentTitleParams.rightMargin = (int) (36 * mDipScale);
		mPaymentTitleParams.topMargin = (int) (40 * mDipScale);
		mPaymentTitle.setLayoutParams(mPaymentTitleParams);
		mPaymentTitle
				.setText("使用手机支付宝钱包支付");
		mPaymentTitle.setTextColor(Color.rgb(102, 102, 102));
		// Text sizes are design values scaled by ValueUtils.getTextScale rather than mDipScale.
		mPaymentTitle.setTextSize(48 * ValueUtils.getTextScale(this));

		mDivision = new View(this);
		mDivision.setId(88880002);
		mDivision.setBackgroundColor(Color.rgb(102, 102, 102));
		// The divider is one pixel high whatever mDipScale is, so it never rounds down to zero.
		RelativeLayout.LayoutParams mDivisionParams = new RelativeLayout.LayoutParams(
				(int) (1088 * mDipScale),
				1);
		mDivisionParams
				.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		mDivisionParams.topMargin = (int) (36 * mDipScale);
		mDivisionParams.addRule(RelativeLayout.BELOW, 88880001);
		mDivision.setLayoutParams(mDivisionParams);

		mContentWindow = new RelativeLayout(this);
		RelativeLayout.LayoutParams mContentLayoutParams = new RelativeLayout.LayoutParams(
				(int) (1088 * mDipScale),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mContentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		// Content sits under the divider; mContainerPayResult is also placed BELOW the divider,
		// and the two panels are swapped by visibility and scale animation.
		mContentLayoutParams.addRule(RelativeLayout.BELOW, 88880002);
		mContentLayoutParams.topMargin = (int) (39 * mDipScale);
		mContentWindow.setLayoutParams(mContentLayoutParams);
		mContentWindow.setBackgroundColor(Color.rgb(28, 28, 28));

		mImage2dCode = new NetworkImageView(this);
		mImage2dCode.setId(88880003);
		RelativeLayout.LayoutParams mImage2dCodeParams = new RelativeLayout.LayoutParams(
				(int) (300 * mDipScale),
				(int) (300 * mDipScale));
		// A left margin of 395 puts the 300-wide QR square between the phone picture, which starts
		// at 81 and is 230 wide, and the order text on its right.
		mImage2dCodeParams.leftMargin = (int) (395 * mDipScale);
		mImage2dCodeParams.topMargin = (int) (10 * mDipScale);
		mImage2dCode.setLayoutParams(mImage2dCodeParams);
		mImage2dCode.setBackgroundColor(Color.WHITE);

		mImage2dCodeBackgroundUp = new ImageView(this);
		// The overlay reuses the very same LayoutParams object as mImage2dCode, so both get
		// identical size and position; changing those params moves both views.
		mImage2dCodeBackgroundUp.setLayoutParams(mImage2dCodeParams);
		mImage2dCodeBackgroundUp.setBackgroundColor(Color.rgb(162, 196, 127));
		mImage2dCodeBackgroundUp.setVisibility(View.GONE);

		mImage2dCodeBackground = new ImageView(this);
		mImage2dCodeBackground.setId(88880004);
		RelativeLayout.LayoutParams mImage2dCodeBackgroundParams = new RelativeLayout.LayoutParams(
				(int) (300 * mDipScale),
				(int) (148 * mDipScale));
		mImage2dCodeBackgroundParams.leftMargin = (int) (395 * mDipScale);
		mImage2dCodeBackgroundParams.addRule(RelativeLayout.BELOW, 88880003);
		mImage2dCodeBackground.setLayoutParams(mImage2dCodeBackgroundParams);
		// Grey strip right under the QR square (BELOW 88880003); the hint icon and the captions
		// are positioned against its id.
		mImage2dCodeBackground.setBackgroundColor(Color.rgb(102, 102, 102));

		mImage2dCodeHint = new ImageView(this);
		mImage2dCodeHint.setId(88880005);
		RelativeLayout.LayoutParams mImage2dCodeHintParams = new RelativeLayout.LayoutParams(
				(int) (61 * mDipScale),
				(int) (61 * mDipScale));
		// The hint icon sits 24 units inside the strip's top-left corner.
		mImage2dCodeHintParams.addRule(RelativeLayout.ALIGN_LEFT, 88880004);
		mImage2dCodeHintParams.addRule(RelativeLayout.ALIGN_TOP, 88880004);
		mImage2dCodeHintParams.leftMargin = (int) (24 * mDipScale);
		mImage2dCodeHintParams.topMargin = (int) (24 * mDipScale);

		mImage2dCodeHint.setLayoutParams(mImage2dCodeHintParams);
		ValueUtils.readAssets(this, mImage2dCodeHint, "icon_2d_code.png");
		// INVISIBLE keeps the icon in layout, so the loading text, channel name and scan caption
		// that align to it have a fixed anchor before showScanHint reveals it.
		mImage2dCodeHint.setVisibility(View.INVISIBLE);

		mText2dCodeLoading = new TextView(this);
		RelativeLayout.LayoutParams mText2dCodeLoadingParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mText2dCodeLoadingParams
				.addRule(RelativeLayout.ALIGN_LEFT, 88880005);
		// Aligned left with the hint icon plus 20, and to the strip's top plus 32, matching the
		// channel name's vertical position.
		mText2dCodeLoadingParams.addRule(RelativeLayout.ALIGN_TOP, 88880004);
		mText2dCodeLoadingParams.leftMargin = (int) (20 * mDipScale);
		mText2dCodeLoadingParams.topMargin = (int) (32 * mDipScale);
		mText2dCodeLoading.setLayoutParams(mText2dCodeLoadingParams);
		mText2dCodeLoading.setText("加载中....");
		mText2dCodeLoading.setTextColor(Color.WHITE);
		mText2dCodeLoading.setTextSize(28 * ValueUtils.getTextScale(this));

		mPayChannelName = new TextView(this);
		mPayChannelName.setId(88880006);
		RelativeLayout.LayoutParams mPayChannelNameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mPayChannelNameParams.addRule(RelativeLayout.ALIGN_TOP, 88880004);
		// The channel name sits right of the hint icon, in the same row as the loading text that
		// it replaces once the QR code is ready.
		mPayChannelNameParams.addRule(RelativeLayout.RIGHT_OF, 88880005);
		mPayChannelNameParams.leftMargin = (int) (20 * mDipScale);
		mPayChannelNameParams.topMargin = (int) (32 * mDipScale);
		mPayChannelName.setLayoutParams(mPayChannelNameParams);
		mPayChannelName.setText("使用支付宝");
		mPayChannelName.setTextColor(Color.WHITE);
		mPayChannelName.setTextSize(28 * ValueUtils.getTextScale(this));
		mPayChannelName.setVisibility(View.GONE);

		mActionSweep2dCode = new TextView(this);
		RelativeLayout.LayoutParams mActionSweep2dCodeParams = new RelativeLayout.LayoutParams(
				(int) (300 * mDipScale),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mActionSweep2dCodeParams.addRule(RelativeLayout.ALIGN_LEFT, 88880005);
		// Placed below the channel name; it and the channel name stay hidden until showScanHint.
		mActionSweep2dCodeParams.addRule(RelativeLayout.BELOW, 88880006);
		mActionSweep2dCodeParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		mActionSweep2dCodeParams.topMargin = (int) (20 * mDipScale);

		mActionSweep2dCode.setLayoutParams(mActionSweep2dCodeParams);
		mActionSweep2dCode.setText("扫描二维码完成支付");
		mActionSweep2dCode.setTextColor(Color.WHITE);
		mActionSweep2dCode.setTextSize(28 * ValueUtils.getTextScale(this));
		mActionSweep2dCode.setVisibility(View.GONE);

		mPhoneBackground = new ImageView(this);
		mPhoneBackground.setId(88880007);
		RelativeLayout.LayoutParams mPhoneBackgroundParams = new RelativeLayout.LayoutParams(
				(int) (230 * mDipScale),
				(int) (480 * mDipScale));
		mPhoneBackgroundParams
				.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		mPhoneBackgroundParams.topMargin = (int) (8 * mDipScale);
		mPhoneBackgroundParams.leftMargin = (int) (81 * mDipScale);
		mPhoneBackground.setLayoutParams(mPhoneBackgroundParams);
		// Phone frame 230×480 at left 81; the screenshots, indicators and scan hint below are all
		// positioned relative to its top-left corner through ALIGN_LEFT and ALIGN_TOP on id
		// 88880007.
		ValueUtils.readAssets(this, mPhoneBackground, "icon_phone.png");

		mPhoneScreenShot = new ImageView(this);
		RelativeLayout.LayoutParams mPhoneScreenShotParams = new RelativeLayout.LayoutParams(
				(int) (197 * mDipScale),
				(int) (348 * mDipScale));
		mPhoneScreenShotParams.addRule(RelativeLayout.ALIGN_LEFT, 88880007);
		mPhoneScreenShotParams.addRule(RelativeLayout.ALIGN_TOP, 88880007);
		// Screenshots are inset 17 and 68 inside the frame.
		mPhoneScreenShotParams.topMargin = (int) (68 * mDipScale);
		mPhoneScreenShotParams.leftMargin = (int) (17 * mDipScale);
		mPhoneScreenShot.setLayoutParams(mPhoneScreenShotParams);
		ValueUtils.readAssets(this, mPhoneScreenShot,
				"screenshoico_phone_1.png");

		mPhoneDemostration = new ImageView(this);
		RelativeLayout.LayoutParams mPhoneDemostrationParams = new RelativeLayout.LayoutParams(
				(int) (30 * mDipScale),
				(int) (30 * mDipScale));
		mPhoneDemostrationParams.addRule(RelativeLayout.ALIGN_LEFT, 88880007);
		mPhoneDemostrationParams.addRule(RelativeLayout.ALIGN_TOP, 88880007);
		mPhoneDemostrationParams.leftMargin = (int) (150 * mDipScale);
		// The indicator starts at 150,300 within the frame; setTranslate moves it by -3.5 of its
		// widths and -6.5 of its heights, which for this 30×30 view is -105 and -195 design
		// pixels, ending near 45,105.
		mPhoneDemostrationParams.topMargin = (int) (300 * mDipScale);
		mPhoneDemostration.setLayoutParams(mPhoneDemostrationParams);
		ValueUtils.readAssets(this, mPhoneDemostration, "icon_indicate.png");

		mPhoneScreenShot2 = new ImageView(this);
		RelativeLayout.LayoutParams mPhoneScreenShot2Params = new RelativeLayout.LayoutParams(
				(int) (197 * mDipScale),
				(int) (348 * mDipScale));
		mPhoneScreenShot2Params.addRule(RelativeLayout.ALIGN_LEFT, 88880007);
		mPhoneScreenShot2Params.addRule(RelativeLayout.ALIGN_TOP, 88880007);
		mPhoneScreenShot2Params.leftMargin = (int) (17 * mDipScale);
		mPhoneScreenShot2Params.topMargin = (int) (68 * mDipScale);
		mPhoneScreenShot2.setLayoutParams(mPhoneScreenShot2Params);
		ValueUtils.readAssets(this, mPhoneScreenShot2,
				"screenshoico_phone_2.png");
		// Takes the first screenshot's place at the same spot when setTranslate's animation ends.
		mPhoneScreenShot2.setVisibility(View.GONE);

		mPhoneScreenShotSweep = new ImageView(this);
		RelativeLayout.LayoutParams mPhoneScreenShotSweepParams = new RelativeLayout.LayoutParams(
				(int) (290 * mDipScale),
				(int) (290 * mDipScale));
		mPhoneScreenShotSweepParams.addRule(RelativeLayout.ALIGN_LEFT, 88880007);
		mPhoneScreenShotSweepParams.addRule(RelativeLayout.ALIGN_TOP, 88880007);
		mPhoneScreenShotSweepParams.leftMargin = (int) (55 * mDipScale);
		mPhoneScreenShotSweepParams.topMargin = (int) (25 * mDipScale);
		mPhoneScreenShotSweep.setLayoutParams(mPhoneScreenShotSweepParams);
		ValueUtils.readAssets(this, mPhoneScreenShotSweep,
				"icon_scan_hint.png");
		// Revealed by handler message 1, which slides it in from the left.
		mPhoneScreenShotSweep.setVisibility(View.GONE);

		mPhoneDemostration2 = new ImageView(this);
		RelativeLayout.LayoutParams mPhoneDemostration2Params = new RelativeLayout.LayoutParams(
				(int) (30 * mDipScale),
				(int) (30 * mDipScale));
		mPhoneDemostration2Params.addRule(RelativeLayout.ALIGN_LEFT, 88880007);
		mPhoneDemostration2Params.addRule(RelativeLayout.ALIGN_TOP, 88880007);
		// A left margin of 230 equals the frame width, so the second indicator sits at the phone's
		// right edge; message 2 shows it and message 3 fades it out.
		mPhoneDemostration2Params.leftMargin = (int) (230 * mDipScale);
		mPhoneDemostration2Params.topMargin = (int) (170 * mDipScale);
		mPhoneDemostration2.setLayoutParams(mPhoneDemostration2Params);
		ValueUtils.readAssets(this, mPhoneDemostration2, "icon_indicate.png");
		mPhoneDemostration2.setVisibility(View.GONE);


		mGameName = new TextView(this);
		mGameName.setId(88880008);
		RelativeLayout.LayoutParams mGameNameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Game name and amount stand to the right of the QR square (id 88880003).
		mGameNameParams.addRule(RelativeLayout.RIGHT_OF, 88880003);
		mGameNameParams.leftMargin = (int) (62 * mDipScale);
		mGameNameParams.topMargin = (int) (124 * mDipScale);
		mGameName.setLayoutParams(mGameNameParams);
		mGameName.setText("Gamename");
		mGameName.setTextColor(Color.rgb(102, 102, 102));
		mGameName.setTextSize(28 * ValueUtils.getTextScale(this));

		mGameTotalfeeLable = new TextView(this);
		mGameTotalfeeLable.setId(88880009);
		RelativeLayout.LayoutParams mGameTotalfeeLableParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mGameTotalfeeLableParams.addRule(RelativeLayout.RIGHT_OF, 88880003);
		// The amount label sits below the game name; the amount value then aligns to its right and
		// bottom edge.
		mGameTotalfeeLableParams.addRule(RelativeLayout.BELOW, 88880008);
		mGameTotalfeeLableParams.leftMargin = (int) (62 * mDipScale);
		mGameTotalfeeLableParams.topMargin = (int) (52 * mDipScale);
		mGameTotalfeeLable.setLayoutParams(mGameTotalfeeLableParams);
		mGameTotalfeeLable.setText("支付金额：");
		mGameTotalfeeLable.setTextColor(Color.rgb(102, 102, 102));
		mGameTotalfeeLable.setTextSize(28 * ValueUtils.getTextScale(this));

		mGameTotalfee = new TextView(this);
		RelativeLayout.LayoutParams mGameTotalfeeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mGameTotalfeeParams.addRule(RelativeLayout.RIGHT_OF, 88880009);
		mGameTotalfeeParams.addRule(RelativeLayout.ALIGN_BOTTOM, 88880009);
		mGameTotalfee.setLayoutParams(mGameTotalfeeParams);
		mGameTotalfee.setText("0.01");
		mGameTotalfee.setTextColor(Color.rgb(102, 102, 102));
		mGameTotalfee.setTextSize(28 * ValueUtils.getTextScale(this));

		mBtnViewDetails = new Button(this);
		RelativeLayout.LayoutParams mBtnViewDetailsParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				(int) (64 * mDipScale));
		mBtnViewDetailsParams.addRule(RelativeLayout.RIGHT_OF, 88880003);
		mBtnViewDetailsParams.addRule(RelativeLayout.BELOW, 88880009);
		mBtnViewDetailsParams.leftMargin = (int) (80 * mDipScale);
		mBtnViewDetailsParams.topMargin = (int) (90 * mDipScale);
		// Besides RIGHT_OF and BELOW, the button also carries CENTER_IN_PARENT; RelativeLayout
		// combines these rules when measuring.
		mBtnViewDetailsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mBtnViewDetails.setSingleLine();
		mBtnViewDetails.setPadding(9, 0, 0, 0);
		mBtnViewDetails.setLayoutParams(mBtnViewDetailsParams);
		// Background read through the mValuesswXdp-aware reader, while the arrow on the right
		// comes from setRightDrawable in init.
		mBtnViewDetails.setBackgroundDrawable(new BitmapDrawable(ValueUtils
				.getAssetsBitmap(this, mValuesswXdp, "icon_not_select.png")));
		mBtnViewDetails.setText("查看详情");
		mBtnViewDetails.setTextColor(Color.WHITE);
		mBtnViewDetails.setTextSize(30 * ValueUtils.getTextScale(this));

		// Focusable in touch mode so the button can hold focus and be clicked through key events
		// on this screen.
		mBtnViewDetails.setFocusable(true);
		mBtnViewDetails.setFocusableInTouchMode(true);

		// RelativeLayout draws children in add order: the grey strip, the overlay and then the QR
		// image on top, and the screenshots after the phone frame so they appear over it.
		mContentWindow.addView(mBtnViewDetails);
		mContentWindow.addView(mGameTotalfee);
		mContentWindow.addView(mGameTotalfeeLable);
		mContentWindow.addView(mGameName);
		mContentWindow.addView(mPhoneBackground);
		mContentWindow.addView(mImage2dCodeBackground);
		mContentWindow.addView(mImage2dCodeBackgroundUp);
		mContentWindow.addView(mImage2dCode);
		mContentWindow.addView(mImage2dCodeHint);
		mContentWindow.addView(mText2dCodeLoading);
		mContentWindow.addView(mPayChannelName);
		mContentWindow.addView(mActionSweep2dCode);
		mContentWindow.addView(mPhoneScreenShot);
		mContentWindow.addView(mPhoneDemostration);
		mContentWindow.addView(mPhoneScreenShot2);
		mContentWindow.addView(mPhoneScreenShotSweep);
		mContentWindow.addView(mPhoneDemostration2);

		// Starts GONE; resultCodeAnimation fills it with success or timeout content and scales it
		// in over the content panel.
		mContainerPayResult = new RelativeLayout(this);
		RelativeLayout.LayoutParams mContainerPayResultParams = new RelativeLayout.LayoutParams(
				(int) (1088 * mDipScale),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mContainerPayResultParams.leftMargin = (int) (58 * mDipScale);
		mContainerPayResultParams.topMargin = (int) (39 * mDipScale);
		mContainerPayResultParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		mContainerPayResultParams.addRule(RelativeLayout.BELOW, 88880002);
		mContainerPayResult.setLayoutParams(mContainerPayResultParams);
		mContainerPayResult.setBackgroundColor(Color.rgb(28, 28, 28));
		mContainerPayResult.setVisibility(View.GONE);

		mResultIcon = new ImageView(this);
		// Same id as mGameTotalfeeLable, but in another parent; mResultTxt's RIGHT_OF rule is
		// resolved among mContainerPayResult's children, so it finds this icon.
		mResultIcon.setId(88880009);
		RelativeLayout.LayoutParams mResultIconParams = new RelativeLayout.LayoutParams(
				(int) (60 * mDipScale),
				(int) (60 * mDipScale));
		mResultIconParams.leftMargin = (int) (350 * mDipScale);
		mResultIconParams.topMargin = (int) (120 * mDipScale);
		ValueUtils.readAssets(this, mResultIcon, mValuesswXdp,
				"icon_succeed.png");
		mResultIcon.setLayoutParams(mResultIconParams);

		mResultTxt = new TextView(this);
		mResultTxt.setId(88880010);
		RelativeLayout.LayoutParams mResultTxtParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mResultTxtParams.leftMargin = (int) (30 * mDipScale);
		mResultTxtParams.topMargin = (int) (134 * mDipScale);
		mResultTxtParams.addRule(RelativeLayout.RIGHT_OF, 88880009);
		mResultTxt.setLayoutParams(mResultTxtParams);
		mResultTxt.setText("支付成功");
		mResultTxt.setTextColor(Color.rgb(25, 90, 40));
		mResultTxt.setTextSize(30 * ValueUtils.getTextScale(this));

		mBackToGameLable = new TextView(this);
		mBackToGameLable.setId(88880011);
		RelativeLayout.LayoutParams mBackToGameLableParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mBackToGameLableParams.leftMargin = (int) (350 * mDipScale);
		mBackToGameLableParams.topMargin = (int) (28 * mDipScale);
		// The hint line goes under the result text (id 88880010), and both buttons go under this
		// line.
		mBackToGameLableParams.addRule(RelativeLayout.BELOW, 88880010);
		mBackToGameLable.setLayoutParams(mBackToGameLableParams);
		mBackToGameLable.setText("点击“确定”回到游戏");
		mBackToGameLable.setTextColor(Color.WHITE);
		mBackToGameLable.setTextSize(30 * ValueUtils.getTextScale(this));

		mBtnSucceed = new Button(this);
		mBtnSucceed.setId(88880024);
		RelativeLayout.LayoutParams mBtnSucceedParams = new RelativeLayout.LayoutParams(
				(int) (154 * mDipScale),
				(int) (64 * mDipScale));
		// Confirm and refresh share one position; resultCodeAnimation always shows exactly one of
		// them.
		mBtnSucceedParams.addRule(RelativeLayout.BELOW, 88880011);
		mBtnSucceedParams.leftMargin = (int) (400 * mDipScale);
		mBtnSucceedParams.topMargin = (int) (134 * mDipScale);
		mBtnSucceedParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mBtnSucceed.setSingleLine();
		mBtnSucceed.setPadding(9, 0, 0, 0);
		mBtnSucceed.setLayoutParams(mBtnSucceedParams);
		// State-list background built by ValueUtils from two images, so the button's look changes
		// with its state, such as focus.
		mBtnSucceed.setBackgroundDrawable(ValueUtils.getStateListDrawable(this,
				mValuesswXdp, "icon_not_select.png", "icon_select.png"));
		mBtnSucceed.setText("确定");
		mBtnSucceed.setTextColor(Color.WHITE);
		mBtnSucceed.setTextSize(30 * ValueUtils.getTextScale(this));

		mBtnRefresh = new Button(this);
		// 88880025 is the id ClickListener checks before retrying.
		mBtnRefresh.setId(88880025);
		RelativeLayout.LayoutParams mBtnRefreshParams = new RelativeLayout.LayoutParams(
				(int) (154 * mDipScale),
				(int) (64 * mDipScale));
		mBtnRefreshParams.addRule(RelativeLayout.BELOW, 88880011);
		mBtnRefreshParams.leftMargin = (int) (400 * mDipScale);
		mBtnRefreshParams.topMargin = (int) (134 * mDipScale);
		mBtnRefreshParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mBtnRefresh.setSingleLine();
		mBtnRefresh.setPadding(9, 0, 0, 0);
		mBtnRefresh.setLayoutParams(mBtnRefreshParams);
		mBtnRefresh.setBackgroundDrawable(ValueUtils.getStateListDrawable(this,
				mValuesswXdp, "icon_not_select.png", "icon_select.png"));
		mBtnRefresh.setText("刷新");
		mBtnRefresh.setTextColor(Color.WHITE);
		mBtnRefresh.setTextSize(30 * ValueUtils.getTextScale(this));
		mBtnRefresh.setVisibility(View.GONE);


		// Both buttons are added first, so the icon and texts after them draw on top where they
		// overlap.
		mContainerPayResult.addView(mBtnRefresh);
		mContainerPayResult.addView(mBtnSucceed);
		mContainerPayResult.addView(mResultIcon);
		mContainerPayResult.addView(mResultTxt);
		mContainerPayResult.addView(mBackToGameLable);


		//整个backgrountd
		mMainWindow.addView(mContentWindow);
		mMainWindow.addView(mDivision);
		mMainWindow.addView(mLogoImg);
		mMainWindow.addView(mPaymentTitle);
		mMainWindow.addView(mContainerPayResult);

		mSuperMainWindow.addView(mBackgItemShader);
		mSuperMainWindow.addView(mMainWindow);

		// DetailsContainer
		mContainerDetails = new RelativeLayout(this);
		// The drawer is 306×716, the same height as the main window's inner area, and starts 39
		// down to line up with it.
		RelativeLayout.LayoutParams mContainerDetailsParams = new RelativeLayout.LayoutParams(
				(int) (306 * mDipScale),
				(int) (716 * mDipScale));

		mContainerDetailsParams
				.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		mContainerDetailsParams.addRule(RelativeLayout.RIGHT_OF, 88880000);
		// The negative margin pulls the drawer 60 units under the main window's right edge;
		// setAlpha brings mSuperMainWindow to the front so the overlap stays behind it while the
		// drawer slides in.
		mContainerDetailsParams.leftMargin = (int) (-60 * mDipScale);
		mContainerDetailsParams.topMargin = (int) (39 * mDipScale);
		mContainerDetails.setLayoutParams(mContainerDetailsParams);
		mContainerDetails.setBackgroundDrawable(new BitmapDrawable(ValueUtils
				.getAssetsBitmap(this, "bg_drawer.png")));

		mProductDetail = new TextView(this);
		mProductDetail.setId(88880012);
		RelativeLayout.LayoutParams mProductDetailParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mProductDetailParams.leftMargin = (int) (32 * mDipScale);
		mProductDetailParams.topMargin = (int) (64 * mDipScale);
		mProductDetail.setText("商品详情");
		mProductDetail.setLayoutParams(mProductDetailParams);
		mProductDetail.setTextColor(Color.rgb(144, 114, 57));
		mProductDetail.setTextSize(28 * ValueUtils.getTextScale(this));

		mProductDivision = new View(this);
		mProductDivision.setId(88880013);
		RelativeLayout.LayoutParams mProductDivisionParams = new RelativeLayout.LayoutParams(
				(int) (248 * mDipScale),
				1);
		mProductDivisionParams.leftMargin = (int) (32 * mDipScale);
		mProductDivisionParams.topMargin = (int) (24 * mDipScale);
		mProductDivisionParams.addRule(RelativeLayout.BELOW, 88880012);
		mProductDivision.setLayoutParams(mProductDivisionParams);
		mProductDivision.setBackgroundColor(Color.rgb(144, 114, 57));

		mUserIdLable = new TextView(this);
		mUserIdLable.setId(88880014);
		RelativeLayout.LayoutParams mUserIdLableParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mUserIdLableParams.leftMargin = (int) (32 * mDipScale);
		mUserIdLableParams.topMargin = (int) (24 * mDipScale);
		mUserIdLableParams.addRule(RelativeLayout.BELOW, 88880013);
		mUserIdLable.setLayoutParams(mUserIdLableParams);
		mUserIdLable.setText("用户ID：");
		mUserIdLable.setTextColor(Color.rgb(144, 114, 57));
		mUserIdLable.setTextSize(28 * ValueUtils.getTextScale(this));

		mUserId = new TextView(this);
		mUserId.setId(88880015);
		RelativeLayout.LayoutParams mUserIdParams = new RelativeLayout.LayoutParams(
				(int) (240 * mDipScale),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mUserIdParams.leftMargin = (int) (32 * mDipScale);
		mUserIdParams.addRule(RelativeLayout.BELOW, 88880014);
		mUserId.setLayoutParams(mUserIdParams);
		mUserId.setText("123456878895321");
		mUserId.setTextColor(Color.rgb(101, 59, 15));
		mUserId.setTextSize(28 * ValueUtils.getTextScale(this));
		// The value column is 240 wide; long ids wrap to at most two lines.
		mUserId.setMaxLines(2);

		mUserIdDivision = new View(this);
		mUserIdDivision.setId(88880016);
		RelativeLayout.LayoutParams mUserIdDivisionParams = new RelativeLayout.LayoutParams(
				(int) (248 * mDipScale),
				1);
		mUserIdDivisionParams.leftMargin = (int) (32 * mDipScale);
		mUserIdDivisionParams.topMargin = (int) (24 * mDipScale);
		mUserIdDivisionParams.addRule(RelativeLayout.BELOW, 88880015);
		mUserIdDivision.setLayoutParams(mUserIdDivisionParams);
		mUserIdDivision.setBackgroundColor(Color.rgb(144, 114, 57));

		mIxteBexOrderIdLable = new TextView(this);
		mIxteBexOrderIdLable.setId(88880017);
		RelativeLayout.LayoutParams mIxteBexOrderIdLableIdParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mIxteBexOrderIdLableIdParams.leftMargin = (int) (32 * mDipScale);
		mIxteBexOrderIdLableIdParams.topMargin = (int) (24 * mDipScale);
		mIxteBexOrderIdLableIdParams.addRule(RelativeLayout.BELOW, 88880016);
		mIxteBexOrderIdLable.setLayoutParams(mIxteBexOrderIdLableIdParams);
		mIxteBexOrderIdLable.setText("订单号：");
		mIxteBexOrderIdLable.setTextColor(Color.rgb(144, 114, 57));
		mIxteBexOrderIdLable.setTextSize(28 * ValueUtils.getTextScale(this));

		mIxteBexOrderId = new TextView(this);
		mIxteBexOrderId.setId(88880018);
		RelativeLayout.LayoutParams mIxteBexOrderIdParams = new RelativeLayout.LayoutParams(
				(int) (240 * mDipScale),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mIxteBexOrderIdParams.leftMargin = (int) (32 * mDipScale);
		mIxteBexOrderIdParams.addRule(RelativeLayout.BELOW, 88880017);
		mIxteBexOrderId.setLayoutParams(mIxteBexOrderIdParams);
		mIxteBexOrderId.setText("12345456123123123123");
		mIxteBexOrderId.setTextColor(Color.rgb(101, 59, 15));
		mIxteBexOrderId.setTextSize(28 * ValueUtils.getTextScale(this));
		mIxteBexOrderId.setMaxLines(2);

		mOrderDivision = new View(this);
		mOrderDivision.setId(88880019);
		RelativeLayout.LayoutParams mOrderDivisionParams = new RelativeLayout.LayoutParams(
				(int) (248 * mDipScale),
				1);
		mOrderDivisionParams.leftMargin = (int) (32 * mDipScale);
		mOrderDivisionParams.topMargin = (int) (24 * mDipScale);
		mOrderDivisionParams.addRule(RelativeLayout.BELOW, 88880018);
		mOrderDivision.setLayoutParams(mOrderDivisionParams);
		mOrderDivision.setBackgroundColor(Color.rgb(144, 114, 57));

		mProductNameLable = new TextView(this);
		mProductNameLable.setId(88880020);
		RelativeLayout.LayoutParams mProductNameLableParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mProductNameLableParams.leftMargin = (int) (32 * mDipScale);
		mProductNameLableParams.topMargin = (int) (24 * mDipScale);
		mProductNameLableParams.addRule(RelativeLayout.BELOW, 88880019);
		mProductNameLable.setLayoutParams(mProductNameLableParams);

		mProductNameLable.setText("商品名称：");
		mProductNameLable.setTextColor(Color.rgb(144, 114, 57));
		mProductNameLable.setTextSize(28 * ValueUtils.getTextScale(this));


		mProductName = new TextView(this);
		mProductName.setId(88880021);
		RelativeLayout.LayoutParams mProductNameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mProductNameParams.addRule(RelativeLayout.RIGHT_OF, 88880020);
		mProductNameParams.addRule(RelativeLayout.BELOW, 88880019);
		mProductNameParams.topMargin = (int) (24 * mDipScale);
		mProductName.setLayoutParams(mProductNameParams);
		mProductName.setText("钻石");
		mProductName.setTextColor(Color.rgb(101, 59, 15));
		mProductName.setTextSize(28 * ValueUtils.getTextScale(this));

		mProductNameDivision = new View(this);
		mProductNameDivision.setId(88880026);
		RelativeLayout.LayoutParams mProductNameDivisionParams = new RelativeLayout.LayoutParams(
				(int) (248 * mDipScale),
				1);
		mProductNameDivisionParams.leftMargin = (int) (32 * mDipScale);
		mProductNameDivisionParams.topMargin = (int) (24 * mDipScale);
		mProductNameDivisionParams.addRule(RelativeLayout.BELOW, 88880020);
		mProductNameDivision.setLayoutParams(mProductNameDivisionParams);
		mProductNameDivision.setBackgroundColor(Color.rgb(144, 114, 57));

		mTradeStatusLable = new TextView(this);
		mTradeStatusLable.setId(88880022);
		RelativeLayout.LayoutParams mTradeStatusLableParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTradeStatusLableParams.leftMargin = (int) (32 * mDipScale);
		mTradeStatusLableParams.topMargin = (int) (24 * mDipScale);
		mTradeStatusLableParams.addRule(RelativeLayout.BELOW, 88880026);
		mTradeStatusLable.setLayoutParams(mTradeStatusLableParams);
		mTradeStatusLable.setText("订单状态：");
		mTradeStatusLable.setTextColor(Color.rgb(144, 114, 57));
		mTradeStatusLable.setTextSize(28 * ValueUtils.getTextScale(this));


		mTradeStatus = new TextView(this);
		mTradeStatus.setId(88880023);
		RelativeLayout.LayoutParams mTradeStatusParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTradeStatusParams.addRule(RelativeLayout.RIGHT_OF, 88880022);
		mTradeStatusParams.addRule(RelativeLayout.BELOW, 88880026);
		mTradeStatusParams.topMargin = (int) (24 * mDipScale);
		mTradeStatus.setLayoutParams(mTradeStatusParams);
		mTradeStatus.setText("交易待定");
		mTradeStatus.setTextColor(Color.rgb(101, 59, 15));
		mTradeStatus.setTextSize(28 * ValueUtils.getTextScale(this));


		// Add order here does not decide placement; positions come from the BELOW and RIGHT_OF
		// chain from the title down to the status.
		mContainerDetails.addView(mTradeStatus);
		mContainerDetails.addView(mTradeStatusLable);
		mContainerDetails.addView(mProductName);
		mContainerDetails.addView(mProductNameLable);
		mContainerDetails.addView(mProductNameDivision);
		mContainerDetails.addView(mOrderDivision);
		mContainerDetails.addView(mIxteBexOrderIdLable);
		mContainerDetails.addView(mIxteBexOrderId);
		mContainerDetails.addView(mUserIdDivision);
		mContainerDetails.addView(mUserId);
		mContainerDetails.addView(mUserIdLable);
		mContainerDetails.addView(mProductDetail);
		mContainerDetails.addView(mProductDivision);

		// The main window is added before the drawer, so the drawer draws on top until setAlpha's
		// bringToFront reorders them.
		mRootView.addView(mSuperMainWindow);
		mRootView.addView(mContainerDetails);
		setContentView(mRootView);
	}

	/**
	 * Copies user id, order number, trade status, product, game and amount from mGameDetails into
	 * the views. The order number and status change only after GET_DATA has stored OrderDetails;
	 * before that they keep their current text.
	 */
	public void setMessageShow() {

		// With no uid yet, User_Id is null and the id field is cleared.
		mUserId.setText(User_Id);
		OrderDetails orderDetails = mGameDetails.getOrderDetails();
		if (orderDetails != null) {
			mIxteBexOrderId.setText(orderDetails.getOutTradeNo());
			mTradeStatus.setText(orderDetails.getTradeStatus());
		}

		mProductName.setText(mGameDetails.getProductName());
		mGameName.setText(mGameDetails.getGameName());
		mGameTotalfee
				.setText(new StringBuilder(String.valueOf(mGameDetails
						.getTotal_fee())).toString());
		Log.i(TAG, "getGameName=" + mGameDetails.getGameName()
				+ "getTotal_fee=" + mGameDetails.getTotal_fee());
	}

	/**
	 * Reveals the scan captions first, then hands the URL to NetworkImageView, which loads it
	 * through mImageLoader and its cache.
	 */
	@SuppressWarnings("deprecation")
	public void instanceImage(String responseStr) {

		showScanHint();
		mImage2dCode.setImageUrl(responseStr, mImageLoader);

	}

	/**
	 * Switches the QR area from loading to ready: shows the hint icon, channel name and scan
	 * caption, hides the loading text, and recolours the game name and label white and the amount
	 * orange.
	 */
	public void showScanHint() {

		mImage2dCode.setBackgroundColor(Color.parseColor("#ffffffff"));

		mImage2dCodeHint.setVisibility(View.VISIBLE);
		mText2dCodeLoading.setVisibility(View.GONE);
		mPayChannelName.setVisibility(View.VISIBLE);
		mActionSweep2dCode.setVisibility(View.VISIBLE);
		mGameName.setTextColor(Color.WHITE);
		mGameTotalfeeLable.setTextColor(Color.WHITE);
		mGameTotalfee.setTextColor(Color.parseColor("#FAA500"));

	}

	/**
	 * Shared end point for the receiver, every request failure and errcode errors: it hides the
	 * drawer, picks success or timeout content, focuses the visible button, sets click handlers,
	 * and animates from the content panel to the result panel.
	 */
	@SuppressWarnings("deprecation")
	public void resultCodeAnimation() {

		// 出现结果时，把结果页面放上去
		if (mContainerDetails.getVisibility() == View.VISIBLE) {
			setAlpha(mContainerDetails, 1, 0);
			mContainerDetails.setVisibility(View.INVISIBLE);
		}
		if (mGameDetails.getOrderDetails() != null) {
			Log.i(TAG,
					"getTradeStatus = "
							+ mGameDetails.getOrderDetails().getTradeStatus());
		} else {
			Log.i(TAG, " mGameDetails.getOrderDetails() = null ");
		}
		// Only the exact status "TRADE_SUCCESS" counts; null order details or any other status,
		// including a failure before any order existed, shows the timeout panel with refresh.
		if (mGameDetails.getOrderDetails() != null
				&& "TRADE_SUCCESS".equals(mGameDetails.getOrderDetails()
				.getTradeStatus())) {

			ValueUtils.readAssets(this, mResultIcon, mValuesswXdp,
					"icon_succeed.png");
			mResultTxt.setText("支付成功");
			mResultTxt.setTextColor(Color.parseColor("#2bc340"));
			mBackToGameLable.setText("   点击 “确定” 回到游戏");
			mBtnSucceed.setVisibility(View.VISIBLE);
			mBtnRefresh.setVisibility(View.GONE);
		} else {
			ValueUtils.readAssets(this, mResultIcon, mValuesswXdp,
					"icon_out_time.png");
			mResultTxt.setText("订单生成超时");
			mResultTxt.setTextColor(Color.parseColor("#FAA500"));
			mBackToGameLable.setText("安全验证失效，请重新提交！");
			mBtnSucceed.setVisibility(View.GONE);
			mBtnRefresh.setVisibility(View.VISIBLE);

		}

		// Focus moves to whichever button is visible, so a key press confirms or refreshes without
		// navigating first.
		if (mBtnSucceed.getVisibility() == View.GONE) {
			Log.i(TAG, "  -- button_succeed  is  GONE");
			mBtnRefresh.setFocusable(true);
			mBtnRefresh.requestFocus();
			mBtnRefresh.setFocusableInTouchMode(true);
		} else {
			Log.i(TAG, "  -- button_defeated  is  GONE");
			mBtnSucceed.setFocusable(true);
			mBtnSucceed.requestFocus();
			mBtnSucceed.setFocusableInTouchMode(true);
		}
		// setOnClickListener replaces the previous listener, so running this method again does not
		// stack handlers.
		mBtnSucceed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i(TAG, "--- button_succeed   finish---");
				// Confirm only finishes the activity; it sends no result back.
				PaymentOttActivity.this.finish();
			}

		});
		// 事件监听
		mBtnRefresh.setOnClickListener(new ClickListener());
		// Scales from the content panel to the result panel; ClickListener passes the two panels
		// the other way round to go back.
		MainAnimationUtils.setScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f,
				mContentWindow, mContainerPayResult);
	}

	/**
	 * Handles the refresh button only, recognised by id 88880025; any other id falls to default
	 * and does nothing.
	 */
	class ClickListener implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {

				case 88880025: {

					// The content panel is made visible before the reverse scale animation so it
					// has a visible target.
					mContentWindow.setVisibility(View.VISIBLE);
					MainAnimationUtils.setScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f,
							mContainerPayResult, mContentWindow);
					Utils.isOnline(PaymentOttActivity.this);
					// Retries with the same chain as initData: with no uid the user id is
					// requested again, otherwise the chain restarts at the server key.
					if (User_Id == null) {
						requestUserId();
					} else {
						getServicePublicKey(mGameDetails);
					}
				}
				break;

				default:
					break;

			}
		}

	}

	/**
	 * setCompoundDrawables draws nothing without bounds, so bounds are set to the drawable's
	 * minimum size first; the drawable then appears at the text's right.
	 */
	private void setRightDrawable(TextView textview, Drawable drawable) {
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		textview.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * Listens for both payment actions. From API 33 the receiver is registered as not exported; on
	 * older releases delivery is limited to senders holding the package-scoped permission, and the
	 * null scheduler keeps onReceive on the main thread.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(CommonUtils.GET_2D_CODE);
		filter.addAction(CommonUtils.GET_RESULT_CODE);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mGetServiceMessage, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mGetServiceMessage, filter,
					getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
		Log.i(TAG, "registerReceiver  mGetServiceMessage  ---");
	}

	/**
	 * Called from clean in onDestroy, pairing with the registration made in initData.
	 */
	private void unRegisterReceiver() {
		if (mGetServiceMessage != null)
			unregisterReceiver(mGetServiceMessage);
	}

	/**
	 * Runs on the main thread. A status is applied only when this activity already has order
	 * details and the incoming GameDetails carries the same outTradeNo, so results for another
	 * order are dropped.
	 */
	public BroadcastReceiver mGetServiceMessage = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			GameDetails gameDetails;
			Log.i(TAG, "   ---     action:" + action);
			// only the trade status update is handled here
			if (CommonUtils.GET_RESULT_CODE.equals(action)) {
				// Read under the key "GameDetails", the same key doAfterGet2DCode uses when
				// starting the result service.
				gameDetails = (GameDetails) intent
						.getSerializableExtra("GameDetails");
				if (mGameDetails.getOrderDetails() != null
						&& gameDetails != null
						&& mGameDetails
						.getOrderDetails()
						.getOutTradeNo()
						.equals(gameDetails.getOrderDetails().getOutTradeNo())) {
					try {
						mGameDetails
								.getOrderDetails()
								.setTradeStatus(
										gameDetails.getOrderDetails()
												.getTradeStatus());
						Log.i(TAG, "mGetServiceMessage  case  2----"
								+ User_Id
								+ ","
								+ mGameDetails.getOrderDetails()
								.getOutTradeNo()
								+ ","
								+ mGameDetails.getOrderDetails()
								.getTradeStatus());

					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, e.getMessage());
					} finally {
						// finally makes the result panel appear even if copying the status throws;
						// with the status copied, resultCodeAnimation shows success only for
						// TRADE_SUCCESS.
						resultCodeAnimation();
					}
				}
			}
		}
	};

	/**
	 * Runs after GET_DATA: refreshes the text, loads the QR image from the order's small picture
	 * URL, starts ResultCodeService with the order state, then broadcasts the trade number. Any
	 * exception, for example from missing order details, ends in the timeout panel instead.
	 */
	private void doAfterGet2DCode(Context context) {
		try {
			Log.i(TAG, "mGetServiceMessage  case  1----");
			setMessageShow();

			instanceImage(mGameDetails.getOrderDetails().getSmallPicUrl());
			startServiceIntent = new Intent(context, ResultCodeService.class);
			startServiceIntent.setAction("com.priravel.payment.activity.PaymentWindowActivity");
			Bundle bundle = new Bundle();
			// The service gets the order state under "GameDetails", the key the receiver also
			// reads from result broadcasts.
			bundle.putSerializable("GameDetails", mGameDetails);
			startServiceIntent.putExtras(bundle);
			startService(startServiceIntent);
			// Sent only after the service has been started and the QR image requested.
			sendChuanYunOrderID();

			Log.i(TAG, "mGetServiceMessage  case  1----ok");
		} catch (Exception e) {
			resultCodeAnimation();
		}
	}

	/**
	 * Broadcast limited to this app's package by setPackage, carrying outTradeNo; it needs order
	 * details to be set, so it is only called after GET_DATA.
	 */
	public void sendChuanYunOrderID() {
		Intent intent = new Intent();
		intent.setAction("SEND_ORDER_ID");
		intent.setPackage(getPackageName());
		intent.putExtra("outTradeNo", mGameDetails.getOrderDetails()
				.getOutTradeNo());
		sendBroadcast(intent);

	}

	/**
	 * Posts the device id as JSON to USERID_POST_URL; the reply arrives in OnSuccess or OnFail
	 * under code GET_USER_ID.
	 */
	private void requestUserId() {

		PaymentUserIdHttp paymentUserIdHttp = new PaymentUserIdHttp(
				JsonUtils.createJson(devicesId),
				CommonUtils.USERID_POST_URL,
				Request.Method.POST, "tag",
				new OnSuccess(), new OnFail());

		paymentUserIdHttp.doJsonRequest();
	}

	/**
	 * One callback class for all three requests, dispatched by code: GET_USER_ID starts the key
	 * request, GET_SERVER_KEY starts the order request, GET_DATA shows the QR code. Each step
	 * starts the next, so they always run in that order.
	 */
	class OnSuccess implements JsonReqBase.SuccessCallback {

		@Override
		public void onSuccess(int code, Object success) {

			if (code == CommonUtils.GET_USER_ID) {

				Log.e(TAG, "success GET_USER_ID");
				EntityClass entityClass = (EntityClass) success;
				// Only errcode 0 is treated as success; any other value goes straight to the
				// timeout panel.
				if (entityClass.getErrcode() == 0) {

					// Stored through SharePreferenceUtils, the helper initData reads the cached
					// uid from.
					new SharePreferenceUtils(PaymentOttActivity.this).saveMessageToSharePreferenceFile(entityClass.getUid());

					User_Id = entityClass.getUid();
					// The order message is built here because initData skipped it while the uid
					// was null.
					mGameDetails.setOrderMessage(getIntent(), User_Id,
							Utils.getTime());
					Log.i(TAG, "---Result User_Id=" + User_Id);
					Utils.isOnline(PaymentOttActivity.this);
					getServicePublicKey(mGameDetails);
					// Refreshes the drawer so the new uid appears.
					setMessageShow();
				} else {
					resultCodeAnimation();
				}
			} else if (code == CommonUtils.GET_SERVER_KEY) {

				Log.e(TAG, "success GET_SERVER_KEY");
				// Only the service key is copied from the reply; the rest of mGameDetails is kept.
				mGameDetails.setServicePublicKey(((GameDetails) success)
						.getServicePublicKey());
				Log.i(TAG,
						"payment----Result ServiceKey="
								+ mGameDetails.getServicePublicKey());
				// Must run before get2DCode, whose key arguments are read from mGameDetails on the
				// next line.
				Utils.initRSAKey(mGameDetails);
				get2DCode(mGameDetails,
						mGameDetails.getPublicKey(),
						mGameDetails.getServicePublicKey(),
						mGameDetails.getUserId(),
						mGameDetails.getPrivateKey());
			} else if (code == CommonUtils.GET_DATA) {

				Log.e(TAG, "success GET_DATA");
				OrderDetails orderDetails = (OrderDetails) success;
				// Stored before doAfterGet2DCode, which reads the picture URL and trade number
				// from it.
				mGameDetails.setOrderDetails(orderDetails);
				Log.i(TAG, "payment----Result GameDetails.toString()"
						+ mGameDetails.toString());
				Log.i(TAG, "-------发送广播---------");
				doAfterGet2DCode(PaymentOttActivity.this);

			}
		}

	}

	/**
	 * Each of the three failures ends in the timeout panel, whose refresh button restarts the
	 * chain; the codes are tested with separate ifs, one per code.
	 */
	class OnFail implements JsonReqBase.FailCallback {

		@Override
		public void onFail(int code, Object fail) {
			if (code == CommonUtils.GET_USER_ID) {
				Log.e(TAG, "fail GET_USER_ID");
				Log.e(TAG, "error:" + fail);
				Utils.isOnline(PaymentOttActivity.this);
				resultCodeAnimation();
			}

			if (code == CommonUtils.GET_SERVER_KEY) {
				Log.e(TAG, "fail GET_SERVER_KEY");
				resultCodeAnimation();
			}

			if (code == CommonUtils.GET_DATA) {
				Log.e(TAG, "fail GET_DATA");
				resultCodeAnimation();
			}

		}
	}

	/**
	 * The gameDetails parameter is not read; the reply updates the mGameDetails field in OnSuccess
	 * under GET_SERVER_KEY.
	 */
	public void getServicePublicKey(GameDetails gameDetails) {
		ServiceKey publicKeyHttp = new ServiceKey(
				CommonUtils.URL_PUBLIC_KEY_PATH,
				Request.Method.POST,
				new OnSuccess(), new OnFail());
		publicKeyHttp.doJsonRequest();
	}

	/**
	 * Builds the order JSON from the details and keys, posts it to URL_PUBLIC_PAYMENT_ORDER and
	 * passes privateKey to TwoDCode with the callbacks; the reply comes back as GET_DATA.
	 */
	public void get2DCode(GameDetails gameDetails,
						  String publicKey, String servicePublicKey, String userId, String privateKey) {
		TwoDCode twodcodeHttp = new TwoDCode(
				JsonUtils.create2DCodeJson(this, gameDetails,
						publicKey, servicePublicKey, userId),
				CommonUtils.URL_PUBLIC_PAYMENT_ORDER, Request.Method.POST,
				privateKey, new OnSuccess(), new OnFail());

		twodcodeHttp.doJsonRequest();

	}

	/**
	 * Drawer animation. With from 0 it fades in while sliding from -20% of its width to rest over
	 * 200 ms, after bringing the main window to the front; any other value fades out while sliding
	 * 10% left over 100 ms. The int alphas 0 and 1 mean fully transparent and fully opaque.
	 */
	public void setAlpha(View v, final int from, int to) {
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation mAlphaAnimation = new AlphaAnimation(from, to);
		animationSet.addAnimation(mAlphaAnimation);
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				-0.2f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		if (from == 0) {
			mAlphaAnimation.setDuration(200);
			translateAnimation.setDuration(200);
			animationSet.addAnimation(translateAnimation);
			// bringToFront reorders mRootView's children so the main window draws over the 60-unit
			// overlap of the drawer.
			mSuperMainWindow.bringToFront();
			v.startAnimation(animationSet);

		} else {
			TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			mAlphaAnimation.setDuration(100);
			translateAnimation1.setDuration(100);
			animationSet.addAnimation(translateAnimation1);
			v.startAnimation(animationSet);

		}

	}

	/**
	 * Intro on the main window: a 500 ms fade-in while sliding from +10% of its width. Its end
	 * starts the demonstration chain: setTranslate, then setScale, then timer messages 1, 2 and 3.
	 */
	public void setAlpha(View v) {
		AnimationSet animationSet = new AnimationSet(true);

		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		animationSet.addAnimation(animation);
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation.setDuration(500);
		animationSet.addAnimation(translateAnimation);
		v.startAnimation(animationSet);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setTranslate(mPhoneDemostration);
			}
		});
	}

	/**
	 * Moves the indicator left by 3.5 and up by 6.5 of its own size over 800 ms. View animations
	 * only change drawing, so at the end the indicator is hidden and the second screenshot shown
	 * and scaled in.
	 */
	public void setTranslate(View v) {
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -3.5f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -6.5f);
		translateAnimation.setDuration(800);
		v.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mPhoneDemostration.setVisibility(View.GONE);
				mPhoneScreenShot2.setVisibility(View.VISIBLE);
				setScale(mPhoneScreenShot2);
			}
		});
	}

	/**
	 * Grows the view from 30% to full size around its centre in 200 ms, then schedules message 1
	 * after 200 ms.
	 */
	public void setScale(View v) {
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(200);
		animationSet.addAnimation(scaleAnimation);
		v.startAnimation(animationSet);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startTimer(2, 1);
			}
		});
	}

	/**
	 * Created during construction on the main thread, so messages posted from Timer threads run
	 * here, where views may be touched. Message 1 slides the scan hint in from 40% left over 400
	 * ms and then schedules 2 after 400 ms; 2 shows the second indicator and schedules 3 after 700
	 * ms; 3 fades it out over 400 ms and hides it.
	 */
	private Handler mHandler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// Any what value other than 1, 2 or 3 is ignored.
			int sort = msg.what;
			if (sort == 1) {
				TranslateAnimation translateAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, -0.4f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				translateAnimation.setDuration(400);
				mPhoneScreenShotSweep.setVisibility(View.VISIBLE);
				mPhoneScreenShotSweep.startAnimation(translateAnimation);
				translateAnimation
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								startTimer(4, 2);
							}
						});

			} else if (sort == 2) {
				mPhoneDemostration2.setVisibility(View.VISIBLE);
				startTimer(7, 3);
			} else if (sort == 3) {
				AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
				alphaAnimation.setDuration(400);
				mPhoneDemostration2.startAnimation(alphaAnimation);
				alphaAnimation
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								mPhoneDemostration2.setVisibility(View.GONE);
							}
						});
			}
		}
	};

	public void startTimer(int time, final int sort) {
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = sort;
				mHandler.sendMessage(msg);
				timer.cancel();
			}
		};
		// The delay is time × 100 ms; startTimer(7, 3), for example, sends message 3 after 700 ms.
		// Each call owns its Timer, and the task cancels it after posting, so the timer thread
		// ends after one shot.
		timer.schedule(task, time * 100);
	}

	/**
	 * Lifecycle hooks here only log; no request or animation is paused.
	 */
	@Override
	protected void onStop() {
		Log.i(TAG, "-- onStop --");
		super.onStop();
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "-- onPause --");
		super.onPause();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts on ACTION_DOWN only: it broadcasts IXTEBEX_PAYMENT_FINISH_TRUE and finishes.
		// Returning true consumes the event so the default back handling does not run too; the
		// matching key-up goes to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			final Intent intent = new Intent();
			intent.setAction("IXTEBEX_PAYMENT_FINISH_TRUE");
			sendBroadcast(intent);
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);

	}

	/**
	 * Packs mGameDetails under "GameDetails", the key the result service intent and the receiver
	 * use.
	 */
	private Intent getSendingIntent() {
		final Intent intent = new Intent();
		intent.putExtra("GameDetails", mGameDetails);
		return intent;
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "--- super.onDestroy()---");
		// clean runs before super.onDestroy, so the receiver is unregistered while the activity is
		// still valid.
		clean();
		super.onDestroy();
	}

	private void clean() {
		unRegisterReceiver();
		// The flush runs on a new thread so it does not block the main thread during destroy.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mImageCache.flush();
			}
		}).start();
	}
}
