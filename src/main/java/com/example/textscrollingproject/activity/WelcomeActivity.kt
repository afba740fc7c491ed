/*
 * Runs the app's start screen. It shows the stored history of entered texts, checks the server for
 * a newer version, and keeps the privacy-policy consent and a server-sent ad flag in SPUtil
 * preferences. Consent is asked for in onCreate. Every later action first re-checks consent and
 * then the storage permissions before starting MainActivity with the chosen text under
 * "key_content". onStart rebuilds the list adapter, and onResume and the clear-cache dialog reload
 * the list data. The version request's Disposable is kept so onDestroy can cancel it.
 */
package com.example.textscrollingproject.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.efs.sdk.base.core.util.NetworkUtil
import com.example.baselibrary.bean.VersionInforBean
import com.example.baselibrary.dialog.ClearCachePopup
import com.example.baselibrary.dialog.FeedbackPopup
import com.example.baselibrary.dialog.PermissionsPopup
import com.example.baselibrary.dialog.PrivacyPolicyPopup
import com.example.baselibrary.dialog.UpdatePopup
import com.example.baselibrary.http.HttpCallBack
import com.example.baselibrary.http.HttpImpl
import com.example.baselibrary.utils.HistoryListDataUtils
import com.example.baselibrary.utils.OnClickCheck
import com.example.baselibrary.utils.SPUtil
import com.example.baselibrary.utils.VersionUtils
import com.example.textscrollingproject.R
import com.example.textscrollingproject.adapter.HistoryListAdapter
import com.example.textscrollingproject.databinding.ActivityWelcomeBinding
import com.example.textscrollingproject.popup.ADPopup
import com.example.textscrollingproject.popup.DingXiangTuiSongPopup
import com.example.textscrollingproject.viewmodel.WelcomeViewModel
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.zhouyou.http.exception.ApiException

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

/**
 * 欢迎页
 */
