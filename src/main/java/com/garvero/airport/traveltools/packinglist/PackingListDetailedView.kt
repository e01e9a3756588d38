/*
 * Shows one trip's packing list: its title, its date range, a checked-off progress readout and a
 * RecyclerView of category headers, items and per-category "new item" placeholders. The packList
 * object is the working copy; each user action first goes to DatabaseHandler and only changes
 * packList if the database call succeeds. After that, updateProgress and refreshRecyclerView
 * rebuild the derived views from packList. listArray is the visible subset shared with the
 * adapter, and packList survives fragment recreation as a JSON string in the saved-state Bundle.
 */
package com.garvero.airport.traveltools.packinglist

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.binaryfork.spanny.Spanny
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garvero.airport.R
import com.garvero.airport.common.Constants
import com.garvero.airport.common.PackingList
import com.garvero.airport.common.PackingListCategory
import com.garvero.airport.common.PackingListItem
import com.garvero.airport.common.PackingListItemType
import com.garvero.airport.common.hideKeyboard
import com.garvero.airport.common.logd
import com.garvero.airport.common.showKeyboard
import com.garvero.airport.database.DatabaseHandler
import com.garvero.airport.databinding.FragmentPackingListDetailedViewBinding
import org.jetbrains.anko.alert
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import unnamed.DateDeserializer

/**
 * Registered as the adapter's listener, so check, add, collapse and delete actions from rows come
 * back to the overrides below.
 */
class PackingListDetailedView : Fragment(), PackingListDetailedRecyclerAdapter.PackingListDetailedListener {

    lateinit var db: DatabaseHandler
    /**
     * Each item's catArrIndex is used as an index into categories, so the two lists must stay in
     * step or refreshRecyclerView throws IndexOutOfBounds.
     */
    var packList = PackingList()
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    var listArray: ArrayList<PackingListItem> = arrayListOf()
    /**
     * Formats a date as day and short month, for example "05 Mar".
     */
    val dfDayMonth: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM")
    lateinit var adapter: PackingListDetailedRecyclerAdapter


    // --------------------------------------------------------------------------------------------
    // Kotlin View Binding
    // --------------------------------------------------------------------------------------------
    private var _binder: FragmentPackingListDetailedViewBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that window the !! throws, which
     * is why the delayed callback in saveNewCategory is wrapped in try.
     */
    private val binder get() = _binder!!


    companion object {
        @JvmStatic
        fun newInstance() = PackingListDetailedView()
    }


    // --------------------------------------------------------------------------------------------
    // onCreateView
    // --------------------------------------------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        db = DatabaseHandler(requireContext())

        if (savedInstanceState != null) {
            // The !! relies on onSaveInstanceState always writing the "packlist" key, which it
            // does on every save.
            val listJson = savedInstanceState.getString("packlist")!!

            if (listJson.isNotEmpty()) {
                // ZonedDateTime needs the registered DateDeserializer so that startDate and
                // endDate can be rebuilt from JSON.
                val gson = GsonBuilder()
                    .registerTypeAdapter(ZonedDateTime::class.java, DateDeserializer())
                    .create()

                packList = gson.fromJson(listJson, PackingList::class.java)
            }
        }

