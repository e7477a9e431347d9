/*
 * Builds a payment page entirely in code, fetches what it needs over HTTP, shows a payment QR
 * code, and then swaps in a success or timeout panel. onCreate runs initApp, initUI and initData
 * in that order. initData registers the broadcast receiver and either reuses the uid kept in
 * shared preferences or requests a new one. The OnSuccess callback then chains the GET_USER_ID,
 * GET_SERVER_KEY and GET_DATA steps, the last posted from a background thread by requestPost.
 * doAfterGet2DCode shows the QR image, starts ResultCodeService with the order and broadcasts its
 * order number; a later GET_RESULT_CODE broadcast for the same order, or any failed step, leads to
 * resultCodeAnimation, whose refresh button restarts the chain. mGameDetails and User_Id are the
 * state shared by these steps, while a separate chain of setAlpha(View), setTranslate, setScale,
 * startTimer and mHandler plays a phone demonstration once the window appears.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.priravel.payment.httputils.JsonReqBase;
import com.priravel.payment.httputils.PaymentUserIdHttp;
import com.priravel.payment.httputils.ServiceKey;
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
import com.syletor.funpayment.util.network.HttpRequest;
import com.syletor.funpayment.util.network.HttpRequest.HttpRequestException;
import com.syletor.funpayment.util.network.OnCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All views are built and wired in code. RelativeLayout rules refer to sibling views by the
 * 8888xxxx values given to setId, so each value must match every rule that names it within the
 * same parent. ClickListener also switches on one of these values.
 */
public class PaymentWxActivity extends Activity {

	static String TAG = PaymentWxActivity.class.getSimpleName();

	/**
	 * The device's ANDROID_ID, read in initApp. requestUserId sends it through
	 * JsonUtils.createJson when no uid is stored yet.
	 */
	private String devicesId;
	/**
	 * Stays null until it is read from shared preferences under key "uid" or returned by a
	 * successful GET_USER_ID request. The refresh handler uses null to decide whether to restart
	 * from the user-id request or from the server-key request.
	 */
	private String User_Id;
	/**
	 * Every size and margin in initUI is multiplied by this scale, so initApp must replace the 1.0
	 * default before initUI runs. For example, with a scale of 0.5 the 1204 by 832 main window
	 * becomes 602 by 416 pixels.
	 */
	private float mDipScale = 1.0f;
	/**
	 * The order being paid for. It is filled from the launching intent together with the uid and
	 * time, then receives the server key, RSA keys and order details as each request returns, and
	 * is finally serialized into ResultCodeService's intent.
	 */
	private GameDetails mGameDetails;
	/**
	 * Volley loader that mImage2dCode uses to fetch the QR image. It and mImageCache are taken
	 * from PaymentAppUtils only after its onCreate has run in initApp.
	 */
	private ImageLoader mImageLoader;
	private ImageCache mImageCache;
	/**
	 * The intent doAfterGet2DCode uses to start ResultCodeService, carrying mGameDetails under
	 * "GameDetails".
	 */
	private Intent startServiceIntent;
	/**
	 * Passed to ValueUtils when some assets are loaded. It stays 1080 until initApp replaces it
	 * with ValueUtils.getValuesswXdp.
	 */
	private int mValuesswXdp = 1080;

	// 布局
	RelativeLayout mRootView;
	/**
	 * mSuperMainWindow (id 88880000) holds the shader image and mMainWindow. mMainWindow places
	 * the QR content window and the result panel in the same area, so resultCodeAnimation and the
	 * refresh button can switch between them.
	 */
	RelativeLayout mSuperMainWindow;
	RelativeLayout mMainWindow;
	RelativeLayout mContentWindow;
	RelativeLayout mContainerPayResult;
	/**
	 * The order-details drawer, positioned right of mSuperMainWindow and opened or closed by
	 * mBtnViewDetails.
	 */
	RelativeLayout mContainerDetails;

	// 基本信息
	ImageView mLogoImg;
	TextView mPaymentTitle;
	TextView mGameTotalfee;
	TextView mGameName;
	TextView mGameTotalfeeLable;
	TextView mPayChannelName;
	TextView mActionSweep2dCode;
	TextView mText2dCodeLoading;

	// 图像
	ImageView mImage2dCodeBackground;
	/**
	 * Shows the QR code once instanceImage gives it a URL. Until then init fills it with
	 * icon_bg_2d_code.png on a white background.
	 */
	NetworkImageView mImage2dCode;
	ImageView mPhoneBackground;
	ImageView mImage2dCodeHint;
	ImageView mBackgItemShader;
	/**
	 * Shares mImage2dCode's LayoutParams object, so it covers exactly the same square. It starts
	 * GONE, and init lowers its background alpha to 200 out of 255.
	 */
	ImageView mImage2dCodeBackgroundUp;

	// 动画
	ImageView mPhoneScreenShot;
	/**
	 * These views make up the phone demonstration played by setAlpha(View), setTranslate, setScale
	 * and mHandler. The second screenshot, the sweep image and the second indicator start GONE and
	 * are shown one step at a time.
	 */
	ImageView mPhoneScreenShot2;
	ImageView mPhoneDemostration;
	ImageView mPhoneDemostration2;
	ImageView mPhoneScreenShotSweep;

	// 线条
	View mDivision;
	View mProductDivision;
	View mUserIdDivision;
	View mOrderDivision;
	View mProductNameDivision;

	// 跳转按钮
	Button mBtnSucceed;
	/**
	 * mBtnSucceed and mBtnRefresh share one position in the result panel. After each
	 * resultCodeAnimation call exactly one of them is visible.
	 */
	Button mBtnRefresh;
	Button mBtnViewDetails;

	// 支付结果
	ImageView mResultIcon;
	TextView mResultTxt;
	TextView mBackToGameLable;

