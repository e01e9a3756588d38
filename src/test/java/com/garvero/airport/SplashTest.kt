/*
 * Launches Splash against the test server, set up with a chosen minimum version or error answer,
 * and checks which way it goes: on to MainActivity, the update prompt or the network alert.
 * Connectivity is set through TestSupport before each launch. The server is returned to its
 * defaults after each test.
 */
package com.garvero.airport

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.garvero.airport.databinding.ActivitySplashBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import standin.StandInServer

/** Splash: the minimum-version check from the server decides between MainActivity and the update prompt. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {

    @After
    fun resetServer() = StandInServer.setMinVersion("1.0")

    @After
    fun resetAnswers() = StandInServer.reset()

    /**
     * The first child of the content frame is the splash layout's root, which bind turns into
     * typed views.
     */
    private fun splashViews(splash: Splash) =
        ActivitySplashBinding.bind(splash.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

    @Test
    fun servedMinimumBelowTheAppVersionOpensMainActivity() {
        StandInServer.start()
        // A minimum below the app's version, so the check passes.
        StandInServer.setMinVersion("12.4")
        TestSupport.online(true)
        val splash = TestSupport.launch() as Splash
        TestSupport.follow(splash, MainActivity::class.java)
        assertEquals(true, splash.isFinishing)
        // assertNotEquals accepts either INVISIBLE or GONE for the hidden prompt.
        assertNotEquals(View.VISIBLE, splashViews(splash).newVersionRoot.visibility)
    }

    @Test
    fun servedMinimumAboveTheAppVersionShowsTheUpdatePromptAndItsButtonOpensTheStore() {
        StandInServer.start()
        // A minimum above the app's version, so the check fails and the prompt is shown instead of
        // moving on.
        StandInServer.setMinVersion("12.6")
        TestSupport.online(true)
        val splash = TestSupport.launch() as Splash
        val views = splashViews(splash)
        // The version check finishes asynchronously, so the test waits for the prompt rather than
        // checking at once.
        TestSupport.waitUntil("the update prompt") { views.newVersionRoot.visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, views.progress.visibility)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertEquals(false, splash.isFinishing)

        views.newVersionUpdateButton.performClick()
        val store = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.example.airport.jfk", store.dataString)
    }

    @Test
    fun offlineShowsTheNetworkAlertAndStaysWithoutCheck() {
        // When offline, no server is started, since the version check is not expected to run.
        TestSupport.online(false)
        val splash = TestSupport.launch() as Splash
        val alert = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(splash.getString(R.string.network_unavailable), shadowOf(alert).message)
        assertEquals(splash.getString(R.string.app_name), shadowOf(alert).title)
        assertEquals(View.INVISIBLE, splashViews(splash).progress.visibility)
        // One more second of main-looper time shows that no delayed step starts an activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun failedVersionCheckShowsTheNetworkAlert() {
        StandInServer.start()
        // A 500 answer for appv.txt makes the check fail, which Splash handles the same way as
        // being offline.
        StandInServer.answer("appv.txt", 500, "")
        TestSupport.online(true)
        val splash = TestSupport.launch() as Splash
        TestSupport.waitUntil("the network alert") { ShadowAlertDialog.getLatestAlertDialog() != null }
        val alert = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(splash.getString(R.string.network_unavailable), shadowOf(alert).message)
        assertEquals(View.INVISIBLE, splashViews(splash).progress.visibility)
    }
}
