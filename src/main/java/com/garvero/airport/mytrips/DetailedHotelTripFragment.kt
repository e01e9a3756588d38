/*
 * Shows one hotel booking in a detail screen and lets the user delete it after a confirmation, or
 * share a PNG snapshot of its card. The booking lives in hotelTrip, which onSaveInstanceState
 * saves as JSON and onCreateView rebuilds, reading its ZonedDateTime fields back through
 * DateDeserializer. onViewCreated opens the database handler, then initData fills the views and
 * wires the two buttons. The binding is valid only between onCreateView and onDestroyView. Sharing
 * writes the image to the app cache, exposes it through a FileProvider URI and hands it to a
 * chooser with a store link.
 */
package com.garvero.airport.mytrips

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garvero.airport.R
import com.garvero.airport.common.MyHotelTrip
import com.garvero.airport.common.getBitmapFromView
import com.garvero.airport.common.logd
import com.garvero.airport.database.DatabaseHandler
import com.garvero.airport.databinding.FragmentDetailedHotelTripBinding

import java.io.File
import java.io.FileOutputStream

import org.jetbrains.anko.alert
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

import unnamed.DateDeserializer

class DetailedHotelTripFragment : Fragment() {

    private var _binder: FragmentDetailedHotelTripBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binder get() = _binder!!
    /**
     * The caller sets this before the fragment is shown; after recreation it is replaced by the
     * saved copy.
     */
    var hotelTrip = MyHotelTrip()
    private lateinit var db: DatabaseHandler
    private val dfDayWeek: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, MMM dd")
    companion object {
        @JvmStatic fun newInstance() = DetailedHotelTripFragment()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Only a recreated fragment has saved state; a fresh one keeps the trip set by the caller.
        // The !! below relies on onSaveInstanceState always writing this key.
        if(savedInstanceState != null) {
            val strTrip : String? = savedInstanceState.getString("hoteltrip")
            if(strTrip!!.isNotEmpty()) {
                val gson = GsonBuilder()
                        .registerTypeAdapter(ZonedDateTime::class.java, DateDeserializer())
                        .create()
                // The adapter is registered so the ZonedDateTime dates are parsed by
                // DateDeserializer instead of Gson's default reflection.
                hotelTrip = gson.fromJson(strTrip, hotelTrip.javaClass)
            }
        }
        _binder = FragmentDetailedHotelTripBinding.inflate(inflater,container,false)

        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // deleteHotelTrip relies on this being set before its button can be pressed.
        db = DatabaseHandler(requireContext())
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binder = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val gson = Gson()
        outState.putString("hoteltrip",gson.toJson(hotelTrip))
    }

    private fun initData() {
        binder.hotelTripDetailedTitle.text = hotelTrip.hotelName
        // Any exception, such as an uninitialized checkinDate, stops filling the remaining fields
        // and is only logged; the buttons below are still wired.
        try {
            binder.hotelTripDetailedStartDate.text = hotelTrip.checkinDate.format(dfDayWeek)
            // The checkout date and city may be uninitialized, so they are guarded and shown
            // blank; an empty reservation number or empty notes show "-".
            binder.hotelTripDetailedEndDate.text = if(hotelTrip.isCheckoutDateInitialized()) hotelTrip.checkoutDate.format(dfDayWeek) else  ""
            binder.hotelTripDetailedCity.text = if(hotelTrip.isCityInitialized()) hotelTrip.city.city else  ""
            binder.hotelTripDetailedState.text = if(hotelTrip.isCityInitialized()) hotelTrip.city.cityTitle() else  ""
            binder.hotelTripDetailedRecord.text = if(hotelTrip.reservationNo != "") hotelTrip.reservationNo else "-"
            binder.hotelTripDetailedNotes.text = if(hotelTrip.notes != "") hotelTrip.notes else "-"
        }catch ( e: Exception){
            logd("Err:${e.toString()}")
        }

        binder.hotelTripDetailedDelBtn.setOnClickListener { deleteHotelTrip() }
        binder.hotelTripDetailedShareBtn.setOnClickListener { shareHotelTrip() }
    }

    private fun deleteHotelTrip(){
        requireContext().alert (
                getString(R.string.delbookingconfirm),
                String.format("(%s) - %s", hotelTrip.checkinDate.format(dfDayWeek), hotelTrip.hotelName)
        ) {
            positiveButton(android.R.string.yes) {
                // Deletes the row by rowid, then returns to the previous screen; choosing no only
                // dismisses the dialog.
                db.delHotelTrip(hotelTrip.rowid)
                parentFragmentManager.popBackStack()
            }
            negativeButton(android.R.string.no) { }
        }.show()
    }

    private fun shareHotelTrip(){
        // hide the controls while the card is captured
        binder.hotelTripDetailedDelBtn.visibility = View.INVISIBLE
        binder.hotelTripDetailedSublinksRoot.visibility = View.GONE
        val b = binder.hotelTripDetailedCardview.getBitmapFromView()
        binder.hotelTripDetailedDelBtn.visibility = View.VISIBLE
        binder.hotelTripDetailedSublinksRoot.visibility = View.VISIBLE

        val cachePath = File(requireContext().cacheDir, "images")
        try {
            cachePath.mkdirs() // don't forget to make the directory
            val sharedFile = File(cachePath, "shared_image.png")
            // The file name is fixed, so each share replaces the previous image in cache/images.
            FileOutputStream(sharedFile).use { stream -> // overwrites this image every time
                b.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream.flush()
            }

            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws and the share is only logged.
            val myImageUri = FileProvider.getUriForFile(requireContext(),
                    "com.frugalflyer.airport.jfk.fileProvider",
                    sharedFile)

            logd(myImageUri.toString())

            shareBitmap(myImageUri)
        } catch (e: Exception) {
            logd("IOException while trying to write file for sharing . ${e.toString()}")
        }
    }

    fun shareBitmap(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        val googleAppUrl = String.format("http://play.google.com/store/apps/details?id=%s", "com.frugalflyer.airport.jfk")
        val shareBody = String.format(getString(R.string.thisbookingwas), googleAppUrl)

        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Lets the receiving app read the content URI without broader file access.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setType("image/*")
        startActivity(Intent.createChooser(intent, this.getString(R.string.sharebooking)))
    }
}
