/*
 * Exercises WelcomeActivity through its real views. It covers the consent prompt, the version
 * reset of consent, the history list, the storage permission path to MainActivity, clearing
 * history, info popups and the back key. Each test stores preferences and history before
 * launchWelcome, taps by id, and judges a popup by whether its buttons are in the view tree, since
 * popups are added to the activity's content and removed on dismissal. Starts of MainActivity are
 * read from the recorded queue, and EventBus events are collected in events while the test is
 * registered.
 */
package com.example.textscrollingproject

import android.Manifest
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.utils.HistoryListDataUtils
import com.example.baselibrary.utils.OnClickCheck
import com.example.textscrollingproject.activity.MainActivity
import com.example.textscrollingproject.activity.WelcomeActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.content.pm.PackageManager
import com.example.baselibrary.R as B

@RunWith(RobolectricTestRunner::class)
class WelcomeScreenTest {
    /**
     * Filled only while this test object is registered on the default EventBus.
     */
    private val events = mutableListOf<String>()

    /** Robolectric starts each test's clock anew, but the app's statics stay: forget earlier tests' taps. */
    @Before
    fun forgetEarlierTaps() {
        OnClickCheck::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
    }

    /**
     * EventBus's default thread mode calls this on the posting thread, so the list is complete as
     * soon as the posting tap returns.
     */
    @Subscribe
    fun onEvent(event: String) {
        events += event
    }

    /**
     * A popup's button can be found only while the popup is attached, so this reads whether the
     * popup is showing.
     */
    private fun WelcomeActivity.shows(id: Int) = findViewById<View>(id) != null

