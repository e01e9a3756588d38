package com.garvero.airport

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garvero.airport.activities.AutocompleteActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

/** Drives the app as a user does under Robolectric: the stand-in server, the network, the launcher start, the drawer. */
object TestSupport {

    /** Turns the device's network on (Wi-Fi) or off, as Extensions.isConnected reads it. */
    fun online(on: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Capabilities with no transport read as offline; adding Wi-Fi makes the device online.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Applied to the active network, the one a connectivity check looks at.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    /** Runs the main looper, moving its clock on, until [condition] holds (background work runs meanwhile). */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 15000, condition: () -> Boolean) {
        // The timeout uses the wall clock because background threads run in real time while the
        // looper clock is simulated.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // Each pass moves the simulated clock on by 50 ms, so posted delays and animations
            // also advance.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (condition()) return
            // Gives background threads, such as network calls, time to run between passes.
            Thread.sleep(10)
        }
        // fail throws, so a timed-out wait ends the test.
        fail("Timed out waiting for $what")
    }

    /** Runs the main looper for [ms] while background work goes on. */
    fun pause(ms: Long) {
        val end = System.currentTimeMillis() + ms
        // The timeout is padded by 10 s, so this wait never fails before ms have passed.
        waitUntil("$ms ms", ms + 10000) { System.currentTimeMillis() >= end }
    }

    /** Starts the launcher activity that the manifest names, as Android does from the launcher intent. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // setPackage limits resolution to this app's own launcher activity.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(launcher, 0) ?: throw AssertionError("no launcher activity")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.activityInfo.name) as Class<Activity>
        // The launcher intent is handed on, so the activity sees the same intent as on a real
        // start.
        return Robolectric.buildActivity(cls, launcher).setup().get()
    }

    /** The activity that [from] started (waiting for it), built and shown as Android would. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in next once seen.
        waitUntil("an activity started by ${from.javaClass.simpleName}") {
            next = shadowOf(from).nextStartedActivity
            next != null
        }
        // Names both classes when a different activity was started.
        if (next!!.component?.className != cls.name) fail("started ${next!!.component} instead of ${cls.name}")
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /** From the launcher through Splash's version check to MainActivity, with the stand-in server and the network on. */
    fun startMain(): MainActivity {
        StandInServer.start()
        online(true)
        val main = follow(launch(), MainActivity::class.java)
        // The home fragment having a view marks MainActivity as ready.
        waitUntil("the airport home") { fragment(main, "FRAGMENT_AIRPORT_HOME_TAG")?.view != null }
        return main
    }

    fun fragment(activity: MainActivity, tag: String): Fragment? {
        // Runs queued transactions so that a fragment just added can be found by its tag.
        activity.supportFragmentManager.executePendingTransactions()
        return activity.supportFragmentManager.findFragmentByTag(tag)
    }

    /** Picks a drawer item as a user does, and waits for the screen it opens. */
    fun openDrawerItem(activity: MainActivity, itemId: Int) {
        val nav = views(activity.window.decorView).filterIsInstance<NavigationView>().first()
        // Calls the listener directly instead of tapping the drawer row.
        activity.onNavigationItemSelected(nav.menu.findItem(itemId))
        // 300 ms of looper time lets the drawer close and work posted by the item run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun views(root: View): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    /** The texts that a user sees on the activity's screen, top to bottom. */
    fun textsOnScreen(activity: Activity): List<String> =
        views(activity.window.decorView).filter { it is TextView && it.isShown && it.text.isNotBlank() }
            .map { (it as TextView).text.toString() }

    /** The texts of a list row, joined. */
    fun rowText(row: View) = views(row).filterIsInstance<TextView>().joinToString(" ") { it.text }

    /** In the AutocompleteActivity that [from] started: types [key], picks the row showing [row] and hands its result back. */
    fun autocomplete(from: Activity, key: String, row: String) {
        val started = shadowOf(from).nextStartedActivity
        assertEquals(AutocompleteActivity::class.java.name, started.component!!.className)
        val auto = Robolectric.buildActivity(AutocompleteActivity::class.java, started).setup().get()
        auto.findViewById<EditText>(R.id.search_text).setText(key)
        val results = auto.findViewById<RecyclerView>(R.id.search_results)
        var hit: View? = null
        waitUntil("'$row' among the results") {
            // Only rows the RecyclerView has attached are searched.
            hit = (0 until results.childCount).map { results.getChildAt(it) }.firstOrNull { rowText(it).contains(row) }
            hit != null
        }
        hit!!.performClick()
        // Results do not pass between activities on their own here, so the picker's result is
        // delivered to from by hand.
        shadowOf(from).receiveResult(started, shadowOf(auto).resultCode, shadowOf(auto).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun waitForText(activity: Activity, text: String, timeoutMs: Long = 15000) =
        waitUntil("'$text' on screen", timeoutMs) { textsOnScreen(activity).any { it.contains(text) } }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE) on the test). */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // Uses the laid-out size; a window with zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        // The quality setting has no effect for PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
