/*
 * Builds a choice screen for two payment options entirely in code and hands the user on to the
 * chosen payment activity. initPayMode, run once from onCreate, lays out a fixed-size panel whose
 * sizes are design values multiplied by a display scale from ValueUtils, and attaches focus and
 * click listeners to two image buttons. On focus changes, showZfbImage and showWxImage find the
 * buttons again by the hard-coded ids set during construction, so those ids, the BELOW rules and
 * the switch cases must stay in step. A click reuses the launching intent, points it at the
 * matching activity and finishes this page. Back broadcasts a finish action instead.
 */
package com.syletor.funpayment.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.priravel.payment.utils.ValueUtils;

/**
 * 支付方式选择页面（支付宝 / 微信）
 */
public class Z9PayActivity extends Activity{
    
    /**
     * Tag for the lifecycle log lines in onStop and onDestroy.
     */
    private static final String TAG = Z9PayActivity.class.getSimpleName();
    
    /**
     * Multiplier applied to every design pixel size below. The default of 1.0 holds only until
     * initPayMode reads the real value.
     */
    private float mDipScale = 1.0f;
    
    private float mDensity = 1.0f;
    
    /**
     * Passed only to the readAssets call for the background image. The other image loads use the
     * overload without it.
     */
    private int mValuesswXdp = 1080;
    
    RelativeLayout mRootView;
    // 选项栏显示的位置
    RelativeLayout mSuperMainWindow;
    
    // 显示选项的窗口
    RelativeLayout mMainWindow;
    
    // 背景色
    ImageView mBackgItemShader;
    