        _binder = FragmentPackingListDetailedViewBinding.inflate(inflater, container, false)
        return binder.root
    }


    // --------------------------------------------------------------------------------------------
    // onViewCreated
    // --------------------------------------------------------------------------------------------
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter gets listArray, not packList.items, so collapsed categories can hide their
        // rows without losing data.
        binder.packDetailedList.layoutManager = LinearLayoutManager(requireContext())
        adapter = PackingListDetailedRecyclerAdapter(listArray, requireContext())
        adapter.listener = this
        binder.packDetailedList.adapter = adapter

        // the options menu at the top
        binder.packDetailedTripMenuNew.setOnClickListener {
            showAddCategory()
        }

        binder.packDetailedTripMenuDelete.setOnClickListener {
            deletePackingList()
        }

        // the item that adds a new category to the list
        binder.packDetailedNewCategoryName.setOnEditorActionListener { v, actionId, event ->
            if (binder.packDetailedNewCategoryName.text.toString().trim() != "") {
                saveNewCategory()
            }
            false
        }

        binder.packDetailedNewCategorySave.setOnClickListener {
            if (binder.packDetailedNewCategoryName.text.toString().trim() != "") {
                saveNewCategory()
            }
        }

        // Fill out the form
        updateData()
    }


    // --------------------------------------------------------------------------------------------
    // onSaveInstanceState (fragment lifecycle)
    // --------------------------------------------------------------------------------------------
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // get the json string of the list object and pass that instead of the object itself
        val listJson = Gson().toJson(packList)
        outState.putString("packlist", listJson)
    }


    // --------------------------------------------------------------------------------------------
    // onDestroyView fragment
    // --------------------------------------------------------------------------------------------
    override fun onDestroyView() {
        super.onDestroyView()
        _binder = null
    }


    // --------------------------------------------------------------------------------------------
    // updateData
    // loads the variable stored in the packList and updates it onto the form
    // --------------------------------------------------------------------------------------------
    private fun updateData() {
        binder.packDetailedTripName.text = packList.title
        // Produces text such as "05 Mar - 12 Mar".
        binder.packDetailedTripDates.text =
            "%s - %s".format(dfDayMonth.format(packList.startDate), dfDayMonth.format(packList.endDate))


        // progress indicators
        updateProgress()

        // load the recyclerview
        refreshRecyclerView()
    }


    // --------------------------------------------------------------------------------------------
    // refreshRecyclerView
    // read out from the packList stored in the variable. Checks if the category is collapsed or not
    // and adds it to the recycler view
    // --------------------------------------------------------------------------------------------
    private fun refreshRecyclerView() {
        listArray.clear()

        // Keeps the order of packList.items. For a collapsed category only its LIST_CATEGORY
        // header is copied, so its items and its placeholder are hidden.
        for (i in 0 until packList.items.size) {
            // if the category for this item is collapsed, only add the category header
            if (packList.categories[packList.items[i].catArrIndex].isCollapsed) {
                if (packList.items[i].type == PackingListItemType.LIST_CATEGORY) {
                    listArray.add(packList.items[i])
                }
            } else {
                listArray.add(packList.items[i])
            }
        }
        // The whole list is rebuilt, so a full data-set change is signalled rather than per-row
        // updates.
        adapter.notifyDataSetChanged()
    }


    // --------------------------------------------------------------------------------------------
    // updateProgress
    // Loops and adds up number of items checked off and not
    // --------------------------------------------------------------------------------------------
    private fun updateProgress() {
        var totalList = 0
        var checkedList = 0

        for (i in 0 until packList.items.size) {
            // Only LIST_ITEM rows count toward the total, so headers and placeholders don't affect
            // progress.
            if (packList.items[i].type == PackingListItemType.LIST_ITEM) {
                totalList++

                if (packList.items[i].isChecked) {
                    checkedList++
                }
            }
        }

        // calculate the percent
        var percent = 0f
        // Guards against dividing by zero: a list with no items shows "0 / 0 (0%)". With 3 of 8
        // checked, percent is 37.5, the text reads "3 / 8 (38%)" and the bar gets 37, because
        // toInt truncates.
        if (totalList > 0) {
            percent = (checkedList.toFloat() / totalList.toFloat()) * 100f
        }
        logd("percent: $percent")

        val checkedPercentSpanny = Spanny(
            "%d / %d".format(checkedList, totalList),
            StyleSpan(Typeface.NORMAL)
        ).append(
            " (%.0f%%)".format(percent),
            StyleSpan(Typeface.BOLD),
            ForegroundColorSpan(Color.BLACK)
        )
        binder.packDetailedProgressText.text = checkedPercentSpanny
        binder.packDetailedProgressBar.progress = percent.toInt()
    }


    // --------------------------------------------------------------------------------------------
    // implementations of the list adapter's listener
    // --------------------------------------------------------------------------------------------
    override fun packingListItemChecked(item: PackingListItem, position: Int) {
        super.packingListItemChecked(item, position)

        // Check callbacks from headers or placeholders are ignored. Progress is recalculated only
        // when the database toggle reports success.
        if (item.type == PackingListItemType.LIST_ITEM) {
            // query the database
            if (db.togglePackingListItem(item)) {
                logd("toggle")
                updateProgress()
            }
        }
    }

    override fun packingListAddItem(item: PackingListItem, itemText: String, position: Int) {
        super.packingListAddItem(item, itemText, position)

        // The returned row id becomes the item's itemID. A value below 1 is treated as a failure
        // and nothing is added in memory.
        val itemID = db.addPackingListItem(packList.tripID, item.categoryID, itemText)
        if (itemID >= 1) {
            logd("$itemText added with ID $itemID")

            val newItem = PackingListItem(itemText)
            newItem.isChecked = false
            newItem.catArrIndex = item.catArrIndex
            newItem.categoryID = item.categoryID
            newItem.itemID = itemID.toString()
            newItem.type = PackingListItemType.LIST_ITEM

            // Inserting at the placeholder's index pushes the placeholder down one place, so the
            // new item lands as the category's last item, just above its placeholder.
            packList.items.add(getInsertPosition(item.categoryID), newItem)
            updateProgress()
            refreshRecyclerView()
        }
    }

    // figures out where to insert the item in the array. Basically inserting it in the
    // position of the category's "NewPlaceholder" item
    fun getInsertPosition(categoryId: String): Int {
        // Returns the index of the first LIST_NEWPLACEHOLDER whose categoryID matches. Example:
        // for [Header A, item A, Placeholder A, Header B, Placeholder B], category B gives 4. If
        // no placeholder matches, it returns 0 and the item goes at the very top.
        for (i in 0 until packList.items.size) {
            if (packList.items[i].categoryID == categoryId) {
                if (packList.items[i].type == PackingListItemType.LIST_NEWPLACEHOLDER) {
                    return i
                }
            }
        }
        return 0
    }

    override fun toggleCategory(categoryId: String, catArrayIndex: Int, collapse: Boolean, position: Int) {
        super.toggleCategory(categoryId, catArrayIndex, collapse, position)

        // The collapse state is saved first; the in-memory flag changes only if the database
        // update succeeds.
        if (db.toggleCategory(packList.tripID, categoryId, collapse)) {
            packList.categories[catArrayIndex].isCollapsed = collapse

            // A failure to hide the keyboard is swallowed so that it cannot block the refresh.
            try {
                hideKeyboard()
            } catch (e: Exception) {
            }

            refreshRecyclerView()
        }
    }

    private fun showAddCategory() {
        // The card starts above its final position by twice Constants.dpHeight, then animates down
        // to a translation of 90.
        binder.packDetailedNewCategoryCard.translationY = -(Constants.dpHeight * 2f)
        binder.packDetailedNewCategoryFrame.visibility = View.VISIBLE
        binder.packDetailedNewCategoryCard.animate().translationY(90f)

        binder.packDetailedNewCategoryName.showKeyboard()
    }

    private fun hideAddCategory() {
        // Visibility is set to GONE right away, while the slide-up animation is still starting.
        binder.packDetailedNewCategoryCard.animate().translationY(-(Constants.dpHeight * 2f))
        binder.packDetailedNewCategoryFrame.visibility = View.GONE
    }

    private fun saveNewCategory() {
        val categoryName: String = binder.packDetailedNewCategoryName.text.toString()

        // The database id is needed before anything is added in memory; a value below 1 means
        // nothing changes.
        val categoryId = db.addCategory(packList.tripID, categoryName)
        if (categoryId >= 1) {
            val newCategory = PackingListCategory(categoryName)
            newCategory.categoryID = categoryId.toString()

            // calculate the index that this gets added to in the array
            val catIndex = packList.categories.size
            packList.categories.add(newCategory)

            // add a title item in the list for this category
            val titleItem = PackingListItem(categoryName)
            titleItem.categoryID = categoryId.toString()
            titleItem.catArrIndex = catIndex
            titleItem.type = PackingListItemType.LIST_CATEGORY

            // The header and placeholder are appended at the end, so the new category appears
            // last; this is why the delayed step scrolls to the final row.
            packList.items.add(titleItem)

            // add the "new item placeholder" in the list for this category
            val newItem = PackingListItem()
            newItem.categoryID = categoryId.toString()
            newItem.catArrIndex = catIndex
            newItem.type = PackingListItemType.LIST_NEWPLACEHOLDER
            packList.items.add(newItem)

            updateProgress()
            refreshRecyclerView()

            // Runs 250 ms later on the main thread. The try catches the case where the view was
            // destroyed in the meantime and binder would throw.
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    hideAddCategory()
                    hideKeyboard()
                    binder.packDetailedList.scrollToPosition(listArray.size - 1)
                }
                catch (e: Exception) {}
            }, 250)
        }
    }

    override fun deletePackingListItem(item: PackingListItem) {
        super.deletePackingListItem(item)

        try {
            hideKeyboard()
        }
        catch (e: Exception) {
            logd("Hide Keyboard error on deletePackingListItem: ${e.localizedMessage}")
        }

        if (db.deletePackingListItem(packList.tripID, item.itemID)) {
            // delete from the variable
            packList.items.removeAll { it === item }
            updateProgress()
            refreshRecyclerView()
        }
    }

    override fun deletePackingListCategory(item: PackingListItem) {
        super.deletePackingListCategory(item)

        try {
            hideKeyboard()
        }
        catch (e: Exception) {
            logd("Hide Keyboard error on deletePackingListCategory: ${e.localizedMessage}")
        }

        // Removing a category would shift the positions in categories that later items point to
        // through catArrIndex, so the whole list is reloaded from the database instead of being
        // patched in memory.
        if (db.deletePackingListCategory(packList.tripID, item.categoryID)) {
            // rebuild the list object from the database
            val tripId = packList.tripID
            packList = PackingList()
            packList = db.getPackingList(tripId)

            updateProgress()
            refreshRecyclerView()
        }
    }


    fun deletePackingList() {
        try {
            hideKeyboard()
        }
        catch (e: Exception) {
            logd("Hide Keyboard error on deletePackingList: ${e.localizedMessage}")
        }

        // The trip title is formatted into the confirmation text. Only "yes" followed by a
        // successful delete pops the back stack; "no" just closes the dialog.
        requireContext().alert(getString(R.string.confirmdeletepackinglist).format(packList.title), "") {
            positiveButton(android.R.string.yes) {
                if (db.deletePackingListTrip(packList.tripID)) {
                    parentFragmentManager.popBackStack()
                }
            }
            negativeButton(android.R.string.no) {}
        }.show()
    }

}
