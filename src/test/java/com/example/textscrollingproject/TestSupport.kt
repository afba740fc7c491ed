/*
 * Shared helpers for the app's Robolectric tests: the application and its SPUtil store,
 * main-looper control, and the queue of activity starts that Robolectric records instead of
 * performing. launchWelcome and openMainFromWelcome chain these into the app's normal path, from
 * the launcher to WelcomeActivity to MainActivity. They build each recorded intent by hand and
 * idle after each setup, so that posted work runs before the caller inspects the screen.
 */
package com.example.textscrollingproject

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.example.baselibrary.utils.SPUtil
import com.example.textscrollingproject.activity.MainActivity
import com.example.textscrollingproject.activity.RewardADActivity
import com.example.textscrollingproject.activity.WelcomeActivity
import com.hjq.permissions.Permission
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

val app: Application get() = RuntimeEnvironment.getApplication()
val sp: SPUtil get() = SPUtil.getInstance(app)

/**
 * Advancing the clock runs every task due within millis; for example, a 600 ms delay needs
 * idle(600). With the default 0, the clock stays put and only tasks already due run.
 */
fun idle(millis: Long = 0) {
    if (millis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Each call removes the oldest recorded start, so a start can be read only once. It returns null
 * when the queue is empty.
 */
fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

/**
 * Drains the queue up to the first MainActivity start and drops the starts before it. When no
 * start matches, the whole queue is consumed and null is returned.
 */
fun startedMain(): Intent? =
    generateSequence { nextStarted() }.firstOrNull { it.component?.className == MainActivity::class.java.name }

/**
 * Grants both storage permissions on the application's shadow, so later checkSelfPermission calls
 * report them granted.
 */
fun grantStorage() = shadowOf(app).grantPermissions(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)

/** Starts the launcher and follows it to WelcomeActivity, as a user's launch does. */
fun launchWelcome(): WelcomeActivity {
    val splash = Robolectric.buildActivity(RewardADActivity::class.java).setup().get()
    idle()
    // with consent the splash ad is shown first: a tap closes it
    splash.findViewById<FrameLayout>(R.id.framelayout).getChildAt(0)?.performClick()
    // If the splash screen started nothing, this fails with NullPointerException rather than an
    // assertion message.
    val intent = nextStarted()!!
    assertEquals(WelcomeActivity::class.java.name, intent.component!!.className)
    val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
    idle()
    return welcome
}

/** Consent given and storage granted: Start on the welcome screen opens MainActivity. */
fun openMainFromWelcome(): MainActivity {
    // Consent and permission are set before launch, so the welcome screen shows no consent prompt
    // and Start needs no permission popup.
    sp.setData("sp_key_agree_privacy_policy", true)
    grantStorage()
    val welcome = launchWelcome()
    welcome.click(com.example.baselibrary.R.id.btn_start)
    val intent = nextStarted()!!
    assertEquals(MainActivity::class.java.name, intent.component!!.className)
    val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    idle()
    return main
}

/**
 * Throws NullPointerException when id is not in the activity's current view tree, for example a
 * popup button after its popup was dismissed.
 */
fun Activity.click(id: Int) = findViewById<View>(id).performClick()
