/*
 * Robolectric tests that drive the packing list screens reached through MainActivity's drawer.
 * They cover the home list with its upcoming and past tabs, the new-list form with its template
 * picker and date checks, and one trip's detail view with collapsible categories, add rows and
 * deletes. Each test compares what the views show with what DatabaseHandler has stored, using db
 * both to seed trips and to read them back. Helpers bind generated view bindings to fragments
 * found by tag and idle the main looper before reading rows. standardTrip seeds one upcoming trip,
 * Rome, from the Standard trip template.
 */
package com.garvero.airport.traveltools.packinglist

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.garvero.airport.MainActivity
import com.garvero.airport.R
import com.garvero.airport.TestSupport
import com.garvero.airport.activities.AutocompleteActivity
import com.garvero.airport.common.PackingList
import com.garvero.airport.common.PackingListItemType
import com.garvero.airport.database.DatabaseHandler
import com.garvero.airport.databinding.FragmentPackingListDetailedViewBinding
import com.garvero.airport.databinding.FragmentPackingListHomeBinding
import com.garvero.airport.databinding.RowListPackingTripsBinding
import com.garvero.airport.databinding.RowPackingDetailedListAddnewBinding
import com.garvero.airport.databinding.RowPackingDetailedListCategoryBinding
import com.garvero.airport.databinding.RowPackingDetailedListItemBinding
import com.leinardi.android.speeddial.FabWithLabelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PackingListTest {
    private lateinit var main: MainActivity
    private lateinit var db: DatabaseHandler

    @Before
    fun setUp() {
        main = TestSupport.startMain()
        // Opened on main; tests seed trips through it and read stored state back after acting on
        // the views.
        db = DatabaseHandler(main)
    }

    private fun openHome(): FragmentPackingListHomeBinding {
        TestSupport.openDrawerItem(main, R.id.nav_packinglist)
        // The !! fails the test at once if the home fragment is not registered under this tag.
        return FragmentPackingListHomeBinding.bind(TestSupport.fragment(main, "FRAGMENT_PACKINGLIST_HOME_TAG")!!.requireView())
    }

    private fun tripRows(b: FragmentPackingListHomeBinding): List<RowListPackingTripsBinding> {
        // Idles first so that pending adapter changes are laid out; returns only the rows attached
        // to the list.
        ShadowLooper.idleMainLooper()
        return (0 until b.packList.childCount).map { RowListPackingTripsBinding.bind(b.packList.getChildAt(it)) }
    }

    private fun openNewListForm(b: FragmentPackingListHomeBinding) {
        b.plSpeedDial.open()
        // Idling lets the speed dial add its action views; single() fails unless exactly one
        // FabWithLabelView is found, and tapping its fab opens the form.
        ShadowLooper.idleMainLooper()
        TestSupport.views(b.plSpeedDial).filterIsInstance<FabWithLabelView>().single().fab.performClick()
        assertEquals(View.VISIBLE, b.plNewList.visibility)
    }

    /** Opens the (first) trip of the home list, as a tap on its row does. */
    private fun openTrip(b: FragmentPackingListHomeBinding): FragmentPackingListDetailedViewBinding {
        tripRows(b)[0].root.performClick()
        val detail = TestSupport.fragment(main, "FRAGMENT_PACKINGLIST_DETAILEDVIEW_TAG")!!
        return FragmentPackingListDetailedViewBinding.bind(detail.requireView())
    }

    private fun row(d: FragmentPackingListDetailedViewBinding, position: Int): View {
        // Scrolling and idling make the RecyclerView create and bind a holder for this position,
        // which it does not keep for rows far off screen; the !! fails if none is bound even then.
        d.packDetailedList.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        return d.packDetailedList.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The text of each shown row: a header's title, an item's title with [x] when checked, "+" for an add row. */
    private fun shownRows(d: FragmentPackingListDetailedViewBinding): List<String> =
        (0 until d.packDetailedList.adapter!!.itemCount).map { p ->
            val v = row(d, p)
            when {
                // The kind of row is told by which view id it holds: a category title, the add
                // row's text field, or else an item checkbox.
                v.findViewById<View>(R.id.row_pack_detailed_cat_title) != null ->
                    RowPackingDetailedListCategoryBinding.bind(v).rowPackDetailedCatTitle.text.toString()
                v.findViewById<View>(R.id.row_pack_detailed_addnew_text) != null -> "+"
                else -> RowPackingDetailedListItemBinding.bind(v).rowPackDetailedItemCheckbox
                    .let { it.text.toString() + if (it.isChecked) " [x]" else "" }
            }
        }

    /**
     * single() throws unless exactly one trip is stored, so every caller relies on there being
     * one.
     */
    private fun stored(): PackingList = db.getPackingListTrips(true).single()

    private fun standardTrip(): PackingList {
        // first throws NoSuchElementException when no template has this title.
        val template = db.templateNames.first { it.title == "Standard trip" }
        // Starting 3 days and ending 6 days from today, the trip counts as upcoming and shows on
        // the home list's default tab.
        assertTrue(db.addPackingListTrip("Rome", LocalDate.now().plusDays(3), LocalDate.now().plusDays(6), template.templateID))
        return stored()
    }

    @Test
    fun newListFromPickedTemplateShowsInUpcoming() {
        val b = openHome()
        val opened = LocalDate.now()
        openNewListForm(b)
        // The form preselects the Standard trip template.
        assertEquals("Standard trip", b.selectedTemplate.text.toString())

        b.plNewRow4.performClick()
        val picker = TestSupport.follow(main, AutocompleteActivity::class.java)
        TestSupport.waitForText(picker, "Beach vacation")
        var templateRow = TestSupport.views(picker.window.decorView)
            .first { it is TextView && it.text.toString() == "Beach vacation" }
        // Climbs from the matching TextView up to the view held directly by the RecyclerView, the
        // whole row, and taps that.
        while (templateRow.parent !is androidx.recyclerview.widget.RecyclerView) templateRow = templateRow.parent as View
        templateRow.performClick()
        // Returns the picker's result to MainActivity; the form must then show the chosen
        // template.
        shadowOf(main).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShadowLooper.idleMainLooper()
        assertEquals("Beach vacation", b.selectedTemplate.text.toString())

        b.plNewTripName.setText("Lisbon")
        b.plNewSaveBtn.performClick()
        assertEquals(View.GONE, b.plNewList.visibility)

        val trip = stored()
        assertEquals("Lisbon", trip.title)
        // A week from the day the form opened (read before and after, in case the day turned meanwhile).
        assertTrue(trip.startDate in setOf(opened.plusDays(7), LocalDate.now().plusDays(7)))
        // End is a week after start, so with the default start of today + 7 the end is today + 14.
        assertEquals(trip.startDate.plusDays(7), trip.endDate)
        // The chosen template decides the categories: its first two are Documents and Beachwear.
        assertEquals(listOf("Documents", "Beachwear"), trip.categories.take(2).map { it.title })
        // Only entries of type LIST_ITEM are counted, as the progress text counts them, so a new
        // list shows 0 of that many at 0%.
        val itemCount = trip.items.count { it.type == PackingListItemType.LIST_ITEM }
        val row = tripRows(b).single()
        assertEquals("Lisbon", row.packListRowTripName.text.toString())
        assertEquals("0 / $itemCount (0%)", row.packListRowProgressText.text.toString())
    }

    @Test
    fun formRefusesMissingNameAndEndBeforeStart() {
        val b = openHome()
        openNewListForm(b)
        // An empty name is refused first, before any date check.
        b.plNewSaveBtn.performClick()
        assertEquals("Please enter a trip name.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

        b.plNewTripName.setText("Oslo")
        b.plNewRowStartDate.performClick()
        // A start 20 days ahead falls after the default end of today + 14, so saving must be
        // refused.
        val late = LocalDate.now().plusDays(20)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog counts months from 0 while LocalDate.monthValue runs 1 to 12, hence the
        // minus 1: March is passed as 2.
        picker.updateDate(late.year, late.monthValue - 1, late.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        b.plNewSaveBtn.performClick()
        assertEquals("The end date cannot be before the start date.",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // After a refusal the form stays open and nothing is stored.
        assertEquals(View.VISIBLE, b.plNewList.visibility)
        assertEquals(0, db.getPackingListTrips(true).size)
    }

    @Test
    fun pastTabListsEndedTrips() {
        val template = db.templateNames.first()
        // The trip ended yesterday, so it belongs on the past tab only; any template serves here.
        assertTrue(db.addPackingListTrip("Last year", LocalDate.now().minusDays(10), LocalDate.now().minusDays(1), template.templateID))
        val b = openHome()
        assertEquals(0, tripRows(b).size)
        // The segment's second child switches to the past tab.
        b.plSegment.getChildAt(1).performClick()
        assertEquals("Last year", tripRows(b).single().packListRowTripName.text.toString())
    }

    @Test
    fun checkingItemWhileCategoryAboveIsCollapsed() {
        val total = standardTrip().items.count { it.type == PackingListItemType.LIST_ITEM }
        val b = openHome()
        val d = openTrip(b)
        assertEquals(listOf("Documents", "Passport", "ID card"), shownRows(d).take(3))

        // Tapping the header collapses Documents: its items and add row leave the list, Clothes
        // follows at once, and the collapsed state is stored.
        RowPackingDetailedListCategoryBinding.bind(row(d, 0)).rowPackDetailedCatRoot.performClick()
        assertEquals(listOf("Documents", "Clothes", "T-shirts"), shownRows(d).take(3))
        assertTrue(stored().categories[0].isCollapsed)

        // Position 2 held ID card before the collapse and now holds T-shirts; checking it must
        // mark T-shirts and raise the progress to one checked item.
        RowPackingDetailedListItemBinding.bind(row(d, 2)).rowPackDetailedItemCheckbox.performClick()
        assertEquals("1 / $total (3%)", d.packDetailedProgressText.text.toString())
        assertEquals(listOf("T-shirts"), stored().items.filter { it.isChecked }.map { it.title })

        RowPackingDetailedListCategoryBinding.bind(row(d, 0)).rowPackDetailedCatRoot.performClick()
        // Expanding Documents again shows T-shirts as the only checked item, so the check did not
        // land on a hidden Documents item.
        assertEquals(listOf("T-shirts [x]"), shownRows(d).filter { it.endsWith("[x]") })

        // Back on the home list, the trip row must show the same progress as the detail view.
        main.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals("1 / $total (3%)", tripRows(b).single().packListRowProgressText.text.toString())
    }

    @Test
    fun addedItemNamedLikeAnotherIsTheOneDeleted() {
        standardTrip()
        val d = openTrip(openHome())
        // Documents: header, 8 items, add row; Clothes: header at 10, 8 items, add row at 19.
        val addRow = RowPackingDetailedListAddnewBinding.bind(row(d, 19)).rowPackDetailedAddnewText
        // Adds a second item titled Passport to Clothes through its add row at position 19;
        // Clothes then has 9 items, so its add row moves to 20 and the next header, Toiletries, to
        // 21.
        addRow.setText("Passport")
        addRow.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(listOf("Comfortable shoes", "Passport", "+", "Toiletries"), shownRows(d).subList(18, 22))
        assertEquals(2, stored().items.count { it.title == "Passport" })
        // The add field is cleared only after a delay; 300 ms of looper time lets that happen.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals("", addRow.text.toString())

        // Deletes the new Passport at position 19 through its row menu; the older Passport under
        // Documents must stay at position 1 and remain stored, so the deleted entry is the one in
        // the tapped row.
        RowPackingDetailedListItemBinding.bind(row(d, 19)).rowPackDetailedItemMenu.performClick()
        assertEquals(listOf("Documents", "Passport"), shownRows(d).take(2))
        assertEquals(listOf("Comfortable shoes", "+", "Toiletries"), shownRows(d).subList(18, 21))
        assertEquals(1, stored().items.count { it.title == "Passport" })
    }

    @Test
    fun newCategoryThenDeletesOfCategoryAndList() {
        standardTrip()
        val b = openHome()
        val d = openTrip(b)
        d.packDetailedTripMenuNew.performClick()
        assertEquals(View.VISIBLE, d.packDetailedNewCategoryFrame.visibility)
        d.packDetailedNewCategoryName.setText("Gifts")
        d.packDetailedNewCategorySave.performClick()
        // The new-category frame hides after a delay; advancing the looper 250 ms lets that
        // happen.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, d.packDetailedNewCategoryFrame.visibility)
        val rows = shownRows(d)
        // A new category goes last, with its header and its empty add row as the final two rows.
        assertEquals(listOf("Gifts", "+"), rows.takeLast(2))
        assertEquals("Gifts", stored().categories.last().title)

        // An item added to the new category lands under it.
        val addRow = RowPackingDetailedListAddnewBinding.bind(row(d, rows.size - 1)).rowPackDetailedAddnewText
        addRow.setText("Chocolate")
        addRow.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The item lands between the Gifts header and its add row.
        assertEquals(listOf("Gifts", "Chocolate", "+"), shownRows(d).takeLast(3))

        // rows.size - 2 still points at the Gifts header, since the new item came after it; its
        // menu deletes the whole category.
        RowPackingDetailedListCategoryBinding.bind(row(d, rows.size - 2)).rowPackDetailedCatMenu.performClick()
        // Rows return to exactly those shown before Gifts was added, and no stored entry is titled
        // Gifts or Chocolate.
        assertEquals(rows.dropLast(2), shownRows(d))
        assertTrue(stored().items.none { it.title == "Gifts" || it.title == "Chocolate" })

        d.packDetailedTripMenuDelete.performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        // Deleting a list first asks for confirmation and names the trip.
        assertEquals("Delete the packing list \"Rome\"?", shadowOf(confirm).message.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After confirming, the detail fragment is gone, the trip is deleted from the database and
        // the home list is empty.
        ShadowLooper.idleMainLooper()
        assertEquals(null, TestSupport.fragment(main, "FRAGMENT_PACKINGLIST_DETAILEDVIEW_TAG"))
        assertEquals(0, db.getPackingListTrips(true).size)
        assertEquals(0, tripRows(b).size)
    }
}
