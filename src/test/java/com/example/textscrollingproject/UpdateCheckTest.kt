/*
 * Checks how WelcomeActivity reacts to the release list served over HTTP. Each test writes
 * tab-separated rows of version code, version name, ad switch and download link to a temporary
 * file, then starts VersionServer on port 8787 with that file. It then launches the welcome screen
 * and checks the stored ad switch, the lin_close entry and the update dialog. The answer comes
 * over a real socket, so waitFor alternates wall-clock sleeps with looper idles until the result
 * shows.
 */
package com.example.textscrollingproject

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import versionserver.VersionServer
import java.nio.file.Files
import com.example.baselibrary.R as B

/** The update check against the version server stand-in, on the port that version_server_url names. */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    /**
     * Kept so that stop() can shut the server after each test. It stays null when a test serves
     * nothing.
     */
    private var server: HttpServer? = null

    private fun serve(vararg releases: String) {
        val file = Files.createTempFile("releases", ".tsv")
        Files.write(file, releases.toList())
        // The port is fixed, so a second server cannot bind while an earlier one still runs.
        // stop() after each test frees the port.
        server = VersionServer.start(8787, file)
    }

    /**
     * Returns once done() holds or after millis of wall time, without failing on timeout; the
     * assertions that follow report it. Each 20 ms sleep is followed by idle() so that results
     * posted to the main looper get run.
     */
    private fun waitFor(millis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
    }

    @After
    fun stop() {
        server?.stop(0)
    }

    @Test
    fun aNewerReleaseWithTheSwitchOnShowsTheAdEntryAndOffersTheUpdate() {
        // The newest row, code 22 above the installed 21, has the switch at 1. Its name and link
        // are what the dialog must show and open.
        serve("21\t1.1.25\t0\thttp://localhost/a.apk", "22\t1.1.26\t1\thttp://localhost/b.apk")
        sp.setData("sp_key_agree_privacy_policy", true)
        val welcome = launchWelcome()
        waitFor { welcome.findViewById<View>(B.id.btn_update) != null }
        assertEquals(1, sp.getData("sp_ad_open", 0))
        assertEquals(View.VISIBLE, welcome.findViewById<View>(R.id.lin_close).visibility)
        assertEquals("V 1.1.26", welcome.findViewById<TextView>(B.id.tv_update_version).text.toString())
        welcome.click(B.id.btn_update)
        // The browser intent may follow other recorded starts, so the queue is drained up to the
        // first ACTION_VIEW.
        val view = generateSequence { nextStarted() }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("http://localhost/b.apk", view.dataString)
    }

    @Test
    fun theInstalledReleaseWithTheSwitchOffHidesTheAdEntryAndOffersNothing() {
        // Only the installed release is served, with the switch at 0. The stored 1 must be
        // overwritten, and no dialog may appear.
        serve("21\t1.1.25\t0\thttp://localhost/a.apk")
        sp.setData("sp_ad_open", 1)
        val welcome = launchWelcome()
        waitFor { sp.getData("sp_ad_open", 1) == 0 }
        assertEquals(0, sp.getData("sp_ad_open", 1))
        assertEquals(View.GONE, welcome.findViewById<View>(R.id.lin_close).visibility)
        assertNull(welcome.findViewById(B.id.btn_update))
    }

    @Test
    fun withoutTheServerNothingChanges() {
        sp.setData("sp_ad_open", 1)
        val welcome = launchWelcome()
        // A condition that never holds turns this into a plain 1.5 s wait. That gives a failed
        // connection time to be handled before the checks that nothing changed.
        waitFor(1500) { false }
        assertEquals(1, sp.getData("sp_ad_open", 0))
        assertEquals(View.VISIBLE, welcome.findViewById<View>(R.id.lin_close).visibility)
        assertNull(welcome.findViewById(B.id.btn_update))
    }
}