    /**
     * RecyclerView creates item views only during layout, so the list is measured with UNSPECIFIED
     * specs (0) and laid out at 480×800 first. Only rows that fit in that area are returned, and
     * each item view is cast to TextView.
     */
    private fun WelcomeActivity.rows(): List<String> {
        val list = findViewById<RecyclerView>(R.id.recyclerview)
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    private fun agreeAndGrant(): WelcomeActivity {
        sp.setData("sp_key_agree_privacy_policy", true)
        grantStorage()
        return launchWelcome()
    }

    @Test
    fun firstLaunchAsksForConsentAndAgreeStoresIt() {
        // Registered only around the agree tap, so exactly the event that tap posts is recorded.
        EventBus.getDefault().register(this)
        val welcome = launchWelcome()
        assertTrue(welcome.shows(B.id.btn_agree))
        welcome.click(B.id.btn_agree)
        assertTrue(sp.getData("sp_key_agree_privacy_policy", false) as Boolean)
        assertFalse(welcome.shows(B.id.btn_agree))
        assertEquals(listOf("init_UMConfigure"), events)
        EventBus.getDefault().unregister(this)
        // After consent has been given, the privacy entry brings the prompt back.
        welcome.click(B.id.btn_privacy)
        assertTrue(welcome.shows(B.id.btn_agree))
    }

    @Test
    fun disagreeClosesTheScreen() {
        val welcome = launchWelcome()
        welcome.click(B.id.btn_disagree)
        assertTrue(welcome.isFinishing)
        assertFalse(sp.getData("sp_key_agree_privacy_policy", true) as Boolean)
    }

    @Test
    fun anUpdateResetsConsent() {
        // A stored code below the installed 21 counts as an update. Consent is cleared even though
        // agreeAndGrant set it, and the stored code becomes 21.
        sp.setData("sp_key_last_version_code", 20)
        val welcome = agreeAndGrant()
        assertFalse(sp.getData("sp_key_agree_privacy_policy", true) as Boolean)
        assertEquals(21, sp.getData("sp_key_last_version_code", 0))
        assertTrue(welcome.shows(B.id.btn_agree))
    }

    @Test
    fun theListShowsHistoryNewestFirstAndATapOpensThatEntry() {
        HistoryListDataUtils.saveHistoryListData(app, null, "old")
        // Each save takes the current list and the new text, and null starts a new list. The rows
        // below show the last saved entry first.
        HistoryListDataUtils.saveHistoryListData(app, HistoryListDataUtils.getHistoryListData(app), "new")
        val welcome = agreeAndGrant()
        assertEquals(listOf("new", "old"), welcome.rows())
        // Child 1 is the second row shown, "old".
        welcome.findViewById<RecyclerView>(R.id.recyclerview).getChildAt(1).performClick()
        val intent = nextStarted()!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("old", intent.getStringExtra("key_content"))
        // After the entry is opened, the stored list holds "old" ahead of "new", the reverse of
        // the order shown before the tap.
        assertEquals(listOf("old", "new"), HistoryListDataUtils.getHistoryListData(app))
    }

    @Test
    fun startAsksForThePermissionThroughItsPopupThenOpensMain() {
        HistoryListDataUtils.saveHistoryListData(app, null, "first")
        sp.setData("sp_key_agree_privacy_policy", true)
        val welcome = launchWelcome()
        welcome.click(B.id.btn_start)
        // Start first opens a popup about the permission. No platform request is made until that
        // popup's apply button is tapped.
        assertNull(shadowOf(welcome).lastRequestedPermission)
        welcome.click(B.id.btn_apply)
        val request = shadowOf(welcome).lastRequestedPermission!!
        assertTrue(request.requestedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
        grantStorage()
        // Robolectric does not answer permission requests, so the result is delivered by hand with
        // every requested permission granted. grantStorage before it makes later permission checks
        // agree with that answer.
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // startedMain skips any other recorded starts. The extra carries the single stored history
        // entry.
        assertEquals("first", startedMain()!!.getStringExtra("key_content"))
    }

    @Test
    fun aDeniedPermissionShowsThePermissionsPopup() {
        HistoryListDataUtils.saveHistoryListData(app, null, "first")
        sp.setData("sp_key_agree_privacy_policy", true)
        val welcome = launchWelcome()
        // Called only for its layout, so that the list has a child view to tap.
        welcome.rows()
        // A row tap without permission goes straight to the platform request, unlike Start, which
        // shows the popup first.
        welcome.findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0).performClick()
        val request = shadowOf(welcome).lastRequestedPermission!!
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertNull(startedMain())
        // After a denial, the permission popup with its apply button appears.
        assertTrue(welcome.shows(B.id.btn_apply))
    }

    @Test
    fun startWithoutHistoryOpensMainWithNoMessage() {
        val welcome = agreeAndGrant()
        welcome.click(B.id.btn_start)
        val intent = nextStarted()!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // With empty history, no key_content extra is put on the intent.
        assertNull(intent.getStringExtra("key_content"))
    }

    @Test
    fun clearingHistoryEmptiesTheList() {
        HistoryListDataUtils.saveHistoryListData(app, null, "gone")
        val welcome = agreeAndGrant()
        welcome.click(B.id.btn_clear_cache)
        // Clearing asks for confirmation first. The confirm tap clears the stored list, empties
        // the shown list and closes the dialog.
        welcome.click(B.id.btn_confirm)
        assertNull(HistoryListDataUtils.getHistoryListData(app))
        assertEquals(emptyList<String>(), welcome.rows())
        assertFalse(welcome.shows(B.id.btn_confirm))
    }

    @Test
    fun anInfoPopupOpensOnceForTwoQuickTaps() {
        val welcome = agreeAndGrant()
        // The reopening tap comes straight after the closing one with no looper time passed, and
        // the assertion shows it is dropped. After 600 ms, taps open popups again.
        welcome.click(B.id.btn_feedback)
        welcome.click(B.id.btn_close)
        welcome.click(B.id.btn_feedback)
        assertFalse(welcome.shows(B.id.btn_close))
        idle(600)
        welcome.click(B.id.btn_ad_explanation)
        assertTrue(welcome.shows(B.id.btn_close))
        welcome.click(B.id.btn_close)
        idle(600)
        welcome.click(B.id.btn_targeted_push)
        assertTrue(welcome.shows(B.id.btn_close))
    }

    @Test
    fun backOnceToastsAndTwiceFinishes() {
        val welcome = agreeAndGrant()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back press is consumed, with onKeyDown returning true, and only shows a toast.
        // The second press, with no time passed, finishes the activity.
        assertTrue(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast())
        assertFalse(welcome.isFinishing)
        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(welcome.isFinishing)
    }
}