    // 支付方式：0 支付宝，1 微信
    private int ottMode;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which happens inside initPayMode. Android rejects window
        // features that are requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initPayMode();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        Log.i(TAG, "----onStop----");
        // The panel is created in initPayMode, so the null check covers a stop that arrives before
        // it exists.
        if (mSuperMainWindow != null) {
            mSuperMainWindow.setVisibility(View.INVISIBLE);
        }
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        Log.i(TAG, "----onDestroy----");
        super.onDestroy();
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent aEvent) {        
        // Back is consumed here on key down: the finish broadcast goes out once, then the page
        // closes, and returning true keeps the default back handling from running.
        if (aEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && aEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent mIntentFinish = new Intent();
            mIntentFinish.setAction("IXTEBEX_PAYMENT_FINISH_TRUE");
            Z9PayActivity.this.sendBroadcast(mIntentFinish);
            finish();
            return true;
        }
        return super.dispatchKeyEvent(aEvent);
    }
    
    private void initPayMode() {
        mValuesswXdp = ValueUtils.getValuesswXdp(this);
        mDipScale = ValueUtils.getDisplayScale(this);
        mDensity = ValueUtils.getDensity(this);

        mRootView = new RelativeLayout(this);
        // Root width is a design value of 1776 times the scale. For example, a scale of 0.5 gives
        // 888 px.
        LayoutParams mRootViewParams = new LayoutParams((int) (mDipScale * 1776), LayoutParams.WRAP_CONTENT);
        mRootView.setLayoutParams(mRootViewParams);
        mRootView.setGravity(Gravity.CENTER);
        
        //父窗口
        mSuperMainWindow = new RelativeLayout(this);
        // These fixed ids serve both as targets of RelativeLayout BELOW rules and as keys for
        // findViewById and the listener switches. Changing one means changing every use.
        mSuperMainWindow.setId(88880000);
        // The outer panel is 1204 by 832 design units. The inner window sits at 58 and 39 with
        // size 1088 by 716, which leaves 1204-1146=58 on the right and 832-755=77 at the bottom.
        // The background image shows through in that border.
        LayoutParams mSuperMainWindowParams = new LayoutParams((int) (mDipScale * 1204), (int) (mDipScale * 832));
        mSuperMainWindowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mSuperMainWindowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mSuperMainWindow.setLayoutParams(mSuperMainWindowParams);
        
      //背景色
        mBackgItemShader = new ImageView(this);
        LayoutParams mBackgItemShaderParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mBackgItemShaderParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mBackgItemShaderParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mBackgItemShader.setLayoutParams(mBackgItemShaderParams);
        mBackgItemShader.setScaleType(ScaleType.FIT_XY);
        // The nine-patch fills the whole outer panel because it is added first and sits behind
        // mMainWindow.
        ValueUtils.readAssets(Z9PayActivity.this, mBackgItemShader, mValuesswXdp, "item_focused_up.9.png");
        
        //选择列表窗口
        mMainWindow = new RelativeLayout(this);
        LayoutParams mMainWindowParams = new LayoutParams((int) (mDipScale * 1088), (int) (716* mDipScale));
        mMainWindowParams.leftMargin = (int) (58 * mDipScale);
        mMainWindowParams.topMargin = (int) (39 * mDipScale);
        mMainWindowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mMainWindowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mMainWindow.setBackgroundColor(Color.rgb(0x1c, 0x1c, 0x1c));
        mMainWindow.setLayoutParams(mMainWindowParams);
        
        TextView mPaymentTitle = new TextView(this);
        mPaymentTitle.setId(77770001);
        LayoutParams mPaymentTitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPaymentTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mPaymentTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mPaymentTitleParams.topMargin = (int) (42 * mDipScale);
        mPaymentTitleParams.bottomMargin = (int) (42 * mDipScale);
        mPaymentTitle.setLayoutParams(mPaymentTitleParams);
        mPaymentTitle.setText("请选择支付方式");
        mPaymentTitle.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        // Text size uses its own text scale from ValueUtils rather than mDipScale.
        mPaymentTitle.setTextSize(48 * ValueUtils.getTextScale(this));
        
        View mDivision = new View(this);
        mDivision.setId(77770002);
        mDivision.setBackgroundColor(Color.rgb(0x66, 0x66, 0x66));
        // The divider is one raw pixel high, not scaled, so it stays visible when the scale is
        // small.
        LayoutParams mDivisionParams = new LayoutParams((int) (1088 * mDipScale), 1);
        mDivisionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mDivisionParams.topMargin = (int) (36 * mDipScale);
        mDivisionParams.addRule(RelativeLayout.BELOW, 77770001);
        mDivision.setLayoutParams(mDivisionParams);
        
        RelativeLayout mContentWindow = new RelativeLayout(this);
        LayoutParams mContentLayoutParams = new LayoutParams((int) (1088 * mDipScale), LayoutParams.FILL_PARENT);
        mContentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // The content area fills the rest of the inner window below the divider. Both buttons are
        // centred vertically inside it.
        mContentLayoutParams.addRule(RelativeLayout.BELOW, 77770002);
        mContentLayoutParams.topMargin = (int) (39 * mDipScale);
        mContentWindow.setLayoutParams(mContentLayoutParams);
        
        
        ImageView mPaychoice1 = new ImageView(this);
        mPaychoice1.setId(77770003);
        // The first button starts at the focused size (349x372) with the focused image because it
        // takes focus first. The second starts at the normal size (255x278).
        LayoutParams mPaychoice1Params = new LayoutParams((int) (mDipScale * 349), (int) (mDipScale * 372));
        mPaychoice1Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mPaychoice1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mPaychoice1Params.leftMargin = (int) (180 * mDipScale);
        mPaychoice1.setLayoutParams(mPaychoice1Params);
        ValueUtils.readAssets(Z9PayActivity.this, mPaychoice1,"icon_zfb_focus.png");
        mPaychoice1.setFocusable(true);
        mPaychoice1.setFocusableInTouchMode(true);
        mPaychoice1.setClickable(true);
        
        
        ImageView mPaychoice2 = new ImageView(this);
        mPaychoice2.setId(77770004);
        LayoutParams mPaychoice2Params = new LayoutParams((int) (mDipScale * 255), (int) (mDipScale * 278));
        mPaychoice2Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mPaychoice2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mPaychoice2Params.rightMargin = (int) (180 * mDipScale);
        mPaychoice2.setLayoutParams(mPaychoice2Params);
        ValueUtils.readAssets(Z9PayActivity.this, mPaychoice2,"icon_wx_normal.png");
        mPaychoice2.setFocusable(true);
        mPaychoice2.setFocusableInTouchMode(true);
        mPaychoice2.setClickable(true);
        
        
        // In a RelativeLayout, id rules do not depend on the order of children. Add order only
        // sets which child draws on top.
        mContentWindow.addView(mPaychoice1);
        mContentWindow.addView(mPaychoice2);
        
        mMainWindow.addView(mDivision);
        mMainWindow.addView(mPaymentTitle);
        mMainWindow.addView(mContentWindow);
        
        mSuperMainWindow.addView(mBackgItemShader);
        mSuperMainWindow.addView(mMainWindow);
        
        mRootView.addView(mSuperMainWindow);        
        setContentView(mRootView);
        
        // The focus listener is attached before requestFocus, so the first focus goes through the
        // same image and size swap as later moves.
        mPaychoice1.setOnFocusChangeListener(new FocusChangeListener());
        mPaychoice1.setOnClickListener(new ClickListener());
        mPaychoice1.requestFocus(); //第一次先让第一个按钮获取焦点
        // These two ids make left and right D-pad moves jump directly between the two buttons.
        mPaychoice1.setNextFocusRightId(77770004);
        mPaychoice2.setOnFocusChangeListener(new FocusChangeListener());
        mPaychoice2.setOnClickListener(new ClickListener());
        mPaychoice2.setNextFocusLeftId(77770003);
        
    }

    /**
     * 根据焦点切换支付宝图标的图片和大小
     * @param hasFocus 是否获得焦点
     */
    private void showZfbImage(boolean hasFocus) {
        // New layout params are built on each change, with the left rule and the 180 left margin
        // kept in both branches. The left edge therefore stays fixed and only the width, height
        // and image change. At scale 1 the right edge moves between 529 and 435.
        ImageView mPaychoice1 = (ImageView) findViewById(77770003);        
        if(hasFocus){
            RelativeLayout.LayoutParams mPaychoice1Params = new RelativeLayout.LayoutParams((int) (mDipScale * 349), (int) (372 * mDipScale));
            mPaychoice1Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mPaychoice1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            mPaychoice1Params.leftMargin = (int) (mDipScale * 180);
            mPaychoice1.setLayoutParams(mPaychoice1Params);
            ValueUtils.readAssets(Z9PayActivity.this, mPaychoice1,"icon_zfb_focus.png");
        }else{
            RelativeLayout.LayoutParams mPaychoice1Params = new RelativeLayout.LayoutParams((int) (mDipScale * 255),
                    (int) (278 * mDipScale));
            mPaychoice1Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mPaychoice1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            mPaychoice1Params.leftMargin = (int) (mDipScale * 180);
            mPaychoice1.setLayoutParams(mPaychoice1Params);
            ValueUtils.readAssets(Z9PayActivity.this, mPaychoice1,"icon_zfb_normal.png");
        }
    }
    
    /**
     * 根据焦点切换微信图标的图片和大小
     * @param hasFocus 是否获得焦点
     */
    private void showWxImage(boolean hasFocus) {
        // Mirrors showZfbImage but anchors to the right edge with a 180 right margin, so this
        // button grows leftward when it gains focus.
        ImageView mPaychoice2 = (ImageView) findViewById(77770004); 
        if(hasFocus){
            RelativeLayout.LayoutParams mPaychoice2Params = new RelativeLayout.LayoutParams((int) (mDipScale * 349),
                    (int) (372 * mDipScale));
            mPaychoice2Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mPaychoice2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mPaychoice2Params.rightMargin = (int) (mDipScale * 180);
            mPaychoice2.setLayoutParams(mPaychoice2Params);
            ValueUtils.readAssets(Z9PayActivity.this, mPaychoice2,"icon_wx_focus.png");
        }else{
            RelativeLayout.LayoutParams mPaychoice2Params = new RelativeLayout.LayoutParams((int) (mDipScale * 255),
                (int) (278 * mDipScale));
        mPaychoice2Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mPaychoice2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mPaychoice2Params.rightMargin = (int) (mDipScale * 180);
        mPaychoice2.setLayoutParams(mPaychoice2Params);
        ValueUtils.readAssets(Z9PayActivity.this, mPaychoice2,"icon_wx_normal.png");
        }
    }
    /**
     * Z9控件点击事件
     */
    class ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Ids are the ones assigned in initPayMode. Any other view falls through to default
            // and does nothing.
            switch (v.getId()) {
            // Zfb支付
                case 77770003:
                    ottMode = 0;
                    mSuperMainWindow.setVisibility(View.INVISIBLE);
                    // getIntent returns the intent that launched this page, so all of its extras
                    // are carried into the next activity. setClass only swaps the target.
                    Intent alipayIntent = getIntent();
                    alipayIntent.setClass(Z9PayActivity.this, PaymentOttActivity.class);
                    alipayIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(alipayIntent);
                    // Finishing after startActivity removes this page, so back from the payment
                    // activity does not return here.
                    finish();
                    break;
                // Wx支付
                case 77770004:
                   ottMode = 1;
                   mSuperMainWindow.setVisibility(View.INVISIBLE);
                   Intent wechatIntent = getIntent();
                   wechatIntent.setClass(Z9PayActivity.this, PaymentWxActivity.class);
                   wechatIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                   // Only this path adds payType. ottMode is 1 here, so the extra is always 1. The
                   // first path sends no payType.
                   wechatIntent.putExtra("payType", ottMode);
                   startActivity(wechatIntent);
                   finish();
                   break;
                default:
                    break;
            }
        }
    }
    
    /**
     *  Z9控件焦点监听器
     */
    class FocusChangeListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Routes by view id to the image swap for that button. The hasFocus flag decides
            // focused versus normal size.
            switch (v.getId()) {
            //支付宝图标
                case 77770003:
                    showZfbImage(hasFocus);
                    break;

              //微信图标
                case 77770004:
                    showWxImage(hasFocus);
                    break;
                default:
                    break;
            }
        }
    }

}
