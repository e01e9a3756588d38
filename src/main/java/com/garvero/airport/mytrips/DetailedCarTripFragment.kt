/*
 * Shows one saved car rental booking on a detail card, and lets the user delete it after a
 * confirmation dialog or share a PNG snapshot of the card. The trip lives in carTrip and must be
 * set before the view is built. It is written to the saved-state bundle as JSON and restored in
 * onCreateView, before onViewCreated opens the database and fills the views. Delete and share both
 * act on that same carTrip.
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
import com.garvero.airport.common.getBitmapFromView
import com.garvero.airport.common.logd
import com.garvero.airport.common.MyCarTrip
import com.garvero.airport.database.DatabaseHandler
import com.garvero.airport.databinding.FragmentDetailedCarTripBinding
import java.io.File
import java.io.FileOutputStream
import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.yesButton
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import unnamed.DateDeserializer

class DetailedCarTripFragment : Fragment() {

    private var _binder: FragmentDetailedCarTripBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binder get() = _binder!!

    /**
     * Starts as an empty trip, and a saved-state bundle replaces it.
     */
    var carTrip = MyCarTrip()
    private lateinit var db: DatabaseHandler

    private val dfDayWeek = DateTimeFormatter.ofPattern("EEE, MMM dd")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        if (savedInstanceState != null) {
            // onSaveInstanceState always writes this key, so it is present whenever this fragment
            // saved state; an empty string keeps the default trip.
            val carTripJson = savedInstanceState.getString("cartrip")!!
            if (carTripJson.isNotEmpty()) {
                // The registered adapter lets Gson rebuild ZonedDateTime fields such as
                // pickupDate.
                carTrip = GsonBuilder().registerTypeAdapter(ZonedDateTime::class.java,DateDeserializer()).create().fromJson(carTripJson, carTrip.javaClass)
            }
        }

        _binder = FragmentDetailedCarTripBinding.inflate(inflater, container, false)
        return binder.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before initData so the delete handler set up there can use it.
        db = DatabaseHandler(requireContext())
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binder = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val cartripJson = Gson().toJson(carTrip)
        outState.putString("cartrip",cartripJson)
    }

    companion object {
        @JvmStatic
        fun newInstance() = DetailedCarTripFragment()
    }

    private fun initData() {
        binder.carTripDetailedTitle.text = carTrip.carName
        // One try covers every field, so the first exception leaves the remaining views unset and
        // is only logged.
        try {
            binder.carTripDetailedStartDate.text = carTrip.pickupDate.format(dfDayWeek)
            // A trip with no drop-off date or city shows blank text instead of formatting a
            // missing value.
            binder.carTripDetailedEndDate.text = if (carTrip.isDropoffDateInitialized()) carTrip.dropoffDate.format(dfDayWeek) else ""
            binder.carTripDetailedCity.text = if (carTrip.isCityInitialized()) carTrip.city.city else ""
            binder.carTripDetailedState.text = if (carTrip.isCityInitialized()) carTrip.city.cityTitle() else ""
            // An empty reservation number or empty notes show "-".
            binder.carTripDetailedRecord.text = if (carTrip.reservationNo!="") carTrip.reservationNo else "-"
            binder.carTripDetailedNotes.text = if (carTrip.notes!="") carTrip.notes else "-"
        }catch (e: Exception) {
            logd("Err:${e.toString()}")
        }

        // delete and share buttons
        binder.carTripDetailedDelBtn.setOnClickListener {
            deleteCarTrip()
        }

        binder.carTripDetailedShareBtn.setOnClickListener {
            shareCarTrip()
        }

    }

    private fun deleteCarTrip() {
        // The message pairs the formatted pickup date with the car name, for example "(Fri, Mar
        // 07) - " followed by the name.
        requireContext().alert(getString(R.string.delbookingconfirm),String.format("(%s) - %s",carTrip.pickupDate.format(dfDayWeek),carTrip.carName)) {
            yesButton {
                // Removes the row by rowid, then pops the back stack to leave this now-deleted
                // trip's screen.
                db.delCarTrip(carTrip.rowid)
                parentFragmentManager.popBackStack()
            }
            noButton { }
        }.show()
    }

    private fun shareCarTrip() {
        // hide these buttons
        binder.carTripDetailedDelBtn.visibility = View.INVISIBLE
        // The buttons are hidden only while the card is drawn into the bitmap, so the image holds
        // the booking details alone.
        binder.carTripDetailedSublinksRoot.visibility = View.GONE
        val b = binder.carTripDetailedCardview.getBitmapFromView()
        // undo
        binder.carTripDetailedDelBtn.visibility = View.VISIBLE
        binder.carTripDetailedSublinksRoot.visibility = View.VISIBLE

        // share
        val fileCacheItem = File(requireContext().cacheDir,"images")
        try {
            fileCacheItem.mkdirs()
            // Each share writes to the same name, overwriting the previous image.
            val file = File(fileCacheItem,"shared_image.png")
            // use closes the stream even when compress throws.
            FileOutputStream(file).use { out ->
                b.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }

            // A content URI lets the receiving app read a file in this app's private cache; the
            // authority must match a provider declared in the manifest.
            val bmpUri = FileProvider.getUriForFile(requireContext(), "com.frugalflyer.airport.jfk.fileProvider", file)
            logd(bmpUri.toString())
            shareBitmap(bmpUri)
        } catch (e: Exception) {
            // Any failure is only logged, and no share sheet opens.
            logd("IOException while trying to write file for sharing . ${e.toString()}")
        }
    }

    private fun shareBitmap(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        val googleAppUrl = String.format("http://play.google.com/store/apps/details?id=%s","com.frugalflyer.airport.jfk")
        intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.thisbookingwas),googleAppUrl))
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Lets whichever app the user picks read the image URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "image/*"
        startActivity(Intent.createChooser(intent, getString(R.string.sharebooking)))
    }


}