class WelcomeActivity : AppCompatActivity() {
    private var disposable: Disposable? = null
    /**
     * Handle of the request made in checkVersion. onDestroy disposes it so a late response does
     * not change the views of a destroyed activity.
     */
    private var getLatestVersionDisposable: Disposable? = null
    /**
     * Time in milliseconds of the last Back press that showed the exit toast. Starting at 0 means
     * the first press always shows the toast.
     */
    private var lastKeyDown: Long = 0
    private lateinit var binding: ActivityWelcomeBinding
    private lateinit var welcomeViewModel: WelcomeViewModel
    private var adapter: HistoryListAdapter? = null
    /**
     * The history entries the adapter shows. It is replaced in onStart and in resetList, and
     * onGotoMainActivity uses its first element.
     */
    var linkedList: MutableList<String>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome)
        welcomeViewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(WelcomeViewModel::class.java)
        binding.viewModel = welcomeViewModel
        // stop() shows the version label and calls checkVersion(), so the version request starts
        // as soon as the view model and binding exist.
        stop()
        // This runs after stop() made the label visible, so the version label ends up hidden.
        binding.tvVersionName.visibility = View.GONE
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        //设置分隔线
        val dividerItemDecoration =
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        //修改分隔线的颜色
        val drawable = ResourcesCompat.getDrawable(
            resources, com.example.resourcelibrary.R.drawable.divider_item, null
        )
        // This falls back to Resources.getDrawable when ResourcesCompat returns null for the
        // divider drawable.
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable)
        } else {
            dividerItemDecoration.setDrawable(resources.getDrawable(com.example.resourcelibrary.R.drawable.divider_item, null))
        }

        binding.recyclerview.addItemDecoration(dividerItemDecoration)
        // A stored version code of 0 is treated as the first launch, and the current code is only
        // recorded. Otherwise a different stored code means the app was updated. For example,
        // stored 5 and current 6 stores 6 and clears the consent flag, so the check just below
        // shows the privacy popup again.
        if (SPUtil.getInstance(this).getData("sp_key_last_version_code",0)==0){
            SPUtil.getInstance(this).setData("sp_key_last_version_code", VersionUtils.getVersionCode(this));
        }else{
            val lastVersionCode = SPUtil.getInstance(this).getData("sp_key_last_version_code",0) as Int
            if (lastVersionCode != VersionUtils.getVersionCode(this)){
                SPUtil.getInstance(this).setData("sp_key_last_version_code", VersionUtils.getVersionCode(this));
                //更新了
                SPUtil.getInstance(this).setData("sp_key_agree_privacy_policy", false);
            }
        }
        // This must run after the version comparison, because that step may have just reset the
        // consent flag.
        if (!checkPrivacyPolicy()) {
            showPrivacyPolicyPopup()
        }
    }
    override fun onStart() {
        super.onStart()
        // The history is re-read from storage on every start, and a new adapter is built around
        // that list.
        linkedList = HistoryListDataUtils.getHistoryListData(this)
        adapter = HistoryListAdapter(linkedList)
        adapter!!.setOnItemClick(object : HistoryListAdapter.OnItemClick {
            override fun onItemClick(string: String) {
                // Taps are ignored until the user has agreed to the privacy policy; without
                // consent the policy popup is shown instead.
                if (checkPrivacyPolicy()) {
                    // The tapped text is saved into the history together with the current list
                    // before navigating.
                    HistoryListDataUtils.saveHistoryListData(
                        this@WelcomeActivity,
                        linkedList,
                        string
                    )
                    if (XXPermissions.isGranted(
                            this@WelcomeActivity,
                            Permission.READ_EXTERNAL_STORAGE,
                            Permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        val intent = Intent(this@WelcomeActivity, MainActivity::class.java)
                        intent.putExtra("key_content", string)
                        startActivity(intent)
                    } else {
                        // When permissions are missing, they are requested directly here. The
                        // explanation popup appears only after a denial. This is the reverse of
                        // onGotoMainActivity, which shows the popup first.
                        XXPermissions.with(this@WelcomeActivity)
                            .permission(
                                Permission.READ_EXTERNAL_STORAGE,
                                Permission.WRITE_EXTERNAL_STORAGE
                            )
                            .request(object : OnPermissionCallback {
                                override fun onGranted(
                                    permissions: List<String?>,
                                    all: Boolean
                                ) {
                                    // If only some of the permissions were granted, nothing is
                                    // started.
                                    if (all) {
                                        val intent =
                                            Intent(this@WelcomeActivity, MainActivity::class.java)
                                        intent.putExtra("key_content", string)
                                        startActivity(intent)
                                    }
                                }

                                override fun onDenied(
                                    permissions: List<String?>,
                                    never: Boolean
                                ) {
                                    super.onDenied(permissions, never)
                                    val permissionsPopup = PermissionsPopup(
                                        this@WelcomeActivity
                                    )
                                    XPopup.Builder(this@WelcomeActivity)
                                        .dismissOnTouchOutside(false)
                                        .moveUpToKeyboard(true)
                                        .hasStatusBar(false)
                                        .navigationBarColor(
                                            resources.getColor(com.bytedance.sdk.openadsdk.R.color.black)
                                        )
                                        .asCustom(permissionsPopup)
                                        .show()
                                }
                            })
                    }
                } else {
                    showPrivacyPolicyPopup()
                }

            }
        })
        binding.recyclerview.adapter = adapter
    }

    override fun onRestart() {
        super.onRestart()

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

    }

    override fun onStop() {
        super.onStop()

    }

    /**
     * Despite its name, this shows the version name, clears the view model's welcome flag and
     * starts the version check. It is only called from onCreate.
     */
    private fun stop() {
        binding.tvVersionName.visibility = View.VISIBLE
        binding.tvVersionName.text = String.format("V %S", VersionUtils.getVersionName(this))
        // disposable is disposed here only if it is non-null; the version request uses
        // getLatestVersionDisposable instead.
        disposable?.dispose()
        welcomeViewModel.welcome.set(false)
        checkVersion()
    }

    override fun onResume() {
        super.onResume()
        // This reads the flag that checkVersion stores from the server response. A value of 1
        // shows linClose, so the last known state applies before any new response arrives.
        val adOpen = SPUtil.getInstance(this).getData("sp_ad_open", 0) as Int
        if (adOpen == 1){
            binding.linClose.visibility = View.VISIBLE
        }else{
            binding.linClose.visibility = View.GONE
        }
        // The history is reloaded on every resume, so entries saved from MainActivity appear when
        // the user comes back.
        resetList()
    }

    override fun onDestroy() {
        // The version request is cancelled only if one was started and is still active.
        getLatestVersionDisposable?.let {
            if (!it.isDisposed)
                it.dispose()
        }
        super.onDestroy()
    }

    /**
     * This click handler opens MainActivity with the first history entry. If linkedList is null,
     * the extra is null.
     */
    fun onGotoMainActivity(view: View) {
        if (checkPrivacyPolicy()) {
            if (XXPermissions.isGranted(
                    this,
                    Permission.READ_EXTERNAL_STORAGE,
                    Permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("key_content", linkedList?.get(0))
                startActivity(intent)
            } else {
                // Here the explanation popup is shown first. The system request only runs when the
                // popup's setOnShenQing callback fires.
                val permissionsPopup = PermissionsPopup(this)
                permissionsPopup.setOnShenQing {
                    XXPermissions.with(this)
                        .permission(
                            Permission.READ_EXTERNAL_STORAGE,
                            Permission.WRITE_EXTERNAL_STORAGE
                        )
                        .request(object : OnPermissionCallback {
                            override fun onGranted(
                                permissions: List<String?>,
                                all: Boolean
                            ) {
                                if (all) {
                                    val intent =
                                        Intent(this@WelcomeActivity, MainActivity::class.java)
                                    intent.putExtra(
                                        "key_content",
                                        linkedList?.get(0)
                                    )
                                    startActivity(intent)
                                }
                            }

                            // After a denial, a fresh PermissionsPopup is shown without a
                            // setOnShenQing callback, so it does not request again by itself.
                            override fun onDenied(
                                permissions: List<String?>,
                                never: Boolean
                            ) {
                                super.onDenied(permissions, never)
                                val permissionsPopup = PermissionsPopup(
                                    this@WelcomeActivity
                                )
                                XPopup.Builder(this@WelcomeActivity)
                                    .dismissOnTouchOutside(false)
                                    .moveUpToKeyboard(true)
                                    .hasStatusBar(false)
                                    .navigationBarColor(
                                        resources.getColor(com.bytedance.sdk.openadsdk.R.color.black)
                                    )
                                    .asCustom(permissionsPopup)
                                    .show()
                            }
                        })
                }
                XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .moveUpToKeyboard(true)
                    .hasStatusBar(false)
                    .navigationBarColor(resources.getColor(com.bytedance.sdk.openadsdk.R.color.black))
                    .asCustom(permissionsPopup)
                    .show()
            }
        } else {
            showPrivacyPolicyPopup()
        }


    }

    //隐私政策
    fun privacyPolicy(view: View) {
        // The popup only opens when OnClickCheck.checkDoubleClick() returns true, which filters
        // repeated clicks; the same guard is used in the handlers below.
        if (OnClickCheck.checkDoubleClick())
            showPrivacyPolicyPopup()
    }

    //用户协议
    fun userAgreement(view: View) {
        // The user agreement click shows the same privacy popup as privacyPolicy.
        if (OnClickCheck.checkDoubleClick())
            showPrivacyPolicyPopup()
    }

    //反馈
    fun feedback(view: View) {
        if (OnClickCheck.checkDoubleClick()) {
            val feedbackPopup = FeedbackPopup(this)
            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .moveUpToKeyboard(true)
                .hasStatusBar(false)
                .navigationBarColor(resources.getColor(com.bytedance.sdk.openadsdk.R.color.black))
                .asCustom(feedbackPopup)
                .show()
        }
    }

    //广告说明
    fun adShuoMing(view: View) {
        if (OnClickCheck.checkDoubleClick()) {
            val adPopup = ADPopup(this, this)
            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .moveUpToKeyboard(true)
                .hasStatusBar(false)
                .navigationBarColor(resources.getColor(com.bytedance.sdk.openadsdk.R.color.black))
                .asCustom(adPopup)
                .show()
        }
    }

    //定向推送
    fun dingxiangtuisong(view: View) {
        if (OnClickCheck.checkDoubleClick()) {

            val dingXiangTuiSongPopup = DingXiangTuiSongPopup(this, this)
            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .moveUpToKeyboard(true)
                .hasStatusBar(false)
                .navigationBarColor(resources.getColor(com.bytedance.sdk.openadsdk.R.color.black))
                .asCustom(dingXiangTuiSongPopup)
                .show()
        }
    }

    //清除缓存
    fun clearCache(view: View) {
        if (OnClickCheck.checkDoubleClick()) {

            // Agreeing to clear only removes the "sp_key_history_list" preference, then resetList
            // reloads the now-cleared list into the adapter.
            val clearCachePopup = ClearCachePopup(this)
            clearCachePopup.setOnClearCacheCallBack(object : ClearCachePopup.OnClearCacheCallBack {
                override fun onAgreement() {
                    SPUtil.getInstance(this@WelcomeActivity).clear("sp_key_history_list")
                    resetList()
                }

                override fun onDisagree() {

                }

            })


            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .moveUpToKeyboard(true)
                .hasStatusBar(false)
                .navigationBarColor(resources.getColor(com.bytedance.sdk.openadsdk.R.color.black))
                .asCustom(clearCachePopup)
                .show()
        }
    }

    /**
     * This builds and shows the consent dialog. It cannot be dismissed by touching outside, so the
     * user must choose agree or disagree.
     */
    private fun showPrivacyPolicyPopup() {
        val privacyPolicyPopup = PrivacyPolicyPopup(this)
        privacyPolicyPopup.setOnPrivacyPolicyCallBack(object :
            PrivacyPolicyPopup.OnPrivacyPolicyCallBack {
            override fun onAgreement() {
                // Consent is stored before the dialog is dismissed and before the
                // "init_UMConfigure" string is posted on the default EventBus for any subscriber
                // waiting on consent.
                SPUtil.getInstance(this@WelcomeActivity)
                    .setData("sp_key_agree_privacy_policy", true)
                privacyPolicyPopup.dismiss()
                EventBus.getDefault().post("init_UMConfigure")
            }

            // Refusal stores false and closes this activity.
            override fun onDisagree() {
                SPUtil.getInstance(this@WelcomeActivity)
                    .setData("sp_key_agree_privacy_policy", false)
                finish()
            }

        })
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .moveUpToKeyboard(true)
            .hasStatusBar(false)
            .navigationBarColor(resources.getColor(com.bytedance.sdk.openadsdk.R.color.black))
            .asCustom(privacyPolicyPopup)
            .show()
    }

    /**
     * 检查版本
     */
    @SuppressLint("CheckResult")
    private fun checkVersion() {
        // The check is skipped entirely when NetworkUtil reports no connection, so neither the ad
        // flag nor the update popup is refreshed.
        if (NetworkUtil.isConnected(this)) {
            // The login virtual number is created once from the current time in milliseconds and
            // persisted. Every later check reuses it, together with the version name, as request
            // parameters.
            var loginVirtualNumber = (SPUtil.getInstance(this).getData("sp_key_login_virtual_number", "") as String)
            if (TextUtils.isEmpty(loginVirtualNumber)){
                loginVirtualNumber = System.currentTimeMillis().toString()
                SPUtil.getInstance(this).setData("sp_key_login_virtual_number", loginVirtualNumber)
            }
            getLatestVersionDisposable= HttpImpl.getLatestVersion(object : HttpCallBack<VersionInforBean>(){
                override fun onSuccess(data: VersionInforBean?) {
                    data?.let {
                        val currentVersionCode = VersionUtils.getVersionCode(this@WelcomeActivity)
                       // The server's version_information_type is stored as "sp_ad_open" for
                       // onResume and also applied to linClose right away.
                       SPUtil.getInstance(this@WelcomeActivity).setData("sp_ad_open", it.version_information_type)
                        if (it.version_information_type ==1){
                            binding.linClose.visibility = View.VISIBLE
                        }else{
                            binding.linClose.visibility = View.GONE
                        }
                        // The update popup is shown only when the server's code is strictly
                        // greater. For example, local 12 and server 13 shows it, while 13 and 13
                        // does not.
                        if (currentVersionCode<it.version_code){
                            showDownload(it)
                        }
                    }
                }

                // Errors are ignored, so the screen keeps its current state.
                override fun onError(e: ApiException?) {

                }
            },loginVirtualNumber,VersionUtils.getVersionName(this))
        }
    }

    /**
     * Consent is read from preferences with a default of false, so a fresh install or a reset flag
     * counts as not agreed.
     */
    private fun checkPrivacyPolicy(): Boolean {
        return SPUtil.getInstance(this)
            .getData("sp_key_agree_privacy_policy", false) as Boolean
    }


    private fun showDownload(versionInforBean: VersionInforBean) {
        // The update dialog receives the whole server response and cannot be dismissed by touching
        // outside.
        val updatePopup = UpdatePopup(this, versionInforBean)

        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .moveUpToKeyboard(true)
            .hasStatusBar(false)
            .navigationBarColor(resources.getColor(com.bytedance.sdk.openadsdk.R.color.black))
            .asCustom(updatePopup)
            .show()
    }

    /**
     * This reloads the history from storage and points both linkedList and the adapter at it.
     * adapter is null before the first onStart, and then only the list field is updated.
     */
    private fun resetList() {
        val historyListData = HistoryListDataUtils.getHistoryListData(this)
        linkedList = historyListData
        adapter?.setData(historyListData)
        // This scrolls back to the first entry after the data changes.
        binding.recyclerview.layoutManager?.scrollToPosition(0)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back must be pressed twice within 2000 ms to exit. For example, with lastKeyDown at
            // 0, a press at 10000 shows the toast, stores 10000 and consumes the event. A press at
            // 11500 gives 1500, which is at most 2000, so the activity finishes.
            if (System.currentTimeMillis() - lastKeyDown > 2000) {
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show()
                lastKeyDown = System.currentTimeMillis()
                return true
            } else {
                // 退出应用程序
                finish()
            }
        }
        // After finish(), the Back event is still passed to the superclass, as are all other keys.
        return super.onKeyDown(keyCode, event)
    }

}