	// 订单详情
	TextView mProductDetail;
	TextView mUserIdLable;
	TextView mUserId;
	TextView mIxteBexOrderIdLable;
	TextView mIxteBexOrderId;
	TextView mProductNameLable;
	TextView mProductName;
	TextView mTradeStatusLable;
	TextView mTradeStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme has to come before super.onCreate for the translucent theme to apply to the
		// window.
		setTheme(android.R.style.Theme_Translucent);
		super.onCreate(savedInstanceState);
		// requestWindowFeature only takes effect before setContentView, which initUI calls, so
		// this line must stay ahead of initUI.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(2000, 2000);
		// The order matters. initApp sets mDipScale and mValuesswXdp for initUI, and initData
		// calls init, which writes into the views initUI creates.
		initApp();
		initUI();
		initData();
	}

	private void initApp() {
		// PaymentAppUtils gets the application context first, because the image cache and loader
		// below are read from it afterwards.
		PaymentAppUtils.getInstance().onCreate(getApplicationContext());
		mValuesswXdp = ValueUtils.getValuesswXdp(this);
		mDipScale = ValueUtils.getDisplayScale(this);
		devicesId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		mImageCache = PaymentAppUtils.getInstance().getImageCache();
		mImageLoader = PaymentAppUtils.getInstance().getImageLoader();
	}

	private void initData() {
		// The receiver is registered before any request starts, so a result broadcast for this
		// order cannot arrive before anything is listening.
		registerReceiver();
		mGameDetails = new GameDetails();
		User_Id = new SharePreferenceUtils(this).getMessageFromSharePreferenceFile("uid");
		// With no stored uid the chain begins at requestUserId, whose success branch later calls
		// setOrderMessage. With a stored uid the order is filled from the launching intent at
		// once, and the chain skips straight to the server-key request.
		if (User_Id == null) {
			requestUserId();
		} else {
			mGameDetails.setOrderMessage(getIntent(), User_Id, Utils.getTime());
			Log.i(TAG, "payment---User_Id;" + User_Id);
			getServicePublicKey(mGameDetails);
			// The offline check only writes a log entry; the key request above has already been
			// sent either way.
			if (!Utils.isOnline(this)) {
				Log.e(TAG, "no networkInfo.isConnected");
			}
		}
		// init runs in both branches, so the page is laid out and animated before any request
		// returns.
		init(mGameDetails);
	}

	/**
	 * 显示订单信息并设置查看详情按钮
	 * 
	 * @param mGameDetails
	 */
	private void init(GameDetails mGameDetails) {
		// Starts the main window's entrance fade and slide. When that animation ends,
		// setAlpha(View) also starts the phone demonstration.
		setAlpha(mSuperMainWindow);
		mProductName.setText(mGameDetails.getProductName());
		mGameName.setText(mGameDetails.getGameName());
		mGameTotalfee.setText(String.valueOf(mGameDetails.getTotal_fee()));
		setMessageShow();
		Log.i(TAG, "getGameName=" + mGameDetails.getGameName()
				+ "getTotal_fee=" + mGameDetails.getTotal_fee());

		// The drawer always starts hidden, so on this first call the branch below always picks
		// icon_not_details.png.
		mContainerDetails.setVisibility(View.GONE);
		if (mContainerDetails.getVisibility() == View.VISIBLE) {
			setRightDrawable(mBtnViewDetails, new BitmapDrawable(ValueUtils
					.getAssetsBitmap(this, "icon_details.png")));
		} else {
			setRightDrawable(mBtnViewDetails, new BitmapDrawable(ValueUtils
					.getAssetsBitmap(this, "icon_not_details.png")));
		}

		// Each click flips the drawer. Closing swaps in the closed icon and starts a fade-out
		// before setting the drawer GONE. Opening makes it VISIBLE first so the fade-in and slide
		// can be seen.
		mBtnViewDetails.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mContainerDetails.getVisibility() == View.VISIBLE) {
					setRightDrawable(mBtnViewDetails, new BitmapDrawable(
							ValueUtils.getAssetsBitmap(PaymentWxActivity.this,
									"icon_not_details.png")));
					setAlpha(mContainerDetails, 1, 0);
					mContainerDetails.setVisibility(View.GONE);
				} else {
					mContainerDetails.setVisibility(View.VISIBLE);
					setRightDrawable(mBtnViewDetails, new BitmapDrawable(
							ValueUtils.getAssetsBitmap(PaymentWxActivity.this,
									"icon_details.png")));
					setAlpha(mContainerDetails, 0, 1);
				}

			}
		});

		// Placeholder image kept until instanceImage sets the real QR URL.
		ValueUtils.readAssets(this, mImage2dCode, "icon_bg_2d_code.png");
		// The background here is the plain colour set in initUI; an alpha of 200 out of 255 makes
		// it partly transparent.
		mImage2dCodeBackgroundUp.getBackground().setAlpha(200);
	}

	@SuppressWarnings("deprecation")
	void initUI() {
		// 最外层父布局
		mRootView = new RelativeLayout(this);
		LayoutParams rootParams = new LayoutParams((int) (1776 * mDipScale),
				LayoutParams.WRAP_CONTENT);
		mRootView.setLayoutParams(rootParams);
		mRootView.setGravity(Gravity.CENTER);

		// 主要窗口 +flag -- 支付页面以及支付结果页面的集合
		mSuperMainWindow = new RelativeLayout(this);
		// The drawer's RIGHT_OF rule refers to this id.
		mSuperMainWindow.setId(88880000);
		LayoutParams mainParams = new LayoutParams((int) (1204 * mDipScale),
				(int) (832 * mDipScale));
		mainParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		mainParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		mSuperMainWindow.setLayoutParams(mainParams);

		// 设置焦点
		mBackgItemShader = new ImageView(this);
		LayoutParams mBackgItemShaderParams = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mBackgItemShaderParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		mBackgItemShaderParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		mBackgItemShader.setLayoutParams(mBackgItemShaderParams);
		mBackgItemShader.setScaleType(ImageView.ScaleType.FIT_XY);
		ValueUtils.readAssets(this, mBackgItemShader, mValuesswXdp,
				"item_focused_up.9.png");

		// 支付页面
		mMainWindow = new RelativeLayout(this);
		// The window is inset by 58 and 39 inside the 1204 by 832 super window, so part of the
		// shader image drawn behind it shows around its edges.
		LayoutParams mainWindowParams = new LayoutParams((int) (1088 * mDipScale),
				(int) (716 * mDipScale));
		mainWindowParams.leftMargin = (int) (58 * mDipScale);
		mainWindowParams.topMargin = (int) (39 * mDipScale);
		mainWindowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		mainWindowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		mMainWindow.setBackgroundColor(Color.rgb(28, 28, 28));
		mMainWindow.setLayoutParams(mainWindowParams);

		// LOGO
		mLogoImg = new ImageView(this);
		LayoutParams mLogoParams = new LayoutParams((int) (211 * mDipScale),
				(int) (58 * mDipScale));
		mLogoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		mLogoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		mLogoParams.topMargin = (int) (40 * mDipScale);
		mLogoParams.leftMargin = (int) (36 * mDipScale);
		mLogoImg.setLayoutParams(mLogoParams);
		ValueUtils.readAssets(this, mLogoImg, "logo_wx.png");

		// 支付方式
		mPaymentTitle = new TextView(this);
		mPaymentTitle.setId(88880001);
		LayoutParams mPaymentTitleParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mPaymentTitleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mPaymentTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		mPaymentTitleParams.rightMargin = (int) (36 * mDipScale);
		mPaymentTitleParams.topMargin = (int) (40 * mDipScale);
		mPaymentTitle.setLayoutParams(mPaymentTitleParams);
		mPaymentTitle.setText("使用手机微信支付");
		mPaymentTitle.setTextColor(Color.rgb(102, 102, 102));
		mPaymentTitle.setTextSize(48 * ValueUtils.getTextScale(this));

		// 品牌跟支付方式装换分割线
		mDivision = new View(this);
		mDivision.setId(88880002);
		mDivision.setBackgroundColor(Color.rgb(102, 102, 102));
		// The line is 1 pixel tall at every scale; only its width is scaled.
		LayoutParams mDivisionParams = new LayoutParams((int) (1088 * mDipScale), 1);
		mDivisionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		mDivisionParams.topMargin = (int) (36 * mDipScale);
		// The BELOW rule resolves through the id given to mPaymentTitle above, so the two must
		// stay in step.
		mDivisionParams.addRule(RelativeLayout.BELOW, 88880001);// mPaymentTitle
		mDivision.setLayoutParams(mDivisionParams);

		// 二维码布局框
		mContentWindow = new RelativeLayout(this);
		LayoutParams mContentLayoutParams = new LayoutParams((int) (1088 * mDipScale),
				LayoutParams.MATCH_PARENT);
		mContentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		mContentLayoutParams.addRule(RelativeLayout.BELOW, 88880002);// mDivision
		mContentLayoutParams.topMargin = (int) (39 * mDipScale);
		mContentWindow.setLayoutParams(mContentLayoutParams);
		mContentWindow.setBackgroundColor(Color.rgb(28, 28, 28));

		// 二维码
		mImage2dCode = new NetworkImageView(this);
		mImage2dCode.setId(88880003);
		LayoutParams mImage2dCodeParams = new LayoutParams((int) (300 * mDipScale),
				(int) (300 * mDipScale));
		// A left margin of 395 puts the 300-wide square roughly in the middle of the 1088-wide
		// content window, between the phone on the left and the text column on the right.
		mImage2dCodeParams.leftMargin = (int) (395 * mDipScale);
		mImage2dCodeParams.topMargin = (int) (10 * mDipScale);
		mImage2dCode.setLayoutParams(mImage2dCodeParams);
		mImage2dCode.setBackgroundColor(Color.WHITE);

		// 二维码更新后的背景图层
		mImage2dCodeBackgroundUp = new ImageView(this);
		// Reusing the same params object means a change to mImage2dCodeParams moves and resizes
		// both the QR view and this layer.
		mImage2dCodeBackgroundUp.setLayoutParams(mImage2dCodeParams);
		mImage2dCodeBackgroundUp.setBackgroundColor(Color.rgb(162, 196, 127));
		mImage2dCodeBackgroundUp.setVisibility(View.GONE);

		// 二维码背景图层
		mImage2dCodeBackground = new ImageView(this);
		mImage2dCodeBackground.setId(88880004);
		LayoutParams mImage2dCodeBackgroundParams = new LayoutParams(
				(int) (300 * mDipScale), (int) (148 * mDipScale));
		mImage2dCodeBackgroundParams.leftMargin = (int) (395 * mDipScale);
		// Places the grey 148-tall panel directly under the QR square. The hint icon, loading text
		// and instructions are aligned to this panel.
		mImage2dCodeBackgroundParams.addRule(RelativeLayout.BELOW, 88880003);// mImage2dCode
		mImage2dCodeBackground.setLayoutParams(mImage2dCodeBackgroundParams);
		mImage2dCodeBackground.setBackgroundColor(Color.rgb(102, 102, 102));

		// 加载二维码提示图标
		mImage2dCodeHint = new ImageView(this);
		mImage2dCodeHint.setId(88880005);
		LayoutParams mImage2dCodeHintParams = new LayoutParams(
				(int) (61 * mDipScale), (int) (61 * mDipScale));
		mImage2dCodeHintParams.addRule(RelativeLayout.ALIGN_LEFT, 88880004);// mImage2dCodeBackground
		mImage2dCodeHintParams.addRule(RelativeLayout.ALIGN_TOP, 88880004);// mImage2dCodeBackground
		mImage2dCodeHintParams.leftMargin = (int) (24 * mDipScale);
		mImage2dCodeHintParams.topMargin = (int) (24 * mDipScale);
		mImage2dCodeHint.setLayoutParams(mImage2dCodeHintParams);;
		ValueUtils.readAssets(this, mImage2dCodeHint, "icon_2d_code.png");
		// INVISIBLE, unlike GONE, keeps the icon laid out, so the loading text aligned to its left
		// edge and the channel name placed right of it keep their positions.
		mImage2dCodeHint.setVisibility(View.INVISIBLE);

		// 加载中
		mText2dCodeLoading = new TextView(this);
		LayoutParams mText2dCodeLoadingParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mText2dCodeLoadingParams.addRule(RelativeLayout.ALIGN_LEFT, 88880005);// mImage2dCodeHint
		mText2dCodeLoadingParams.addRule(RelativeLayout.ALIGN_TOP, 88880004);// mImage2dCodeBackground
		mText2dCodeLoadingParams.leftMargin = (int) (20 * mDipScale);
		mText2dCodeLoadingParams.topMargin = (int) (32 * mDipScale);
		mText2dCodeLoading.setLayoutParams(mText2dCodeLoadingParams);
		mText2dCodeLoading.setText("加载中....");
		mText2dCodeLoading.setTextColor(Color.WHITE);
		mText2dCodeLoading.setTextSize(28 * ValueUtils.getTextScale(this));

		// 使用微信
		mPayChannelName = new TextView(this);
		mPayChannelName.setId(88880006);
		LayoutParams mPayChannelNameParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mPayChannelNameParams.addRule(RelativeLayout.ALIGN_TOP, 88880004);// mImage2dCodeBackground
		mPayChannelNameParams.addRule(RelativeLayout.RIGHT_OF, 88880005);// mImage2dCodeHint
		mPayChannelNameParams.leftMargin = (int) (20 * mDipScale);
		mPayChannelNameParams.topMargin = (int) (32 * mDipScale);
		mPayChannelName.setLayoutParams(mPayChannelNameParams);
		mPayChannelName.setText("使用微信");
		mPayChannelName.setTextColor(Color.WHITE);
		mPayChannelName.setTextSize(28 * ValueUtils.getTextScale(this));
		// showScanHint makes this label and mActionSweep2dCode visible once the QR URL is set.
		mPayChannelName.setVisibility(View.GONE);

		// 扫描2D码增加支付提示
		mActionSweep2dCode = new TextView(this);
		LayoutParams mActionSweep2dCodeParams = new LayoutParams(
				(int) (300 * mDipScale),
				LayoutParams.WRAP_CONTENT);
		mActionSweep2dCodeParams.addRule(RelativeLayout.ALIGN_LEFT, 88880005);// mImage2dCodeHintId
		mActionSweep2dCodeParams.addRule(RelativeLayout.BELOW, 88880006);// mPayChannelName
		mActionSweep2dCodeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		mActionSweep2dCodeParams.topMargin = (int) (20 * mDipScale);
		mActionSweep2dCode.setLayoutParams(mActionSweep2dCodeParams);
		mActionSweep2dCode.setText("扫描二维码完成支付");
		mActionSweep2dCode.setTextColor(Color.WHITE);
		mActionSweep2dCode.setTextSize(28 * ValueUtils.getTextScale(this));
		mActionSweep2dCode.setVisibility(View.GONE);

		// 手机背景
		mPhoneBackground = new ImageView(this);
		mPhoneBackground.setId(88880007);
		LayoutParams mPhoneBackgroundParams = new LayoutParams(
				(int) (230 * mDipScale),
				(int) (480 * mDipScale));
		mPhoneBackgroundParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		mPhoneBackgroundParams.topMargin = (int) (8 * mDipScale);
		mPhoneBackgroundParams.leftMargin = (int) (81 * mDipScale);
		mPhoneBackground.setLayoutParams(mPhoneBackgroundParams);
		// The phone frame (id 88880007) is the anchor for every demonstration view. Their margins
		// are offsets from its top left corner.
		ValueUtils.readAssets(this, mPhoneBackground, "icon_phone.png");
		// 机屏截图1
		mPhoneScreenShot = new ImageView(this);
		LayoutParams mPhoneScreenShotParams = new LayoutParams(
				(int) (197 * mDipScale),
				(int) (348 * mDipScale));
		mPhoneScreenShotParams.addRule(RelativeLayout.ALIGN_LEFT, 88880007);// mPhoneBackgroundId
		mPhoneScreenShotParams.addRule(RelativeLayout.ALIGN_TOP, 88880007);// mPhoneBackgroundId
		mPhoneScreenShotParams.topMargin = (int) (68 * mDipScale);
		mPhoneScreenShotParams.leftMargin = (int) (17 * mDipScale);
		mPhoneScreenShot.setLayoutParams(mPhoneScreenShotParams);
		ValueUtils.readAssets(this, mPhoneScreenShot, "bj1.png");
		// 点击指示器
		mPhoneDemostration = new ImageView(this);
		LayoutParams mPhoneDemostrationParams = new LayoutParams(
				(int) (30 * mDipScale),
				(int) (30 * mDipScale));
		mPhoneDemostrationParams.addRule(RelativeLayout.ALIGN_LEFT, 88880007);// mPhoneBackgroundId
		mPhoneDemostrationParams.addRule(RelativeLayout.ALIGN_TOP, 88880007);// mPhoneBackgroundId
		mPhoneDemostrationParams.leftMargin = (int) (150 * mDipScale);
		mPhoneDemostrationParams.topMargin = (int) (300 * mDipScale);
		mPhoneDemostration.setLayoutParams(mPhoneDemostrationParams);
		ValueUtils.readAssets(this, mPhoneDemostration, "icon_indicate.png");
		// 机屏截图2
		mPhoneScreenShot2 = new ImageView(this);
		LayoutParams mPhoneScreenShot2Params = new LayoutParams(
				(int) (197 * mDipScale),
				(int) (348 * mDipScale));
		mPhoneScreenShot2Params.addRule(RelativeLayout.ALIGN_LEFT, 88880007);// mPhoneBackgroundId
		mPhoneScreenShot2Params.addRule(RelativeLayout.ALIGN_TOP, 88880007);// mPhoneBackgroundId
		mPhoneScreenShot2Params.leftMargin = (int) (17 * mDipScale);
		mPhoneScreenShot2Params.topMargin = (int) (68 * mDipScale);
		mPhoneScreenShot2.setLayoutParams(mPhoneScreenShot2Params);
		ValueUtils.readAssets(this, mPhoneScreenShot2, "bj2.png");
		mPhoneScreenShot2.setVisibility(View.GONE);
		// 扫描动画图片
		mPhoneScreenShotSweep = new ImageView(this);
		LayoutParams mPhoneScreenShotSweepParams = new LayoutParams(
				(int) (290 * mDipScale),
				(int) (290 * mDipScale));
		mPhoneScreenShotSweepParams.addRule(RelativeLayout.ALIGN_LEFT, 88880007);// mPhoneBackgroundId
		mPhoneScreenShotSweepParams.addRule(RelativeLayout.ALIGN_TOP, 88880007);// mPhoneBackgroundId
		mPhoneScreenShotSweepParams.leftMargin = (int) (55 * mDipScale);
		mPhoneScreenShotSweepParams.topMargin = (int) (25 * mDipScale);
		mPhoneScreenShotSweep.setLayoutParams(mPhoneScreenShotSweepParams);
		ValueUtils.readAssets(this, mPhoneScreenShotSweep, "icon_scan_hint_wx.png");
		mPhoneScreenShotSweep.setVisibility(View.GONE);
		// 点击指示器2
		mPhoneDemostration2 = new ImageView(this);
		LayoutParams mPhoneDemostration2Params = new LayoutParams(
				(int) (30 * mDipScale),
				(int) (30 * mDipScale));
		mPhoneDemostration2Params.addRule(RelativeLayout.ALIGN_LEFT, 88880007);// mPhoneBackgroundId
		mPhoneDemostration2Params.addRule(RelativeLayout.ALIGN_TOP, 88880007);// mPhoneBackgroundId
		mPhoneDemostration2Params.leftMargin = (int) (230 * mDipScale);
		mPhoneDemostration2Params.topMargin = (int) (170 * mDipScale);
		mPhoneDemostration2.setLayoutParams(mPhoneDemostration2Params);
		ValueUtils.readAssets(this, mPhoneDemostration2, "icon_indicate.png");
		mPhoneDemostration2.setVisibility(View.GONE);

		// 游戏名称
		mGameName = new TextView(this);
		mGameName.setId(88880008);
		LayoutParams mGameNameParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The game name, fee label, fee and details button form a column to the right of the QR
		// square (id 88880003).
		mGameNameParams.addRule(RelativeLayout.RIGHT_OF, 88880003);// mImage2dCode
		mGameNameParams.leftMargin = (int) (62 * mDipScale);
		mGameNameParams.topMargin = (int) (124 * mDipScale);
		mGameName.setLayoutParams(mGameNameParams);
		mGameName.setText("Gamename");
		mGameName.setTextColor(Color.rgb(102, 102, 102));
		mGameName.setTextSize(28 * ValueUtils.getTextScale(this));

		// 游戏支付标签
		mGameTotalfeeLable = new TextView(this);
		mGameTotalfeeLable.setId(88880009);
		LayoutParams mGameTotalfeeLableParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mGameTotalfeeLableParams.addRule(RelativeLayout.RIGHT_OF, 88880003);// mImage2dCode
		mGameTotalfeeLableParams.addRule(RelativeLayout.BELOW, 88880008);// mGameName
		mGameTotalfeeLableParams.leftMargin = (int) (62 * mDipScale);
		mGameTotalfeeLableParams.topMargin = (int) (52 * mDipScale);
		mGameTotalfeeLable.setLayoutParams(mGameTotalfeeLableParams);
		mGameTotalfeeLable.setText("支付金额：");
		mGameTotalfeeLable.setTextColor(Color.rgb(102, 102, 102));
		mGameTotalfeeLable.setTextSize(28 * ValueUtils.getTextScale(this));

		// 游戏总费用
		mGameTotalfee = new TextView(this);
		LayoutParams mGameTotalfeeParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mGameTotalfeeParams.addRule(RelativeLayout.RIGHT_OF, 88880009);// mGameTotalfeeLable
		mGameTotalfeeParams.addRule(RelativeLayout.ALIGN_BOTTOM, 88880009);// mGameTotalfeeLable
		mGameTotalfee.setLayoutParams(mGameTotalfeeParams);
		// Placeholder text; init and setMessageShow replace it with the order's fee.
		mGameTotalfee.setText("0.01");
		mGameTotalfee.setTextColor(Color.rgb(102, 102, 102));
		mGameTotalfee.setTextSize(28 * ValueUtils.getTextScale(this));

		// 查看详情btn
		mBtnViewDetails = new Button(this);
		LayoutParams mBtnViewDetailsParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				(int) (64 * mDipScale));
		mBtnViewDetailsParams.addRule(RelativeLayout.RIGHT_OF, 88880003);// mImage2dCode
		mBtnViewDetailsParams.addRule(RelativeLayout.BELOW, 88880009);// mGameTotalfeeLable
		mBtnViewDetailsParams.leftMargin = (int) (80 * mDipScale);
		mBtnViewDetailsParams.topMargin = (int) (90 * mDipScale);
		mBtnViewDetailsParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		mBtnViewDetails.setSingleLine(true);
		mBtnViewDetails.setPadding(9, 0, 0, 0);
		mBtnViewDetails.setLayoutParams(mBtnViewDetailsParams);
		mBtnViewDetails.setBackgroundDrawable(new BitmapDrawable(ValueUtils
				.getAssetsBitmap(this, mValuesswXdp, "icon_not_select.png")));
		mBtnViewDetails.setText("查看详情");
		mBtnViewDetails.setTextColor(Color.WHITE);
		mBtnViewDetails.setTextSize(30 * ValueUtils.getTextScale(this));
		mBtnViewDetails.setFocusable(true);
		mBtnViewDetails.setFocusableInTouchMode(true);

		// The add order sets the drawing order, since later children are drawn on top. The QR
		// image is drawn above both background layers, and the demonstration views are drawn over
		// the phone frame.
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
				
		// 支付结果
		mContainerPayResult = new RelativeLayout(this);
		LayoutParams mContainerPayResultParams = new LayoutParams(
				(int) (1088 * mDipScale),
				LayoutParams.MATCH_PARENT);
		mContainerPayResultParams.leftMargin = (int) (58 * mDipScale);
		mContainerPayResultParams.topMargin = (int) (39 * mDipScale);
		mContainerPayResultParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		mContainerPayResultParams.addRule(RelativeLayout.BELOW, 88880002);// mDivision
		mContainerPayResult.setLayoutParams(mContainerPayResultParams);
		mContainerPayResult.setBackgroundColor(Color.rgb(28, 28, 28));
		// Starts GONE. resultCodeAnimation and ClickListener move between this panel and
		// mContentWindow.
		mContainerPayResult.setVisibility(View.GONE);
		// 支付结果-支付结果图标
		mResultIcon = new ImageView(this);
		// This value is also used by mGameTotalfeeLable, but the two views have different parents.
		// RelativeLayout resolves rules only among siblings, so mResultTxt's RIGHT_OF rule finds
		// this icon.
		mResultIcon.setId(88880009);
		LayoutParams mResultIconParams = new LayoutParams(
				(int) (60 * mDipScale),
				(int) (60 * mDipScale));
		mResultIconParams.leftMargin = (int) (350 * mDipScale);
		mResultIconParams.topMargin = (int) (120 * mDipScale);
		ValueUtils.readAssets(this, mResultIcon, mValuesswXdp, "icon_succeed.png");
		mResultIcon.setLayoutParams(mResultIconParams);
		// 支付结果-支付结果标识
		mResultTxt = new TextView(this);
		mResultTxt.setId(88880010);
		LayoutParams mResultTxtParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mResultTxtParams.leftMargin = (int) (30 * mDipScale);
		mResultTxtParams.topMargin = (int) (134 * mDipScale);
		mResultTxtParams.addRule(RelativeLayout.RIGHT_OF, 88880009);// mResultIcon
		mResultTxt.setLayoutParams(mResultTxtParams);
		mResultTxt.setText("支付成功");
		mResultTxt.setTextColor(Color.rgb(25, 90, 40));
		mResultTxt.setTextSize(30 * ValueUtils.getTextScale(this));
		// 返回游戏标识
		mBackToGameLable = new TextView(this);
		mBackToGameLable.setId(88880011);
		LayoutParams mBackToGameLableParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mBackToGameLableParams.leftMargin = (int) (350 * mDipScale);
		mBackToGameLableParams.topMargin = (int) (28 * mDipScale);
		mBackToGameLableParams.addRule(RelativeLayout.BELOW, 88880010);// mResultTxt
		mBackToGameLable.setLayoutParams(mBackToGameLableParams);
		mBackToGameLable.setText("点击“确定”回到游戏");
		mBackToGameLable.setTextColor(Color.WHITE);
		mBackToGameLable.setTextSize(30 * ValueUtils.getTextScale(this));
		// 支付结果界面确定btn_succeed
		mBtnSucceed = new Button(this);
		// The refresh button's id, 88880025, is the one ClickListener checks; this id is not used
		// there.
		mBtnSucceed.setId(88880024);
		LayoutParams mBtnSucceedParams = new LayoutParams(
				(int) (154 * mDipScale),
				(int) (64 * mDipScale));
		mBtnSucceedParams.addRule(RelativeLayout.BELOW, 88880011);// mBackToGameLable
		mBtnSucceedParams.leftMargin = (int) (400 * mDipScale);
		mBtnSucceedParams.topMargin = (int) (134 * mDipScale);
		mBtnSucceedParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		mBtnSucceed.setSingleLine(true);
		mBtnSucceed.setPadding(9, 0, 0, 0);
		mBtnSucceed.setLayoutParams(mBtnSucceedParams);
		mBtnSucceed.setBackgroundDrawable(ValueUtils.getStateListDrawable(this, mValuesswXdp, "icon_not_select.png", "icon_select.png"));
		mBtnSucceed.setText("确定");
		mBtnSucceed.setTextColor(Color.WHITE);
		mBtnSucceed.setTextSize(30 * ValueUtils.getTextScale(this));
		// 支付结果界面刷新btn_refresh
		mBtnRefresh = new Button(this);
		mBtnRefresh.setId(88880025);
		LayoutParams mBtnRefreshParams = new LayoutParams(
				(int) (154 * mDipScale),
				(int) (64 * mDipScale));
		mBtnRefreshParams.addRule(RelativeLayout.BELOW, 88880011);// mBackToGameLable
		mBtnRefreshParams.leftMargin = (int) (400 * mDipScale);
		mBtnRefreshParams.topMargin = (int) (134 * mDipScale);
		mBtnRefreshParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		mBtnRefresh.setSingleLine(true);
		mBtnRefresh.setPadding(9, 0, 0, 0);
		mBtnRefresh.setLayoutParams(mBtnRefreshParams);
		mBtnRefresh.setBackgroundDrawable(ValueUtils.getStateListDrawable(this, mValuesswXdp, "icon_not_select.png", "icon_select.png"));
		mBtnRefresh.setText("刷新");
		mBtnRefresh.setTextColor(Color.WHITE);
		mBtnRefresh.setTextSize(30 * ValueUtils.getTextScale(this));
		// Hidden until resultCodeAnimation takes the timeout branch.
		mBtnRefresh.setVisibility(View.GONE);

		mContainerPayResult.addView(mBtnRefresh);
		mContainerPayResult.addView(mBtnSucceed);
		mContainerPayResult.addView(mResultIcon);
		mContainerPayResult.addView(mResultTxt);
		mContainerPayResult.addView(mBackToGameLable);

		// 将所有元素添加进mainWindow
		mMainWindow.addView(mContentWindow);
		mMainWindow.addView(mDivision);
		mMainWindow.addView(mLogoImg);
		mMainWindow.addView(mPaymentTitle);
		// Added last among these, so where it overlaps the content window it is drawn on top.
		mMainWindow.addView(mContainerPayResult);

		// The shader is added first, so mMainWindow is drawn above it.
		mSuperMainWindow.addView(mBackgItemShader);
		mSuperMainWindow.addView(mMainWindow);

		// 订单详情
		mContainerDetails = new RelativeLayout(this);
		LayoutParams mContainerDetailsParams = new LayoutParams(
				(int) (306 * mDipScale),
				(int) (716 * mDipScale));
		mContainerDetailsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		mContainerDetailsParams.addRule(RelativeLayout.RIGHT_OF, 88880000);// mSuperMainWindow
		// RIGHT_OF together with a left margin of -60 pulls the drawer 60 scaled units under the
		// main window's right edge. When the drawer opens, setAlpha calls bringToFront on
		// mSuperMainWindow, so the drawer appears to slide out from behind it.
		mContainerDetailsParams.leftMargin = (int) (-60 * mDipScale);
		mContainerDetailsParams.topMargin = (int) (39 * mDipScale);
		mContainerDetails.setLayoutParams(mContainerDetailsParams);
		mContainerDetails.setBackgroundDrawable(new BitmapDrawable(ValueUtils.getAssetsBitmap(this, "bg_drawer.png")));

		// 订单详情
		mProductDetail = new TextView(this);
		mProductDetail.setId(88880012);
		LayoutParams mProductDetailParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mProductDetailParams.leftMargin = (int) (32 * mDipScale);
		mProductDetailParams.topMargin = (int) (64 * mDipScale);
		mProductDetail.setText("商品详情");
		mProductDetail.setLayoutParams(mProductDetailParams);
		mProductDetail.setTextColor(Color.rgb(144, 114, 57));
		mProductDetail.setTextSize(28 * ValueUtils.getTextScale(this));
		// 分割线1
		mProductDivision = new View(this);
		mProductDivision.setId(88880013);
		LayoutParams mProductDivisionParams = new LayoutParams(
				(int) (248 * mDipScale), 1);
		mProductDivisionParams.leftMargin = (int) (32 * mDipScale);
		mProductDivisionParams.topMargin = (int) (24 * mDipScale);
		mProductDivisionParams.addRule(RelativeLayout.BELOW, 88880012);// mProductDetail
		mProductDivision.setLayoutParams(mProductDivisionParams);
		mProductDivision.setBackgroundColor(Color.rgb(144, 114, 57));

		// 用户ID
		mUserIdLable = new TextView(this);
		mUserIdLable.setId(88880014);
		LayoutParams mUserIdLableParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mUserIdLableParams.leftMargin = (int) (32 * mDipScale);
		mUserIdLableParams.topMargin = (int) (24 * mDipScale);
		mUserIdLableParams.addRule(RelativeLayout.BELOW, 88880013);// mProductDivision
		mUserIdLable.setLayoutParams(mUserIdLableParams);
		mUserIdLable.setText("用户ID：");
		mUserIdLable.setTextColor(Color.rgb(144, 114, 57));
		mUserIdLable.setTextSize(28 * ValueUtils.getTextScale(this));

		mUserId = new TextView(this);
		mUserId.setId(88880015);
		LayoutParams mUserIdParams = new LayoutParams(
				(int) (240 * mDipScale),
				LayoutParams.WRAP_CONTENT);
		mUserIdParams.leftMargin = (int) (32 * mDipScale);
		mUserIdParams.addRule(RelativeLayout.BELOW, 88880014);// mUserIdLable
		mUserId.setLayoutParams(mUserIdParams);
		// Placeholder values that setMessageShow replaces once a uid and order number exist.
		mUserId.setText("123456878895321");
		mUserId.setTextColor(Color.rgb(101, 59, 15));
		mUserId.setTextSize(28 * ValueUtils.getTextScale(this));
		// Long ids wrap to at most two lines inside the 240-wide column.
		mUserId.setMaxLines(2);

		mUserIdDivision = new View(this);
		mUserIdDivision.setId(88880016);
		LayoutParams mUserIdDivisionParams = new LayoutParams(
				(int) (248 * mDipScale),
				1);
		mUserIdDivisionParams.leftMargin = (int) (32 * mDipScale);
		mUserIdDivisionParams.topMargin = (int) (24 * mDipScale);
		mUserIdDivisionParams.addRule(RelativeLayout.BELOW, 88880015);// mUserId
		mUserIdDivision.setLayoutParams(mUserIdDivisionParams);
		mUserIdDivision.setBackgroundColor(Color.rgb(144, 114, 57));

		mIxteBexOrderIdLable = new TextView(this);
		mIxteBexOrderIdLable.setId(88880017);
		LayoutParams mIxteBexOrderIdLableIdParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mIxteBexOrderIdLableIdParams.leftMargin = (int) (32 * mDipScale);
		mIxteBexOrderIdLableIdParams.topMargin = (int) (24 * mDipScale);
		mIxteBexOrderIdLableIdParams.addRule(RelativeLayout.BELOW, 88880016);// mUserIdDivision
		mIxteBexOrderIdLable.setLayoutParams(mIxteBexOrderIdLableIdParams);
		mIxteBexOrderIdLable.setText("订单号：");
		mIxteBexOrderIdLable.setTextColor(Color.rgb(144, 114, 57));
		mIxteBexOrderIdLable.setTextSize(28 * ValueUtils.getTextScale(this));

		mIxteBexOrderId = new TextView(this);
		mIxteBexOrderId.setId(88880018);
		LayoutParams mIxteBexOrderIdParams = new LayoutParams(
				(int) (240 * mDipScale),
				LayoutParams.WRAP_CONTENT);
		mIxteBexOrderIdParams.leftMargin = (int) (32 * mDipScale);
		mIxteBexOrderIdParams.addRule(RelativeLayout.BELOW, 88880017);// mIxteBexOrderIdLable
		mIxteBexOrderId.setLayoutParams(mIxteBexOrderIdParams);
		mIxteBexOrderId.setText("12345456123123123123");
		mIxteBexOrderId.setTextColor(Color.rgb(101, 59, 15));
		mIxteBexOrderId.setTextSize(28 * ValueUtils.getTextScale(this));
		mIxteBexOrderId.setMaxLines(2);

		mOrderDivision = new View(this);
		mOrderDivision.setId(88880019);
		LayoutParams mOrderDivisionParams = new LayoutParams(
				(int) (248 * mDipScale),
				1);
		mOrderDivisionParams.leftMargin = (int) (32 * mDipScale);
		mOrderDivisionParams.topMargin = (int) (24 * mDipScale);
		mOrderDivisionParams.addRule(RelativeLayout.BELOW, 88880018);// mIxteBexOrderId
		mOrderDivision.setLayoutParams(mOrderDivisionParams);
		mOrderDivision.setBackgroundColor(Color.rgb(144, 114, 57));

		mProductNameLable = new TextView(this);
		mProductNameLable.setId(88880020);
		LayoutParams mProductNameLableParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mProductNameLableParams.leftMargin = (int) (32 * mDipScale);
		mProductNameLableParams.topMargin = (int) (24 * mDipScale);
		mProductNameLableParams.addRule(RelativeLayout.BELOW, 88880019);// mOrderDivision
		mProductNameLable.setLayoutParams(mProductNameLableParams);
		mProductNameLable.setText("商品名称：");
		mProductNameLable.setTextColor(Color.rgb(144, 114, 57));
		mProductNameLable.setTextSize(28 * ValueUtils.getTextScale(this));

		mProductName = new TextView(this);
		mProductName.setId(88880021);
		LayoutParams mProductNameParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mProductNameParams.addRule(RelativeLayout.RIGHT_OF, 88880020);// mProductNameLable
		mProductNameParams.addRule(RelativeLayout.BELOW, 88880019);// mOrderDivision
		mProductNameParams.topMargin = (int) (24 * mDipScale);
		mProductName.setLayoutParams(mProductNameParams);
		mProductName.setText("钻石");
		mProductName.setTextColor(Color.rgb(101, 59, 15));
		mProductName.setTextSize(28 * ValueUtils.getTextScale(this));

		mProductNameDivision = new View(this);
		mProductNameDivision.setId(88880026);
		LayoutParams mProductNameDivisionParams = new LayoutParams(
				(int) (248 * mDipScale),
				1);
		mProductNameDivisionParams.leftMargin = (int) (32 * mDipScale);
		mProductNameDivisionParams.topMargin = (int) (24 * mDipScale);
		mProductNameDivisionParams.addRule(RelativeLayout.BELOW, 88880020);// mProductNameLable
		mProductNameDivision.setLayoutParams(mProductNameDivisionParams);
		mProductNameDivision.setBackgroundColor(Color.rgb(144, 114, 57));

		mTradeStatusLable = new TextView(this);
		mTradeStatusLable.setId(88880022);
		LayoutParams mTradeStatusLableParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTradeStatusLableParams.leftMargin = (int) (32 * mDipScale);
		mTradeStatusLableParams.topMargin = (int) (24 * mDipScale);
		mTradeStatusLableParams.addRule(RelativeLayout.BELOW, 88880026);// mProductNameDivision
		mTradeStatusLable.setLayoutParams(mTradeStatusLableParams);
		mTradeStatusLable.setText("订单状态：");
		mTradeStatusLable.setTextColor(Color.rgb(144, 114, 57));
		mTradeStatusLable.setTextSize(28 * ValueUtils.getTextScale(this));

		mTradeStatus = new TextView(this);
		mTradeStatus.setId(88880023);
		LayoutParams mTradeStatusParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTradeStatusParams.addRule(RelativeLayout.RIGHT_OF, 88880022);// mTradeStatusLable
		mTradeStatusParams.addRule(RelativeLayout.BELOW, 88880026);// mProductNameDivision
		mTradeStatusParams.topMargin = (int) (24 * mDipScale);
		mTradeStatus.setLayoutParams(mTradeStatusParams);
		mTradeStatus.setText("交易待定");
		mTradeStatus.setTextColor(Color.rgb(101, 59, 15));
		mTradeStatus.setTextSize(28 * ValueUtils.getTextScale(this));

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

		// The drawer is added after the main window, so it is drawn on top until setAlpha calls
		// bringToFront on mSuperMainWindow.
		mRootView.addView(mSuperMainWindow);
		mRootView.addView(mContainerDetails);
		setContentView(mRootView);
	}

	/**
	 * 显示统一的一些View内容
	 */
	public void setMessageShow() {
		// Copies the current mGameDetails into the visible labels. It is called from init, after
		// the uid arrives and after the order comes back.
		mUserId.setText(User_Id);
		OrderDetails orderDetails = mGameDetails.getOrderDetails();
		// The order number and status are written only once order details exist; before that the
		// placeholders from initUI stay.
		if (orderDetails != null) {
			mIxteBexOrderId.setText(orderDetails.getOutTradeNo());
			mTradeStatus.setText(orderDetails.getTradeStatus());
		}
		mProductName.setText(mGameDetails.getProductName());
		mGameName.setText(mGameDetails.getGameName());
		mGameTotalfee.setText(new StringBuilder(String.valueOf(mGameDetails.getTotal_fee())).toString());
		Log.i(TAG, "getGameName=" + mGameDetails.getGameName() + "getTotal_fee=" + mGameDetails.getTotal_fee());
	}

	public void instanceImage(String path) {
		// The QR area is switched to its ready state before loading starts. NetworkImageView then
		// fetches the URL through mImageLoader.
		showScanHint();
		mImage2dCode.setImageUrl(path, mImageLoader);
	}

	public void showScanHint() {
		// Replaces the loading text with the hint icon, channel name and scan instruction, turns
		// the game name and fee label white, and shows the amount in orange.
		mImage2dCode.setBackgroundColor(Color.parseColor("#ffffffff"));
		mImage2dCodeHint.setVisibility(View.VISIBLE);
		mText2dCodeLoading.setVisibility(View.GONE);
		mPayChannelName.setVisibility(View.VISIBLE);
		mActionSweep2dCode.setVisibility(View.VISIBLE);
		mGameName.setTextColor(Color.WHITE);
		mGameTotalfeeLable.setTextColor(Color.WHITE);
		mGameTotalfee.setTextColor(Color.parseColor("#FAA500"));// rgb(250,165,0)
	}

	/**
	 * 显示支付结果页面
	 */
	public void resultCodeAnimation() {
		// An open drawer is faded out and hidden first, so it does not cover the result panel.
		if (mContainerDetails.getVisibility() == View.VISIBLE) {
			setAlpha(mContainerDetails, 1, 0);
			mContainerDetails.setVisibility(View.INVISIBLE);
		}
		if (mGameDetails.getOrderDetails() != null) {
			Log.i(TAG, "getTradeStatus = "
					+ mGameDetails.getOrderDetails().getTradeStatus());
		} else {
			Log.i(TAG, " mGameDetails.getOrderDetails() = null ");
		}

		// Success is shown only when order details exist and their status is exactly
		// TRADE_SUCCESS. Every other case, including a null order or any failed request that calls
		// this method, shows the timeout text and the refresh button.
		if ((mGameDetails.getOrderDetails() != null)
				&& "TRADE_SUCCESS".equals(mGameDetails.getOrderDetails()
						.getTradeStatus())) {
			ValueUtils.readAssets(this, mResultIcon, mValuesswXdp, "icon_succeed.png");
			mResultTxt.setText("支付成功");
			mResultTxt.setTextColor(Color.parseColor("#2bc340"));// rgb(43,195，64)
			mBackToGameLable.setText("   点击 “确定” 回到游戏");
			mBtnSucceed.setVisibility(View.VISIBLE);
			mBtnRefresh.setVisibility(View.GONE);
		} else {
			ValueUtils.readAssets(this, mResultIcon, mValuesswXdp, "icon_out_time.png");
			mResultTxt.setText("订单生成超时");
			mResultTxt.setTextColor(Color.parseColor("#FAA500"));// rgb(250,165,0)
			mBackToGameLable.setText("安全验证失效，请重新提交！");
			mBtnSucceed.setVisibility(View.GONE);
			mBtnRefresh.setVisibility(View.VISIBLE);
		}
		// Focus goes to whichever button is visible, so key input lands on it without a touch.
		if (mBtnSucceed.getVisibility() == View.GONE) {
			Log.i(TAG, "  -- button_succeed " + " is  GONE");
			mBtnRefresh.setFocusable(true);
			mBtnRefresh.requestFocus();
			mBtnRefresh.setFocusableInTouchMode(true);
		} else {
			Log.i(TAG, "  -- button_defeated " + " is  GONE");
			mBtnSucceed.setFocusable(true);
			mBtnSucceed.requestFocus();
			mBtnSucceed.setFocusableInTouchMode(true);
		}

		// Listeners are set again on every call; OK closes the activity, and refresh goes to
		// ClickListener.
		mBtnSucceed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "--- button_succeed   finish---");
				finish();
			}
		});
		mBtnRefresh.setOnClickListener(new ClickListener());

		// The content window and the result panel are passed in this order; ClickListener passes
		// them in reverse to switch back.
		MainAnimationUtils.setScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, mContentWindow,
				mContainerPayResult);
	}

	/**
	 * 为viewDetail的本按钮添加背景
	 * 
	 * @param tv
	 * @param drawable
	 */
	private void setRightDrawable(TextView tv, Drawable drawable) {
		// setCompoundDrawables draws a drawable only within its own bounds, so the bounds are set
		// here to the drawable's minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * Handles only mBtnRefresh (id 88880025). It makes the content window visible, plays the scale
	 * animation with the panels reversed, and restarts the chain from the user-id request when no
	 * uid is known, otherwise from the server-key request.
	 */
	class ClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case 88880025:
				mContentWindow.setVisibility(View.VISIBLE);
				MainAnimationUtils.setScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f,
						mContainerPayResult, mContentWindow);
				// The result is ignored here; the retry is sent whether or not the device is
				// online.
				Utils.isOnline(PaymentWxActivity.this);
				if (User_Id == null) {
					requestUserId();
				} else {
					getServicePublicKey(mGameDetails);
				}
				break;
			}
		}
	}

	// 广播接收器
	private void registerReceiver() {
		// Listens for the 2D-code and result-code actions. From API 33 the receiver is registered
		// as not exported. On older versions the registration requires senders to hold a
		// permission named by this package plus ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION".
		IntentFilter filter = new IntentFilter();
		filter.addAction(CommonUtils.GET_2D_CODE);
		filter.addAction(CommonUtils.GET_RESULT_CODE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mGetServiceMessage, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mGetServiceMessage, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
		Log.i(TAG, "registerReceiver" + "  mGetServiceMessage  ---");
	}

	/**
	 * clean calls this from onDestroy, pairing it with the registration made in initData.
	 */
	private void unRegisterReceiver() {
		if (mGetServiceMessage != null) {
			unregisterReceiver(mGetServiceMessage);
		}
	}

	/**
	 * Only GET_RESULT_CODE is acted on, and only when both the current order and the broadcast's
	 * GameDetails have order details with equal out-trade numbers, so results for other orders are
	 * dropped. Any other action is only logged.
	 */
	public BroadcastReceiver mGetServiceMessage = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "   ---     action:" + action);
			if (CommonUtils.GET_RESULT_CODE.equals(action)) {
				GameDetails gameDetails = (GameDetails) intent.getSerializableExtra("GameDetails");
				if (mGameDetails.getOrderDetails() != null && gameDetails != null 
						&& mGameDetails.getOrderDetails().getOutTradeNo().equals(gameDetails.getOrderDetails().getOutTradeNo())) {
					try {
						mGameDetails.getOrderDetails().setTradeStatus(gameDetails.getOrderDetails().getTradeStatus());
						Log.i(TAG, "mGetServiceMessage" + "  case " + " 2----"
								+ User_Id
								+ ","
								+ mGameDetails.getOrderDetails().getOutTradeNo()
								+ "," + mGameDetails.getOrderDetails().getTradeStatus());
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, e.getMessage());
					} finally {
						resultCodeAnimation();
					}
				}
			}
		}
	};

	/**
	 * Created on the main thread while the activity is constructed, so messages posted from
	 * startTimer's Timer threads are handled on the main thread, where views can be animated.
	 * Values of msg.what other than 1, 2 and 3 do nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int sort = msg.what;
			// Step 1 slides the sweep image in from 40 percent of its own width to the left, -116
			// scaled units for its 290 width, over 400 ms. When that ends, step 2 is scheduled 400
			// ms later.
			if (sort == 1) {
				TranslateAnimation translate = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, -0.4f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f);
				translate.setDuration(400);
				mPhoneScreenShotSweep.setVisibility(View.VISIBLE);
				mPhoneScreenShotSweep.startAnimation(translate);
				translate.setAnimationListener(new AnimationListener() {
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
				// Step 2 shows the second indicator and schedules step 3 after 700 ms.
				mPhoneDemostration2.setVisibility(View.VISIBLE);
				startTimer(7, 3);
			} else if (sort == 3) {
				// Step 3 fades the second indicator out over 400 ms and hides it, which ends the
				// demonstration.
				AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
				alphaAnimation.setDuration(400);
				mPhoneDemostration2.startAnimation(alphaAnimation);
				alphaAnimation.setAnimationListener(new AnimationListener() {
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

	/**
	 * Broadcasts the order's out-trade number under action SEND_ORDER_ID, limited to this app's
	 * package. The order details must already be set, or the call throws.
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
	 * Runs on the main thread after the GET_DATA step succeeds.
	 */
	private void doAfterGet2DCode(Context context) {
		try {
			Log.i(TAG, "mGetServiceMessage" + "  case " + " 1----");
			setMessageShow();
			// The image URL is built by putting the order's code_url into the
			// CommonUtils.URL_PUBLIC_PAYMENT_WX_QRCODEURL format string.
			instanceImage(String.format(CommonUtils.URL_PUBLIC_PAYMENT_WX_QRCODEURL, mGameDetails.getOrderDetails().getCode_url()));
			startServiceIntent = new Intent(context, ResultCodeService.class);
			startServiceIntent.setAction("com.priravel.payment.activity.PaymentWxActivity");
			Bundle bundle = new Bundle();
			// The service gets its own serialized GameDetails, including the order number that
			// later result broadcasts are matched against.
			bundle.putSerializable("GameDetails", mGameDetails);
			startServiceIntent.putExtras(bundle);
			startService(startServiceIntent);
			sendChuanYunOrderID();
			Log.i(TAG, "mGetServiceMessage" + "  case " + " 1----" + "ok");
		} catch (Exception e) {
			// Any exception, for example from missing order details, ends on the result panel.
			// That panel shows the timeout state unless the stored status is already
			// TRADE_SUCCESS.
			resultCodeAnimation();
		}
	}

	private void requestUserId() {
		// POSTs JSON built from devicesId to USERID_POST_URL. The answer comes back through
		// OnSuccess or OnFail, whose GET_USER_ID branches continue the chain or show the result
		// panel.
		new PaymentUserIdHttp(
				JsonUtils.createJson(devicesId),
				CommonUtils.USERID_POST_URL,
				Request.Method.POST,
				"tag",
				new OnSuccess(), 
				new OnFail()).doJsonRequest();
	}

	public void getServicePublicKey(GameDetails gameDetails) {
		// POSTs to the WX public-key URL. The GET_SERVER_KEY branch of OnSuccess stores the key
		// and moves on to the order request; a failure shows the result panel.
		new ServiceKey(
				CommonUtils.URL_PUBLIC_KEY_PATH_WX, 
				Request.Method.POST,
				new OnSuccess(), 
				new OnFail()).doJsonRequest();
	}

	public void get2DCode(final GameDetails gameDetails, String publicKey,
			String servicePublicKey, String userId, String privateKey) {
		// Runs requestPost on a new thread instead of the main thread. The result returns to the
		// main thread inside requestPost.
		new Thread(new Runnable() {
			@Override
			public void run() {
				requestPost(gameDetails);
			}
		}).start();
	}

	private void requestPost(final GameDetails gameDetails) {
		Map<String, Object> newObject = new HashMap<String, Object>();
		newObject.put("partnerId", gameDetails.getPartnerId());
		newObject.put("productId", gameDetails.getProductId());
		newObject.put("userId", gameDetails.getUserId());
		newObject.put("subject", gameDetails.getSubject());
		String totalFee = String.valueOf(gameDetails.getTotal_fee());
		// payType 为 1 时金额换算为分
		if (gameDetails.getPayType() == 1) {
			// Math.round avoids errors from binary fractions. For example, 0.29 * 100 is
			// 28.999999999999996, which a plain cast would cut to 28, while rounding gives 29; a
			// fee of 0.01 becomes "1".
			int cents = (int) Math.round(Double.valueOf(totalFee) * 100);
			totalFee = String.valueOf(cents);
		}
		// For other payTypes the fee is put in unconverted, as the value getTotal_fee returns.
		if (gameDetails.getPayType() == 1) {
			newObject.put("total_fee", totalFee);
		} else {
			newObject.put("total_fee", gameDetails.getTotal_fee());
		}

		// body, partnerOrderId and notifyUrl are sent only when present and non-empty, so optional
		// fields that are missing are left out of the form.
		if (gameDetails.getBody() != null && gameDetails.getBody() != ""
				&& gameDetails.getBody().length() != 0) {
			newObject.put("body", gameDetails.getBody());
		}

		if (gameDetails.getPartnerOrderId() != null
				&& gameDetails.getPartnerOrderId() != ""
				&& gameDetails.getPartnerOrderId().length() != 0) {
			newObject.put("partnerOrderId", gameDetails.getPartnerOrderId());
		}

		if (gameDetails.getNotifyUrl() != null
				&& gameDetails.getNotifyUrl() != ""
				&& gameDetails.getNotifyUrl().length() != 0) {
			newObject.put("notifyUrl", gameDetails.getNotifyUrl());
		}
		Log.i(TAG, "---newObject=" + newObject.toString());
		Log.i(TAG, "---payType=" + gameDetails.getPayType());
		// payType, sign, mac and channel are added after the log lines above, so they never appear
		// in the logged map.
		newObject.put("payType", String.valueOf(gameDetails.getPayType()));
		newObject.put("sign", JsonUtils.getSign(gameDetails));
		newObject.put("mac", Utils.getMacAddress("wlan"));
		newObject.put("channel",
				Utils.getChannelName(this, "Z9_channel"));
		try {
			// Both callback outcomes and both exception paths reach OnSuccess or OnFail through
			// runOnUiThread, because those handlers change views.
			HttpRequest
					.post(CommonUtils.URL_PUBLIC_PAYMENT_ORDER_WX)
					.form(newObject).body(new OnCallBack() {
						@Override
						public void onSuccess(Object data) {
							Log.i(TAG, "onSucess = " + data.toString());
							try {
								JSONObject jsonObject = new JSONObject(data
										.toString());
								final OrderDetails orderDetails = JsonUtils
										.getOrderDetails(jsonObject);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										new OnSuccess().onSuccess(
												CommonUtils.GET_DATA,
												orderDetails);
									}
								});
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e(TAG, e.getMessage());
								// A reply that is not valid JSON is treated as a failed request
								// and goes through the same failure path.
								onFailed(e.getMessage());
							}
						}

						@Override
						public void onFailed(String message) {
							Log.e(TAG, "onFailed = " + message);
							final String msg = message;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									new OnFail().onFail(
											CommonUtils.GET_DATA, msg);
								}
							});
						}
					});
		} catch (HttpRequestException e1) {
			e1.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A null message still reaches the GET_DATA failure branch, which only shows
					// the result panel.
					new OnFail().onFail(CommonUtils.GET_DATA, null);
				}
			});
		} catch (Exception e1) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new OnFail().onFail(CommonUtils.GET_DATA, null);
				}
			});
		}
	}

	/**
	 * Routes each successful step by its code. A uid leads to the server-key request, the key
	 * leads to the order request, and the order leads to doAfterGet2DCode.
	 */
	class OnSuccess implements JsonReqBase.SuccessCallback {
		@Override
		public void onSuccess(int code, Object result) {
			if (code == CommonUtils.GET_USER_ID) {
				Log.e(TAG, "success GET_USER_ID");
				EntityClass entityClass = (EntityClass) result;
				// Only errcode 0 counts as success. The uid is saved so later launches skip this
				// request, the order is filled from the launching intent, and the key request
				// follows; any other errcode shows the result panel.
				if (entityClass.getErrcode() == 0) {
					new SharePreferenceUtils(PaymentWxActivity.this).saveMessageToSharePreferenceFile(entityClass.getUid());
					User_Id = entityClass.getUid();
					mGameDetails.setOrderMessage(getIntent(), User_Id, Utils.getTime());
					Log.i(TAG, "---Result User_Id=" + User_Id);
					Utils.isOnline(PaymentWxActivity.this);
					getServicePublicKey(mGameDetails);
					setMessageShow();
				} else {
					resultCodeAnimation();
				}
			} else if (code == CommonUtils.GET_SERVER_KEY) {
				Log.e(TAG, "success GET_SERVER_KEY");
				GameDetails gameDetails = (GameDetails) result;
				mGameDetails.setServicePublicKey(gameDetails.getServicePublicKey());
				
				Log.i(TAG, "payment----" + "Result ServiceKey="
						+ mGameDetails.getServicePublicKey());
				// initRSAKey is given mGameDetails before get2DCode starts the order request.
				Utils.initRSAKey(mGameDetails);
				get2DCode(mGameDetails, mGameDetails.getPublicKey(),
						mGameDetails.getServicePublicKey(),
						mGameDetails.getUserId(),
						mGameDetails.getPrivateKey());
			} else if (code == CommonUtils.GET_DATA) {
				Log.e(TAG, "success GET_DATA");
				OrderDetails orderDetails = (OrderDetails) result;
				// The order details are stored before doAfterGet2DCode, which reads code_url and
				// the out-trade number from them.
				mGameDetails.setOrderDetails(orderDetails);
				Log.i(TAG, "payment----" + "Result GameDetails.toString()"
						+ mGameDetails.toString());
				Log.i(TAG, "-------发送广播---------");
				doAfterGet2DCode(PaymentWxActivity.this);
			}
		}
	}

	/**
	 * Every failed step ends on the result panel, which then shows the timeout state and the
	 * refresh button.
	 */
	class OnFail implements JsonReqBase.FailCallback {
		@Override
		public void onFail(int code, Object error) {
			if (code == CommonUtils.GET_USER_ID) {
				Log.e(TAG, "fail GET_USER_ID");
				Log.e(TAG, "error:" + error);
				Utils.isOnline(PaymentWxActivity.this);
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

	// 逐步淡入淡出，判断界面打开关闭状态
	// alpha动画效果 (fromAlpha, toAlpha)
	public void setAlpha(View view, int fromAlpha, int toAlpha) {
		// A fromAlpha of 0 means opening: a 200 ms fade-in while sliding from 20 percent of the
		// view's width to the left. Any other value means closing: a 100 ms fade-out while sliding
		// 10 percent to the left.
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);
		animationSet.addAnimation(alpha);
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -0.2f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		if (fromAlpha == 0) {
			alpha.setDuration(200);
			translate.setDuration(200);
			animationSet.addAnimation(translate);
			// Raising the main window keeps it drawn over the 60-unit overlap, so the opening
			// drawer appears from behind it.
			mSuperMainWindow.bringToFront();
			view.startAnimation(animationSet);
		} else {
			TranslateAnimation translate2 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, -0.1f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f);
			alpha.setDuration(100);
			translate2.setDuration(100);
			animationSet.addAnimation(translate2);
			view.startAnimation(animationSet);
		}
	}

	// 逐步淡入淡出，判断界面打开时动画效果
	public void setAlpha(final View view) {
		// Entrance animation: a 500 ms fade-in while sliding from 10 percent of the view's width
		// to the right. Its end starts the demonstration with setTranslate on the first indicator.
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(500);
		animationSet.addAnimation(alpha);
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		translate.setDuration(500);
		animationSet.addAnimation(translate);
		view.startAnimation(animationSet);
		animationSet.setAnimationListener(new AnimationListener() {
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

	// 位移动画效果
	public void setTranslate(final View view) {
		// The offsets are in multiples of the view's own size. For the 30 by 30 indicator that is
		// -105 by -195 scaled units, moving it from 150, 300 to about 45, 105 relative to the
		// phone frame over 800 ms.
		TranslateAnimation translate3 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -3.5f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -6.5f);
		translate3.setDuration(800);
		view.startAnimation(translate3);
		translate3.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the move ends the indicator is hidden, and the second screenshot appears
				// with a zoom.
				mPhoneDemostration.setVisibility(View.GONE);
				mPhoneScreenShot2.setVisibility(View.VISIBLE);
				setScale(mPhoneScreenShot2);
			}
		});
	}

	// 缩放动画效果
	public void setScale(View view) {
		AnimationSet animationSet = new AnimationSet(true);
		// Grows the view from 30 percent to full size around its centre over 200 ms, then
		// schedules mHandler step 1 after 200 ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(
				0.3f, 1.0f, 0.3f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(200);
		animationSet.addAnimation(scaleAnimation);
		view.startAnimation(animationSet);
		scaleAnimation.setAnimationListener(new AnimationListener() {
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

	// 计时器
	// time : 延时 time * 100 毫秒
	// sort : 动画展示类别
	public void startTimer(int time, final int sort) {
		// The delay is time times 100 ms; for example, startTimer(7, 3) posts message 3 after 700
		// ms. Each call makes its own Timer, and cancelling it after the single run lets its
		// thread end.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = sort;
				mHandler.sendMessage(msg);
				timer.cancel();
			}
		}, time * 100);
	}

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
		boolean flag = false;
		// Back-key down sends the IXTEBEX_PAYMENT_FINISH_TRUE broadcast, finishes and returns true
		// so the event is consumed. Every other event goes through normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent();
			intent.setAction("IXTEBEX_PAYMENT_FINISH_TRUE");
			sendBroadcast(intent);
			finish();
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	private Intent getSendingIntent() {
		// Wraps mGameDetails in a new intent under the same "GameDetails" key that the receiver
		// and ResultCodeService use.
		Intent intent = new Intent();
		intent.putExtra("GameDetails", mGameDetails);
		return intent;
	}

	// 回收内存
	@Override
	protected void onDestroy() {
		// clean runs before super.onDestroy, so the receiver is unregistered while the activity is
		// still alive.
		Log.i(TAG, "--- super.onDestroy()---");
		clean();
		super.onDestroy();
	}

	/**
	 * Unregisters the receiver, then flushes the image cache on a new thread so the main thread is
	 * not held up during teardown.
	 */
	private void clean() {
		unRegisterReceiver();
		new Thread(new Runnable() {
			@Override
			public void run() {
				mImageCache.flush();
			}
		}).start();
	}
}
