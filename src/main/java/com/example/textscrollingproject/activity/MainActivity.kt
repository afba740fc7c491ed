/*
 * Runs a full-screen scrolling-text display with a hidden settings panel that edits one shared
 * ScrollTextView.Builder. onCreate builds the views and wires listeners. The scroll view's first
 * global layout then loads the builder from SPUtil, applies the launch text and background, and on
 * first use opens the panel. Each radio choice writes a code into the builder and hands it back to
 * the view. The message, size and speed fields persist through the history list or SPUtil. Back
 * toggles the panel instead of leaving, and a delayed task may open the reward screen once.
 */
package com.example.textscrollingproject.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.baselibrary.utils.HistoryListDataUtils
import com.example.baselibrary.utils.SPUtil
import com.example.baselibrary.widgets.ScrollTextView
import com.example.textscrollingproject.R

/**
 * The builder is created in onGlobalLayout, not in onCreate. The message handlers and
 * showSettingView dereference it with !!, so they depend on that layout pass having run first.
 */
class MainActivity : AppCompatActivity(), ViewTreeObserver.OnGlobalLayoutListener {
    private var mScrollTextView: ScrollTextView? = null
    /**
     * Panel holding every settings control; its visibility alone decides what Back does in
     * onKeyDown.
     */
    private var settingLayout: RelativeLayout? = null
    /**
     * Single settings object that every handler mutates in place and passes back to the view; it
     * stays null until onGlobalLayout assigns it.
     */
    private var builder: ScrollTextView.Builder? = null
    /**
     * Text from the launching Intent's "key_content" extra; when the extra is absent it is null,
     * and onGlobalLayout falls back to its built-in default message.
     */
    private var stringValue: String? = null
    private var radiogroupDirection: RadioGroup? = null
    private var radiogroupTextSize: RadioGroup? = null
    private var radiogroupSpeed: RadioGroup? = null
    private var radiogroupSelectColor: RadioGroup? = null
    private var radiogroupBgSelectColor: RadioGroup? = null
    private var scrollText: EditText? = null
    private var tvSize: EditText? = null
    private var tvSpeed: EditText? = null
    private var relativeLayout: RelativeLayout? = null
    /**
     * Pending ad-opening task, kept so onDestroy can cancel it; it stays null when no ad was
     * scheduled.
     */
    private var adTask: Runnable? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContentView so the window itself draws the system bar backgrounds from the
        // start.
        window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        setContentView(R.layout.activity_main)

