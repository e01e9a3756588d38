/*
 * One end-to-end run: starts MainActivity, waits for the served data, saves a screenshot and
 * checks the airport code and name.
 */
package com.garvero.airport

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The app's start, as the README's start command runs it: launcher -> Splash -> MainActivity -> airport home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun launcherOpensTheAirportHomeFilledFromTheServer() {
        val main = TestSupport.startMain()
        // The degree sign is taken as the mark that weather data from the server is on screen.
        TestSupport.waitForText(main, "\u00B0")
        val texts = TestSupport.textsOnScreen(main)
        println(texts.joinToString("\n"))
        // Saved under the build.dir system property, or under target when that property is unset.
        TestSupport.screenshot(main, File(System.getProperty("build.dir", "target"), "start-screen.png"))
        assertTrue(texts.contains("JFK"))
        assertTrue(texts.any { it.contains("John F. Kennedy International Airport") })
    }
}
