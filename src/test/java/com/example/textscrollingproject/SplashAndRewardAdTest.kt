/*
 * Robolectric tests of the start-up ad flow: the splash screen, its hand-off to the welcome
 * screen, the timed reward-ad launch from MainActivity, and the reward page itself. Each test
 * builds an activity, lets time pass with idle, and checks the next started intent, the finishing
 * state or the latest toast.
 */
package com.example.textscrollingproject

import android.content.Context
import android.net.ConnectivityManager
import android.widget.FrameLayout
import com.example.textscrollingproject.activity.MainActivity
import com.example.textscrollingproject.activity.MediationRewardActivity
import com.example.textscrollingproject.activity.RewardADActivity
import com.example.textscrollingproject.activity.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashAndRewardAdTest {

    @Test
    fun withoutConsentTheSplashOpensWelcomeAtOnce() {
        // Without the privacy consent flag, the splash skips the ad and goes straight to welcome.
        val splash = Robolectric.buildActivity(RewardADActivity::class.java).setup().get()
        assertEquals(WelcomeActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withConsentTheAdIsShownAndItsCloseOpensWelcome() {
        sp.setData("sp_key_agree_privacy_policy", true)
        val splash = Robolectric.buildActivity(RewardADActivity::class.java).setup().get()
        idle()
        val container = splash.findViewById<FrameLayout>(R.id.framelayout)
        // The loaded ad is the container's only child.
        assertEquals(1, container.childCount)
        idle(3500) // the 3 s fallback was cancelled when the ad showed
        assertNull(nextStarted())
        assertFalse(splash.isFinishing)
        // A click on the ad view acts as its close and must lead to welcome.
        container.getChildAt(0).performClick()
        assertEquals(WelcomeActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun mainActivityOpensTheRewardAdOnceWhileTheSwitchIsOn() {
        sp.setData("sp_ad_open", 1)
        openMainFromWelcome()
        // Nothing is started by 1.5 s, and the reward page is started by 2.1 s, so the launch
        // comes between them.
        idle(1500)
        assertNull(nextStarted())
        idle(600)
        val reward = nextStarted()!!
        assertEquals(MediationRewardActivity::class.java.name, reward.component!!.className)
        // The shown-once flag is set when the reward page is launched.
        assertTrue(sp.getData("sp_key_ad_kaiping", false) as Boolean)

        // A second MainActivity finds the flag and launches nothing.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(2500)
        assertNull(nextStarted())
    }

    @Test
    fun theRewardAdIsShownAndClosingItFinishesThePage() {
        val page = Robolectric.buildActivity(MediationRewardActivity::class.java).setup().get()
        idle()
        val content = page.findViewById<FrameLayout>(android.R.id.content)
        // The ad is added beside the page layout, so it is the second child of content.
        assertEquals(2, content.childCount)
        content.getChildAt(1).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun aLoadErrorToastsAndFinishes() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network makes the load fail, which must show a toast and close the page.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val page = Robolectric.buildActivity(MediationRewardActivity::class.java).setup().get()
        idle()
        assertEquals("视频加载失败", ShadowToast.getTextOfLatestToast())
        assertTrue(page.isFinishing)
    }
}