        initView()
    }

    private fun initView() {
        mScrollTextView = findViewById(R.id.scrollView)
        relativeLayout = findViewById(R.id.parentlayout)
        stringValue = intent.getStringExtra("key_content")
        // Whenever the view reports a background code, the parent layout takes the same color.
        // getColor must return a string Color.parseColor accepts, otherwise parseColor throws
        // IllegalArgumentException.
        mScrollTextView!!.setOnBgColorChange { bgColor ->
            relativeLayout!!.setBackgroundColor(Color.parseColor(mScrollTextView?.getColor(bgColor)))
        }
        // onGlobalLayout removes this listener on its first call, so its body runs once per
        // activity instance.
        mScrollTextView?.getViewTreeObserver()?.addOnGlobalLayoutListener(this)
        settingLayout = findViewById<RelativeLayout>(R.id.setting_layout)
        radiogroupDirection = findViewById(R.id.radiogroup_direction)
        radiogroupTextSize = findViewById(R.id.radiogroup_text_size)
        radiogroupSpeed = findViewById(R.id.radiograduo_speed)
        radiogroupSelectColor = findViewById(R.id.radiogroup_select_color)
        radiogroupBgSelectColor = findViewById(R.id.radiogroup_bg_select_color)
        scrollText = findViewById(R.id.scroll_text)
        tvSize = findViewById(R.id.tv_size)
        tvSpeed = findViewById(R.id.tv_speed)
        // All five groups share one listener. onCheckedChange tells them apart by the checked
        // button id alone, which works only because every id is distinct across the groups.
        radiogroupDirection!!.setOnCheckedChangeListener(onCheckedChangeListener)
        radiogroupTextSize!!.setOnCheckedChangeListener(onCheckedChangeListener)
        radiogroupSpeed!!.setOnCheckedChangeListener(onCheckedChangeListener)
        radiogroupSelectColor!!.setOnCheckedChangeListener(onCheckedChangeListener)
        radiogroupBgSelectColor!!.setOnCheckedChangeListener(onCheckedChangeListener)
        // onKeyDown consumes Back, so this button is the shown way to close the screen; it clears
        // isStart before finish().
        findViewById<View>(R.id.btn_return).setOnClickListener {
            settingLayout?.setVisibility(View.GONE)
            mScrollTextView?.isStart = false
            finish()
        }
        // IME Done commits the typed text only when it is non-empty and differs from the current
        // message. Any editor action hides the panel, and returning false leaves the event
        // unconsumed so the keyboard keeps its default handling.
        scrollText?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val msg: String = scrollText?.getText().toString()
                if (!TextUtils.isEmpty(msg)) {
                    if (msg != builder!!.msg) {
                        builder!!.msg = scrollText?.getText().toString()
                        mScrollTextView?.setBuilder(builder)
                        // Loads the stored history list and saves it together with the new
                        // message. Text equal to the current message never reaches this point, so
                        // re-entering it adds no entry.
                        val historyListData = HistoryListDataUtils.getHistoryListData(this)
                        HistoryListDataUtils.saveHistoryListData(this, historyListData, msg)
                    }
                }
            }
            settingLayout?.setVisibility(View.GONE)
            false
        }

        // Same commit rule as the Done action: empty or unchanged text only hides the panel.
        findViewById<View>(R.id.btn_accomplish).setOnClickListener {
            val msg: String = scrollText?.getText().toString()
            if (!TextUtils.isEmpty(msg)) {
                if (msg != builder!!.msg) {
                    builder!!.msg = msg
                    mScrollTextView?.setBuilder(builder)
                    val historyListData = HistoryListDataUtils.getHistoryListData(this)
                    HistoryListDataUtils.saveHistoryListData(this, historyListData, msg)
                }
            }
            settingLayout?.setVisibility(View.GONE)
        }
        val sp = SPUtil.getInstance(this@MainActivity)
        // The default is dp_16 converted to pixels for this display. The stored value must be an
        // Int, otherwise the cast on the next line throws ClassCastException.
        var value = sp.getData("sp_key_tv_size", resources.getDimensionPixelSize(R.dimen.dp_16))
        // The text is filled in before the watcher is attached, so this initial fill does not
        // write back to SPUtil.
        tvSize!!.setText((value as Int).toString())
        tvSize!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs on every edit. Typing "24" stores 2, then 24. Clearing the field gives "",
            // which fails toInt, shows a toast and logs, and leaves the stored value unchanged;
            // numbers beyond Int range fail the same way. The builder is not modified here; it is
            // only passed to the view again.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val inputValue = s.toString().toInt()
                    sp.setData("sp_key_tv_size", inputValue)
                    mScrollTextView!!.setBuilder(builder)
                } catch (e: Exception) {
                    Toast.makeText(this@MainActivity, "输入有误", Toast.LENGTH_SHORT).show()
                    Log.e("muzilog", "e SP_KEY_TV_SIZE= " + e.message)
                }
            }
        })

        // Same read, cast and pre-watcher fill as the size field, with dp_1 in pixels as the
        // default.
        value = sp.getData("sp_key_tv_speed", resources.getDimensionPixelSize(R.dimen.dp_1))
        tvSpeed!!.setText((value as Int).toString())
        tvSpeed!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Mirrors the size watcher: each parsable edit is stored under sp_key_tv_speed, and
            // anything else only toasts and logs.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val inputValue = s.toString().toInt()
                    sp.setData("sp_key_tv_speed", inputValue)
                    mScrollTextView!!.setBuilder(builder)
                } catch (e: Exception) {
                    Toast.makeText(this@MainActivity, "输入有误", Toast.LENGTH_SHORT).show()
                    Log.e("muzilog", "e SP_KEY_TV_SPEED = " + e.message)
                }
            }
        })
    }

    //监听RadioGroup
    private val onCheckedChangeListener: RadioGroup.OnCheckedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        onCheckedChange(group, checkedId)
    }

    override fun onGlobalLayout() {
        // Removed first so later layout passes, such as those caused by showing or hiding the
        // panel, do not reload the builder and discard choices made since.
        mScrollTextView?.getViewTreeObserver()?.removeOnGlobalLayoutListener(this)
        // Reads the saved builder as a bean; when nothing is stored, a fresh Builder with its own
        // defaults is used instead.
        builder = SPUtil.getInstance(this@MainActivity).getBean("sp_key_scrolltextview_builder", ScrollTextView.Builder::class.java)
        if (builder == null) {
            builder = ScrollTextView.Builder()
        }
        if (builder != null) {
            // The parent background is painted from the saved code before setBuilder, so the area
            // around the view matches from the first frame.
            relativeLayout!!.setBackgroundColor(Color.parseColor(mScrollTextView?.getColor(builder!!.bgColor)))
        }
        if (stringValue != null) {//如果外面传过来值了，就使用外面传过来的值
            builder?.msg = stringValue
        } else {//如果外面没有传值，就使用默认的值
            builder?.msg = "欢迎使用全屏字幕滚动App"
        }
        mScrollTextView?.setBuilder(builder)
        val sp = SPUtil.getInstance(this@MainActivity)
        // sp_first defaults to false, so only a launch with no stored flag seeds size and speed
        // and opens the panel. The seeded values equal the defaults initView already showed in
        // tvSize and tvSpeed, so those fields need no refresh.
        val firstUse = sp.getData("sp_first", false) as Boolean
        if (!firstUse) {
            sp.setData("sp_first", true)
            sp.setData("sp_key_tv_size", resources.getDimensionPixelSize(R.dimen.dp_16))
            sp.setData("sp_key_tv_speed", resources.getDimensionPixelSize(R.dimen.dp_1))
            showSettingView()
        }
        val adKaiPing = sp.getData("sp_key_ad_kaiping", false) as Boolean
        // sp_ad_open defaults to 0, so the ad stays off unless the stored value is exactly 1.
        val mAdOpen = sp.getData("sp_ad_open", 0) as Int
        // The ad screen opens only while the shown-flag is unset and the stored switch is exactly
        // 1. The flag is written inside the delayed task, and onDestroy removes that task, so the
        // flag stays unset and no ad opens if the activity leaves within the 2000 ms.
        if (!adKaiPing && mAdOpen == 1) {//开屏广告
            adTask = Runnable {
                sp.setData("sp_key_ad_kaiping", true)
                startActivity(Intent(this@MainActivity, MediationRewardActivity::class.java))
            }
            // Posted on relativeLayout so that removeCallbacks on the same view in onDestroy can
            // cancel it.
            relativeLayout!!.postDelayed(adTask, 2000)
        }
    }

    /**
     * Marks the view as started on each resume unless it already is; with no view nothing happens.
     */
    override fun onResume() {
        super.onResume()
        if (mScrollTextView != null && mScrollTextView!!.isStart) {
        } else {
            mScrollTextView?.isStart = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        relativeLayout?.removeCallbacks(adTask)
        Log.e("muzi12345", "onDestroy onDestroy")
    }

    /**
     * Back and Home toggle the panel: a hidden panel is opened through showSettingView, and any
     * other state hides it. Returning true consumes these keys, so Back never finishes the
     * activity; all other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var result = true
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            // When settingLayout is null the else branch runs, and its safe call does nothing.
            if (settingLayout != null && settingLayout?.getVisibility() == View.GONE) {
                showSettingView()
            } else {
                settingLayout?.setVisibility(View.GONE)
            }
        } else {
            result = super.onKeyDown(keyCode, event)
        }
        return result
    }

    /**
     * Moves each radio group to the button matching the builder's current code. RadioGroup.check
     * fires the change listener when the selection changes, so each check also runs
     * onCheckedChange. That writes the same code back and calls setBuilder. A code with no case
     * leaves its group's selection as it was. Example: textSize 55 checks radio_extra_large, then
     * initZiDindYiUi shows tvSize.
     */
    private fun showSettingView() {
        settingLayout?.setVisibility(View.VISIBLE)

        //设置显示方向
        when (builder!!.scrollDirection) {
            0 -> radiogroupDirection!!.check(R.id.radio_to_left)
            1 -> radiogroupDirection!!.check(R.id.radio_to_right)
            2 -> radiogroupDirection!!.check(R.id.radio_to_immobility)
        }

        //设置文字大小
        when (builder!!.textSize) {
            3 -> radiogroupTextSize!!.check(R.id.radio_small)
            4 -> radiogroupTextSize!!.check(R.id.radio_medium)
            5 -> radiogroupTextSize!!.check(R.id.radio_lagre)
            55 -> radiogroupTextSize!!.check(R.id.radio_extra_large)
        }

        //设置文本滚动速度
        when (builder!!.scrollSpeed) {
            6 -> radiogroupSpeed!!.check(R.id.radio_speed_slow)
            7 -> radiogroupSpeed!!.check(R.id.radio_speed_medium)
            8 -> radiogroupSpeed!!.check(R.id.radio_speed_fastfast)
            9 -> radiogroupSpeed!!.check(R.id.radio_speed_particularly_fastfast)
        }

        //设置字体颜色
        when (builder!!.textColor) {
            10 -> radiogroupSelectColor!!.check(R.id.radio_select_white)
            11 -> radiogroupSelectColor!!.check(R.id.radio_select_black)
            12 -> radiogroupSelectColor!!.check(R.id.radio_select_red)
            13 -> radiogroupSelectColor!!.check(R.id.radio_select_fuchisa)
            14 -> radiogroupSelectColor!!.check(R.id.radio_select_lawngreen)
            16 -> radiogroupSelectColor!!.check(R.id.radio_select_yellow)
            17 -> radiogroupSelectColor!!.check(R.id.radio_select_lime)
            18 -> radiogroupSelectColor!!.check(R.id.radio_select_blue)
            19 -> radiogroupSelectColor!!.check(R.id.radio_select_purple)
            20 -> radiogroupSelectColor!!.check(R.id.radio_select_mediumvioletred)
            21 -> radiogroupSelectColor!!.check(R.id.radio_select_teal_200)
        }

        //设置背景颜色
        when (builder!!.bgColor) {
            10 -> radiogroupBgSelectColor!!.check(R.id.radio_bg_select_white)
            11 -> radiogroupBgSelectColor!!.check(R.id.radio_bg_select_black)
            12 -> radiogroupBgSelectColor!!.check(R.id.radio_bg_select_red)
            13 -> radiogroupBgSelectColor!!.check(R.id.radio_bg_select_fuchisa)
            14 -> radiogroupBgSelectColor!!.check(R.id.radio_bg_select_lawngreen)
            16 -> radiogroupBgSelectColor!!.check(R.id.radio_bg_select_yellow)
            17 -> radiogroupBgSelectColor!!.check(R.id.radio_bg_select_lime)
            18 -> radiogroupBgSelectColor!!.check(R.id.radio_bg_select_blue)
            19 -> radiogroupBgSelectColor!!.check(R.id.radio_bg_purple)
            20 -> radiogroupBgSelectColor!!.check(R.id.radio_bg_mediumvioletred)
            21 -> radiogroupBgSelectColor!!.check(R.id.radio_bg_teal_200)
        }
        initZiDindYiUi()
    }

    //自定义大小输入框只在特大号时显示，自定义速度输入框只在特快时显示
    private fun initZiDindYiUi() {
        // Also called after every radio change, so the two custom fields follow the builder
        // whether the panel was just opened or a choice was just made.
        if (builder!!.textSize == 55) {
            tvSize!!.visibility = View.VISIBLE
        } else if (builder!!.textSize != 55) {
            tvSize!!.visibility = View.GONE
        }

        if (builder!!.scrollSpeed == 9) {
            tvSpeed!!.visibility = View.VISIBLE
        } else if (builder!!.scrollSpeed != 9) {
            tvSpeed!!.visibility = View.GONE
        }
    }

    /**
     * Translates a checked button id into a builder code. The null guard ignores changes made
     * before onGlobalLayout has created the builder. Example: radio_speed_slow sets scrollSpeed to
     * 6, setBuilder then receives the builder, and tvSpeed is hidden because 6 is not 9.
     */
    private fun onCheckedChange(group: RadioGroup, checkedId: Int) {

        if (mScrollTextView != null && builder != null) {
            when (checkedId) {
                R.id.radio_to_left -> builder!!.scrollDirection = 0
                R.id.radio_to_right -> builder!!.scrollDirection = 1
                R.id.radio_to_immobility -> builder!!.scrollDirection = 2

                R.id.radio_small -> builder!!.textSize = 3
                R.id.radio_medium -> builder!!.textSize = 4
                R.id.radio_lagre -> builder!!.textSize = 5
                R.id.radio_extra_large -> builder!!.textSize = 55

                R.id.radio_speed_slow -> builder!!.scrollSpeed = 6
                R.id.radio_speed_medium -> builder!!.scrollSpeed = 7
                R.id.radio_speed_fastfast -> builder!!.scrollSpeed = 8
                R.id.radio_speed_particularly_fastfast -> builder!!.scrollSpeed = 9

                R.id.radio_select_teal_200 -> builder!!.textColor = 21
                R.id.radio_select_white -> builder!!.textColor = 10
                R.id.radio_select_black -> builder!!.textColor = 11
                R.id.radio_select_red -> builder!!.textColor = 12
                R.id.radio_select_fuchisa -> builder!!.textColor = 13
                R.id.radio_select_lawngreen -> builder!!.textColor = 14
                R.id.radio_select_yellow -> builder!!.textColor = 16
                R.id.radio_select_lime -> builder!!.textColor = 17
                R.id.radio_select_blue -> builder!!.textColor = 18
                R.id.radio_select_purple -> builder!!.textColor = 19
                R.id.radio_select_mediumvioletred -> builder!!.textColor = 20

                // Background choices also call setBgColor with the same code right away, besides
                // storing it in the builder.
                R.id.radio_bg_select_white -> {
                    builder!!.bgColor = 10
                    mScrollTextView?.setBgColor(10)
                }

                R.id.radio_bg_select_black -> {
                    builder!!.bgColor = 11
                    mScrollTextView?.setBgColor(11)
                }

                R.id.radio_bg_select_red -> {
                    builder!!.bgColor = 12
                    mScrollTextView?.setBgColor(12)
                }

                R.id.radio_bg_select_fuchisa -> {
                    builder!!.bgColor = 13
                    mScrollTextView?.setBgColor(13)
                }

                R.id.radio_bg_select_lawngreen -> {
                    builder!!.bgColor = 14
                    mScrollTextView?.setBgColor(14)
                }

                R.id.radio_bg_select_yellow -> {
                    builder!!.bgColor = 16
                    mScrollTextView?.setBgColor(16)
                }

                R.id.radio_bg_select_lime -> {
                    builder!!.bgColor = 17
                    mScrollTextView?.setBgColor(17)
                }

                R.id.radio_bg_select_blue -> {
                    builder!!.bgColor = 18
                    mScrollTextView?.setBgColor(18)
                }

                R.id.radio_bg_purple -> {
                    builder!!.bgColor = 19
                    mScrollTextView?.setBgColor(19)
                }

                R.id.radio_bg_mediumvioletred -> {
                    builder!!.bgColor = 20
                    mScrollTextView?.setBgColor(20)
                }

                R.id.radio_bg_teal_200 -> {
                    builder!!.bgColor = 21
                    mScrollTextView?.setBgColor(21)
                }
            }
            // Runs for every change, including ids matching no case, such as -1 when a group's
            // check is cleared.
            mScrollTextView?.setBuilder(builder)
            initZiDindYiUi()
        }
    }
}
