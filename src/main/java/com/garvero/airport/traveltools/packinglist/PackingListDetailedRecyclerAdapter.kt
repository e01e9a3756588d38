/*
 * Shows a packing list as a RecyclerView whose rows are category headers, checkable items or an
 * "add new" text field, chosen by each PackingListItem's type. getItemViewType maps the type to a
 * view type, onCreateViewHolder inflates the matching binding and onBindViewHolder routes the item
 * to that holder's bind. The holders change isCollapsed and isChecked on the shared items list
 * directly, then report the change through the listener. The listener then handles collapsing,
 * adding and deleting, and the adapter does not refresh rows itself.
 */
package com.garvero.airport.traveltools.packinglist

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.garvero.airport.R
import com.garvero.airport.common.PackingListItem
import com.garvero.airport.common.PackingListItemType
import com.garvero.airport.common.hideKeyboard
import com.garvero.airport.common.logd
import com.garvero.airport.databinding.RowPackingDetailedListAddnewBinding
import com.garvero.airport.databinding.RowPackingDetailedListCategoryBinding
import com.garvero.airport.databinding.RowPackingDetailedListItemBinding

/**
 * items is held by reference, so the caller's list and this adapter see the same objects and any
 * size change must be followed by a notify call from the caller.
 */
class PackingListDetailedRecyclerAdapter(private val items: ArrayList<PackingListItem>, activityContext:Context):
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * modifyCheckBox uses the semibold face for unchecked items and the regular face for checked
     * ones.
     */
    val ralewayBold = ResourcesCompat.getFont(activityContext, R.font.raleway_semibold)
    val raleway = ResourcesCompat.getFont(activityContext,R.font.raleway)

    /**
     * getItemViewType returns these values and onCreateViewHolder reads them back.
     */
    val VIEWTYPE_CATEGORY = 1
    val VIEWTYPE_ITEM = 2
    val VIEWTYPE_ADDNEW = 3

    /**
     * Every method has an empty default body, so an implementer overrides only the callbacks it
     * needs.
     */
    interface PackingListDetailedListener{
        fun packingListItemChecked(item:PackingListItem, position:Int)= Unit
        fun packingListAddItem(item:PackingListItem,itemText:String, position: Int)= Unit
        fun toggleCategory(categoryId:String, catArrayIndex:Int, collapse:Boolean, position:Int)= Unit
        fun deletePackingListItem(item:PackingListItem)= Unit
        fun deletePackingListCategory(item:PackingListItem)= Unit
    }

    /**
     * The click and editor lambdas read this when they fire, outside the bind try blocks, so it
     * must be assigned before the user touches a row.
     */
    lateinit var listener: PackingListDetailedListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder =
            if (viewType == VIEWTYPE_CATEGORY) {
                val binding = RowPackingDetailedListCategoryBinding.inflate(LayoutInflater.from(parent.context),parent,false)
                PackingDetailedCategoryViewHolder(binding)
            } else if(viewType == VIEWTYPE_ADDNEW){
                val binding = RowPackingDetailedListAddnewBinding.inflate(LayoutInflater.from(parent.context),parent,false)
                PackingDetailedAddNewViewHolder(binding)
            } else {
                val binding = RowPackingDetailedListItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
                PackingDetailedItemViewHolder(binding)
            }
        return viewHolder
    }

    /**
     * Any type other than category or placeholder falls through to an ordinary item row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].type == PackingListItemType.LIST_CATEGORY) {
            VIEWTYPE_CATEGORY
        }else if(items[position].type == PackingListItemType.LIST_NEWPLACEHOLDER) {
            VIEWTYPE_ADDNEW
        } else {
            VIEWTYPE_ITEM
        }
    }

    /**
     * The casts hold only while these checks match those in getItemViewType for the same position.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item.type == PackingListItemType.LIST_CATEGORY) {
            (viewHolder as PackingDetailedCategoryViewHolder).bind(item,position)
        }else if(item.type == PackingListItemType.LIST_NEWPLACEHOLDER){
            (viewHolder as PackingDetailedAddNewViewHolder).bind(item,position)
        } else {
            (viewHolder as PackingDetailedItemViewHolder).bind(item,position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class PackingDetailedCategoryViewHolder(private val binder:RowPackingDetailedListCategoryBinding):
        RecyclerView.ViewHolder(binder.root) {
        fun bind(item:PackingListItem,position:Int){
            try {
                binder.rowPackDetailedCatTitle.text = item.title
                if (item.isCollapsed) {
                    binder.rowPackDetailedCatCollapse.setImageResource(R.drawable.ic_arrow_filled_right)
                } else {
                    binder.rowPackDetailedCatCollapse.setImageResource(R.drawable.ic_arrow_filled_down)
                }

                // The flag is flipped before the callback, so toggleCategory receives the new
                // state, which is true when collapsing. The position is the one captured at bind
                // time.
                binder.rowPackDetailedCatRoot.setOnClickListener {
                    item.isCollapsed = !item.isCollapsed
                    listener.toggleCategory(item.categoryID, item.catArrIndex, item.isCollapsed,position)
                }

                binder.rowPackDetailedCatMenu.setOnClickListener {
                    listener.deletePackingListCategory(item)
                }

            }catch (e:Exception){
                logd("Bind Data Error $e")
            }
        }
    }

    inner class PackingDetailedAddNewViewHolder(private val binder:RowPackingDetailedListAddnewBinding):
        RecyclerView.ViewHolder(binder.root){
        fun bind(item:PackingListItem,position: Int){
            try {
                binder.rowPackDetailedAddnewText.setOnEditorActionListener(object: TextView.OnEditorActionListener {
                    override fun onEditorAction(view: TextView?, actionId:Int, event: KeyEvent?):Boolean {
                        // Trimming makes whitespace-only input count as empty, so nothing is added
                        // for it.
                        val text = binder.rowPackDetailedAddnewText.text.toString().trim()
                        if(text != ""){
                            listener.packingListAddItem(item,text,position)
                            // After 300 ms the field is cleared and the keyboard hidden on the
                            // main thread. The listener call comes first, so it receives the text
                            // before it is wiped.
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed(object: Runnable {
                                override fun run() {
                                    binder.rowPackDetailedAddnewText.setText("")
                                    binder.rowPackDetailedAddnewText.hideKeyboard()
                                }
                            }, 300)
                        }
                        // Returning false leaves the editor action unconsumed, so the default
                        // handling for the action still runs.
                        return false
                    }
                })
            }catch(e:Exception){}
        }

    }

    inner class PackingDetailedItemViewHolder(private val binder:RowPackingDetailedListItemBinding):
        RecyclerView.ViewHolder(binder.root) {
        fun bind(item:PackingListItem,position:Int){
            try {
                // The old listener is detached first, so setting isChecked for a recycled row does
                // not report a change for the item it showed before.
                binder.rowPackDetailedItemCheckbox.setOnCheckedChangeListener(null)
                binder.rowPackDetailedItemCheckbox.isChecked = item.isChecked
                modifyCheckBox()
                binder.rowPackDetailedItemCheckbox.text = item.title

                // The write goes through items[position] with the position from bind time, so it
                // assumes the list has not shifted since this row was bound.
                binder.rowPackDetailedItemCheckbox.setOnCheckedChangeListener{ buttonView:CompoundButton, isChecked:Boolean ->
                    items[position].isChecked = isChecked
                    modifyCheckBox()
                    listener.packingListItemChecked(item,position)
                }

                binder.rowPackDetailedItemMenu.setOnClickListener {
                    listener.deletePackingListItem(item)
                }

            }catch (e:Exception){   }
        }

        /**
         * Checked rows get the regular face and the strike-through bit set with OR. Unchecked rows
         * get semibold and have only that bit cleared with AND of its inverse, which leaves the
         * other paint flags as they were.
         */
        private fun modifyCheckBox(){
            if (binder.rowPackDetailedItemCheckbox.isChecked) {
                binder.rowPackDetailedItemCheckbox.typeface = raleway
                binder.rowPackDetailedItemCheckbox.paintFlags =
                    binder.rowPackDetailedItemCheckbox.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                binder.rowPackDetailedItemCheckbox.typeface = ralewayBold
                binder.rowPackDetailedItemCheckbox.paintFlags =
                    binder.rowPackDetailedItemCheckbox.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
        }
    }
}
