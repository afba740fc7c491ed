/*
 * Launch screen that shows a splash ad only when the user has agreed to the privacy policy, then
 * moves on to WelcomeActivity and finishes itself. With consent, onCreate starts the ad load and
 * arms a main-thread Handler that opens the welcome screen after 3000 ms unless the ad's show
 * callback removes message 102 first; without consent it goes straight on. A rendered ad view is
 * placed into the frame container, and closing the ad also opens the welcome screen. The handler
 * and mCsjSplashAd are shared by the callbacks and onDestroy, which cancels the pending message
 * and releases the ad.
 */
package com.example.textscrollingproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.example.baselibrary.utils.SPUtil;
import com.example.baselibrary.utils.UIUtils;
import com.example.textscrollingproject.R;
import com.example.textscrollingproject.config.TTAdManagerHolder;

public class RewardADActivity extends AppCompatActivity {
    private FrameLayout mSplashContainer;
    private String TAG = "RewardADActivity";
    private CSJSplashAd mCsjSplashAd;
    /**
     * Created only when consent was given, so it stays null otherwise and each use checks for
     * null.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashad);
        mSplashContainer = findViewById(R.id.framelayout);
        // The stored flag defaults to false, so when no value has been saved the ad is skipped.
        Boolean isAgreePrivacyPolicy = (Boolean) SPUtil.getInstance(this).getData(
                "sp_key_agree_privacy_policy", false);
        if (isAgreePrivacyPolicy) {
            loadAndShowSplashAd();
            // 超时兜底：3秒内广告未展示则直接进入主页
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    startWelcomeActivity();
                }
            };
            // Message 102 is the fallback; the same value is removed in onSplashAdShow and
            // onDestroy, so all three must match. If the ad has not shown by 3000 ms,
            // handleMessage opens the welcome screen.
            handler.sendEmptyMessageDelayed(102, 3000);
        } else {
            startWelcomeActivity();
        }
    }

    private void loadAndShowSplashAd() {
        // Screen height is converted from pixels to dp because the express view size is given in
        // dp, while the image size below uses pixels.
        float screenHeightDp = UIUtils.px2dip(this, UIUtils.getScreenHeight(this));
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(this), screenHeightDp)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), UIUtils.getScreenHeightInPx(this))
                .setOrientation(0)
                .build();
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //step4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        initListeners();
        // The 5000 load timeout is longer than the 3000 ms fallback, so for a slow load the
        // handler message fires first.
        mTTAdNative.loadSplashAd(adSlot, mCSJSplashAdListener, 5000);
    }

    /**
     * 开屏广告加载事件回调接口
     */
    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;

    /**
     * 开屏广告交互事件回调接口
     */
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;

    private void initListeners() {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                //获取SplashView
                csjSplashAd.setSplashAdListener(mCSJSplashInteractionListener);
                View splashView = csjSplashAd.getSplashView();
                mCsjSplashAd = csjSplashAd;
                //把SplashView 添加到ViewGroup中
                UIUtils.removeFromParent(splashView);
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(splashView);
            }

            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // A load failure is only logged; the 3000 ms handler message is what moves the
                // user on in that case.
                Log.e(TAG, "onSplashLoadFail: "+error.getCode()+" "+error.getMsg());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
            }
        };
        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {

            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                // Once the ad shows, the fallback is cancelled and the welcome screen opens only
                // when the ad closes.
                if (handler != null) {
                    handler.removeMessages(102);
                }
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                startWelcomeActivity();
            }
        };
    }

    private void startWelcomeActivity() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        // Finishing removes this screen so going back from the welcome screen does not return
        // here.
        finish();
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
    protected void onDestroy() {
        super.onDestroy();
        // Null when no ad rendered or consent was not given.
        if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
            mCsjSplashAd.getMediationManager().destroy();
        }
        // Stops the delayed message from starting the welcome screen after this activity is gone.
        if (handler != null) {
            handler.removeMessages(102);
        }
    }
}
