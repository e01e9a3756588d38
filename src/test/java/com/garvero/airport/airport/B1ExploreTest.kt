package com.garvero.airport.airport

import com.garvero.airport.TestSupport
import com.garvero.airport.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class B1ExploreTest {
    @Test
    fun explore() {
        val main = TestSupport.startMain()
        TestSupport.waitForText(main, "JFK")
        println("HOME: " + TestSupport.textsOnScreen(main))
        TestSupport.screenshot(main, File("/tmp/b1/shots/home.png"))
        val home = TestSupport.fragment(main, "FRAGMENT_AIRPORT_HOME_TAG")!!
        home.requireView().findViewById<android.view.View>(R.id.airport_arrivals_btn).performClick()
        TestSupport.waitUntil("sched") { (TestSupport.fragment(main, "FRAGMENT_SCHEDULES_TAG") as? Schedules)?.schedules?.isNotEmpty() == true }
        TestSupport.waitUntil("x", 1500) { false.also { } || true }
        println("SCHED: " + TestSupport.textsOnScreen(main).take(30))
        TestSupport.screenshot(main, File("/tmp/b1/shots/sched.png"))
        val rv = TestSupport.fragment(main, "FRAGMENT_SCHEDULES_TAG")!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.timetable_list_view)
        val sch = (TestSupport.fragment(main, "FRAGMENT_SCHEDULES_TAG") as Schedules).schedules
        val idx = sch.indexOfFirst { !it.isSection && it.status != "cancelled" }
        rv.scrollToPosition(idx)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        rv.findViewHolderForAdapterPosition(idx)!!.itemView.performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        println("TRACKER frag: " + TestSupport.fragment(main, "FRAGMENT_FLIGHTTRACKING_TAG"))
        println("TRACKER: " + TestSupport.textsOnScreen(main).take(30))
        TestSupport.screenshot(main, File("/tmp/b1/shots/tracker.png"))
    }
}
