/*
 * Robolectric tests for the scrolling screen and the history and preference helpers. The scrolling
 * view is read by drawing it into a Canvas that records the last drawText call. Each test opens
 * MainActivity from the welcome screen or calls the helpers directly, then checks what the view
 * drew, what was saved in preferences and which panel is visible.
 */
package com.example.textscrollingproject

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioButton
import com.example.baselibrary.utils.HistoryListDataUtils
import com.example.textscrollingproject.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScrollingScreenTest {

    /** What the scrolling view draws in one frame, and where. */
    private fun drawn(view: View): Pair<String?, Float> {
        // Stays null at NaN when the view draws no text, for example with no builder or no
        // message.
        var drawn: Pair<String?, Float> = null to Float.NaN
        // A full draw also runs the scroll step, so every call advances a started view by one
        // frame.
        view.draw(object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                drawn = text to x
            }
        })
        return drawn
    }

    private fun drawnX(view: View) = drawn(view).second

    private fun shownText(main: MainActivity) = drawn(main.findViewById(R.id.scrollView)).first

    @Test
    fun theFirstHistoryEntryIsShownAndTheDefaultTextWithoutOne() {
        // A null list starts a fresh history that holds only Hello.
        HistoryListDataUtils.saveHistoryListData(app, null, "Hello")
        assertEquals("Hello", shownText(openMainFromWelcome()))
        // With no history entry, the screen falls back to its built-in greeting.
        sp.clear("sp_key_history_list")
        assertEquals("欢迎使用全屏字幕滚动App", shownText(openMainFromWelcome()))
    }

    @Test
    fun aRadioChoiceChangesTheViewAndSurvivesARestart() {
        val main = openMainFromWelcome()
        main.click(R.id.radio_bg_select_red)
        main.click(R.id.radio_to_right)
        assertEquals(0xFFFF0000.toInt(), (main.findViewById<View>(R.id.parentlayout).background as ColorDrawable).color)

        // A new MainActivity over the same preferences must restore the saved choices.
        val again = Robolectric.buildActivity(MainActivity::class.java, main.intent).setup().get()
        idle()
        assertEquals(0xFFFF0000.toInt(), (again.findViewById<View>(R.id.parentlayout).background as ColorDrawable).color)
        // Back reopens the settings panel so the radio buttons' checked state can be read.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(again.findViewById<RadioButton>(R.id.radio_bg_select_red).isChecked)
        assertTrue(again.findViewById<RadioButton>(R.id.radio_to_right).isChecked)
    }

    @Test
    fun theCustomSizeFieldStoresANumberAndToastsABadOne() {
        val main = openMainFromWelcome()
        main.click(R.id.radio_extra_large)
        val size = main.findViewById<EditText>(R.id.tv_size)
        assertEquals(View.VISIBLE, size.visibility)
        size.setText("40")
        // The value is saved as an Int, which getData reads back through its Int default.
        assertEquals(40, sp.getData("sp_key_tv_size", 0))
        size.setText("4x")
        assertEquals("输入有误", ShadowToast.getTextOfLatestToast())
        // The rejected text leaves the earlier 40 in place.
        assertEquals(40, sp.getData("sp_key_tv_size", 0))
    }

    @Test
    fun doneWithANewMessageAddsItToHistoryOnly() {
        val main = openMainFromWelcome()
        val field = main.findViewById<EditText>(R.id.scroll_text)
        field.setText("Sale today")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(listOf("Sale today"), HistoryListDataUtils.getHistoryListData(app))
        assertEquals("Sale today", shownText(main))
        // Done again with the same text must not duplicate it, and an empty field on accomplish
        // adds nothing but still closes the panel.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        field.setText("")
        main.click(R.id.btn_accomplish)
        assertEquals(listOf("Sale today"), HistoryListDataUtils.getHistoryListData(app))
        assertEquals(View.GONE, main.findViewById<View>(R.id.setting_layout).visibility)
    }

    @Test
    fun backShowsAndHidesThePanel() {
        val main = openMainFromWelcome()
        val panel = main.findViewById<View>(R.id.setting_layout)
        assertEquals(View.VISIBLE, panel.visibility) // first use opens it
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // True means MainActivity consumed back instead of leaving.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals(View.GONE, panel.visibility)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals(View.VISIBLE, panel.visibility)
    }

    @Test
    fun theTextMovesWhileStartedAndReturnStopsItAndFinishes() {
        val main = openMainFromWelcome()
        val view = main.findViewById<View>(R.id.scrollView)
        val first = drawnX(view)
        // Speed code 7 moves 6 px per frame, and direction code 0 subtracts it.
        assertEquals(first - 6, drawnX(view), 0.01f) // medium speed, toward the left
        main.click(R.id.btn_return)
        assertTrue(main.isFinishing)
        // Two draws at the same x prove the view stopped after return.
        val stopped = drawnX(view)
        assertEquals(stopped, drawnX(view), 0.0f)
    }

    @Test
    fun historyKeepsNewestFirstWithoutRepeatsAndIsNullWhenEmpty() {
        // Fresh preferences hold no history, which reads as null.
        assertNull(HistoryListDataUtils.getHistoryListData(app))
        HistoryListDataUtils.saveHistoryListData(app, null, "a")
        HistoryListDataUtils.saveHistoryListData(app, HistoryListDataUtils.getHistoryListData(app), "b")
        // Trace: [a], then [b, a], then a moves to the front, giving [a, b].
        HistoryListDataUtils.saveHistoryListData(app, HistoryListDataUtils.getHistoryListData(app), "a")
        assertEquals(listOf("a", "b"), HistoryListDataUtils.getHistoryListData(app))
        // An empty JSON array still reads as null, not as an empty list.
        sp.setData("sp_key_history_list", "[]")
        assertNull(HistoryListDataUtils.getHistoryListData(app))
    }

    @Test
    fun storedValuesComeBackTypedAsTheirDefault() {
        // Absent keys return the default unchanged, with its own type.
        assertEquals(7, sp.getData("absent", 7))
        assertEquals(false, sp.getData("absent", false))
        assertEquals("", sp.getData("absent", ""))
        sp.setData("long", 5L)
        sp.setData("float", 1.5f)
        assertEquals(5L, sp.getData("long", 0L))
        assertEquals(1.5f, sp.getData("float", 0f))
        sp.setData("int", 3)
        // Clearing removes the key, so the default comes back.
        sp.clear("int")
        assertEquals(0, sp.getData("int", 0))
    }
}
