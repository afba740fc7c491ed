/*
 * Requests one rewarded video ad as soon as the screen is created, plays it the moment it loads,
 * and closes the screen when the ad is closed or loading fails. onCreate calls loadRewardVideoAd,
 * which builds the request, creates both listener objects through initListeners and then submits
 * the request. The load listener stores the returned ad in mTTRewardVideoAd and calls
 * showRewardVideoAd, which attaches the interaction listener before playing. mTTRewardVideoAd is
 * shared by the callbacks and onDestroy, which releases the ad's mediation resources.
 */
package com.example.textscrollingproject.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.example.textscrollingproject.R;

/**
 * 聚合激励视频广告展示页
 */
public class MediationRewardActivity extends AppCompatActivity  {
    private FrameLayout mSplashContainer;
    /**
     * Code id sent as the ad slot in the request built by loadRewardVideoAd.
     */
    public String mMediaId = "YOUR_REWARD_CODE_ID";
    /**
     * Latest ad handed back by the load or cache callback; it stays null until one arrives, which
     * showRewardVideoAd and onDestroy both check.
     */
    private TTRewardVideoAd mTTRewardVideoAd;
     protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.mediation_activity_reward);
            mSplashContainer = findViewById(R.id.framelayout);
            //step4:创建广告请求参数AdSlot,具体参数含义参考文档
            loadRewardVideoAd();
        }

    private void loadRewardVideoAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mMediaId)
                .setAdCount(1)
                .setRewardAmount(1)
                .setRewardName("永久关闭广告")
                .setOrientation(1)
                .build();
        //step4:请求广告
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        // Must run before the load call, because the listener fields stay null until initListeners
        // assigns them and the load would otherwise receive null.
        initListeners();
        mTTAdNative.loadRewardVideoAd(adSlot, mRewardVideoListener);
    }

    private void showRewardVideoAd() {
        // With no stored ad, nothing plays and the screen stays open.
        if (mTTRewardVideoAd == null) {
            return;
        }
        //step6:在获取到广告后展示
        mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
        mTTRewardVideoAd.showRewardVideoAd(this);
    }

    private TTAdNative.RewardVideoAdListener mRewardVideoListener;

    private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;

    private void initListeners() {
        mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // The error code and message are ignored; the user only sees a short toast before
                // the screen closes.
                Toast.makeText(MediationRewardActivity.this, "视频加载失败", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd mttRewardVideoAd) {
                // Playback starts right on load rather than waiting for the cached callback.
                mTTRewardVideoAd = mttRewardVideoAd;
                showRewardVideoAd();
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // Replaces the stored ad without starting another show.
                mTTRewardVideoAd =ttRewardVideoAd;
            }

            @Override
            public void onRewardVideoCached() {
            }
        };

        mRewardVideoAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i("RewardLog10211", "reward click");
            }

            @Override
            public void onAdClose() {
                Log.i("RewardLog10211", "reward close");
                // Closing the ad ends this screen.
                finish();
            }

            @Override
            public void onVideoComplete() {
                Log.i("RewardLog10211", "reward onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Log.i("RewardLog10211", "reward onVideoError");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // The verification flags, amount and error values are not read; the event is only
                // logged.
                Log.i("RewardLog10211", "reward onRewardVerify");
            }

            @Override
            public void onSkippedVideo() {
                Log.i("RewardLog10211", "reward onSkippedVideo");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            }
        };
    }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Both the ad and its mediation manager can be null, for example when the screen is
            // destroyed before any ad loaded.
            if (mTTRewardVideoAd != null && mTTRewardVideoAd.getMediationManager() != null) {
                mTTRewardVideoAd.getMediationManager().destroy();
            }
        }

        @Override
        protected void onResume() {
            super.onResume();
        }

        @Override
        protected void onStop() {
            super.onStop();
        }


    }
