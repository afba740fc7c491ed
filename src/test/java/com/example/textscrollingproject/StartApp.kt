/*
 * Runs the app inside Robolectric's simulated main looper, where startActivity calls are only
 * recorded. It follows each recorded start by hand with TestSupport's nextStarted and idle, which
 * read the same application shadow and main looper.
 */
package com.example.textscrollingproject

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.textscrollingproject.activity.RewardADActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command, not part of the test suite: starts the launcher activity in
 * Robolectric, lets time pass as on a device, starts each activity it asks for, and stops at
 * WelcomeActivity, printing what that screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    /**
     * Walks the view tree depth-first in child order. A view that is INVISIBLE or GONE drops its
     * whole subtree, so text inside a hidden container is never printed. Each visible text view
     * gives its class name and quoted text, for example TextView "Start".
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf("${view.javaClass.simpleName} \"${view.text}\"")
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        var screen: Activity = Robolectric.buildActivity(RewardADActivity::class.java).setup().get()
        println("started ${screen.javaClass.simpleName}")
        var waited = 0L
        // The wait counts only the 100 ms idles taken when no start was pending, not the time
        // spent setting up activities. The 10 000 ms cap therefore allows at most 100 empty polls.
        while (screen.javaClass.simpleName != "WelcomeActivity" && waited < 10_000) {
            val next = nextStarted()
            if (next == null) {
                idle(100)
                waited += 100
                continue
            }
            // The recorded intent names its target only by class name. An intent without a
            // component throws here, and a class that is not an Activity fails asSubclass with
            // ClassCastException.
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            screen = Robolectric.buildActivity(type, next).setup().get()
            // Runs the work that setup posted to the main looper, such as ad loads, before the
            // next start is looked for.
            idle()
            println("after $waited ms: ${screen.javaClass.simpleName}")
        }
        println("screen reached: ${screen.javaClass.simpleName}")
        texts(screen.window.decorView).forEach { println("  $it") }
    }
}
