/*
 * Collects a new hotel trip from a form and stores it in the local database. onViewCreated sets a
 * default check-in date and wires the form rows to a city search activity, two date pickers and
 * the save action. The city search result and the date picker callbacks write into the single
 * mutable hotelTrip and refresh their labels. saveTrip copies the text fields into hotelTrip,
 * validates it, saves it through DatabaseHandler, then sends a background request to the URL from
 * makeLogNewHotelTripURL and pops the back stack.
 */
package com.garvero.airport.mytrips

import android.app.Activity.RESULT_OK
import android.app.DatePickerDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.garvero.airport.R
import com.garvero.airport.activities.AutocompleteActivity
import com.garvero.airport.common.AutoCompleteType
import com.garvero.airport.common.City
import com.garvero.airport.common.MyHotelTrip
import com.garvero.airport.common.hideKeyboard
import com.garvero.airport.common.logd
import com.garvero.airport.common.makeLogNewHotelTripURL
import com.garvero.airport.common.showSimpleAlert
import com.garvero.airport.database.DatabaseHandler
import com.garvero.airport.databinding.FragmentAddHotelTripBinding
import java.net.URL
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.doAsync
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class AddHotelTripFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = AddHotelTripFragment()
    }

    private var _binder: FragmentAddHotelTripBinding? = null
    /**
     * Non-null view binding, valid only between onCreateView and onDestroyView; reading it outside
     * that window throws a NullPointerException.
     */
    private val binder get() = _binder!!
    private lateinit var db: DatabaseHandler
    /**
     * Lives on the fragment rather than the view, so it keeps its values while the view is
     * destroyed and rebuilt.
     */
    var hotelTrip: MyHotelTrip = MyHotelTrip() // Hotel trip being created
    /**
     * Formats as weekday name, short month and two-digit day in the device locale, with no year.
     */
    val df = DateTimeFormatter.ofPattern("EEEE, MMM dd", Locale.getDefault())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binder = FragmentAddHotelTripBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binder = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Default check-in is today plus 7 days at 12:00, and it is reassigned every time the view
        // is created, replacing any date chosen earlier.
        hotelTrip.checkinDate = LocalDate.now().plusDays(7).atTime(12, 0)
        binder.addhotelCheckindate.text = hotelTrip.checkinDate.format(df)
        db = DatabaseHandler(requireContext())

        binder.addhotelRow2.setOnClickListener { searchCity() }
        binder.addhotelRow3.setOnClickListener { selectStartDate() }
        binder.addhotelRow4.setOnClickListener { selectEndDate() }
        binder.addHotelSaveBtn.setOnClickListener { saveTrip() }

    }

    // Open the city search screen
    private fun searchCity() {
        hideKeyboard()
        val intent = Intent(activity, AutocompleteActivity::class.java)
        intent.putExtra("type", AutoCompleteType.CITY)
        try {
            selectCity.launch(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    // Select check-in date
    private fun selectStartDate() {
        hideKeyboard()
        val year = hotelTrip.checkinDate.year
        // DatePickerDialog months run 0 to 11 while monthValue runs 1 to 12, so March (3) is
        // passed as 2 and the callback adds 1 back.
        val month = hotelTrip.checkinDate.monthValue - 1
        val day = hotelTrip.checkinDate.dayOfMonth
        val dpd = DatePickerDialog(requireContext(), { _, year, monthOfYear, dayOfMonth  ->
            hotelTrip.checkinDate = LocalDate.of(year,monthOfYear+1, dayOfMonth).atTime(12,0)
            binder.addhotelCheckindate.text = hotelTrip.checkinDate.format(df)
        }, year, month, day)
        // 24*60*60*1000 is 86,400,000 ms, one day, so the lower bound falls a day before the
        // current instant.
        dpd.datePicker.minDate = Instant.now().toEpochMilli() - 24*60*60*1000 // Today is the minimum date available
        dpd.show()
    }

    // Select check-out date
    private fun selectEndDate() {
        hideKeyboard()
        var year: Int = hotelTrip.checkinDate.year
        var month: Int = hotelTrip.checkinDate.monthValue-1
        var day: Int = hotelTrip.checkinDate.dayOfMonth
        // Opens on the chosen checkout date when one exists, otherwise on the check-in date.
        if(hotelTrip.isCheckoutDateInitialized()) {
            year = hotelTrip.checkoutDate.year
            month = hotelTrip.checkoutDate.monthValue-1
            day = hotelTrip.checkoutDate.dayOfMonth
        }
        // Sets only the checkout date; whether it falls after check-in is checked later in
        // saveTrip.
        val dpd = DatePickerDialog(requireContext(), { _, year, monthOfYear, dayOfMonth ->
            hotelTrip.checkoutDate = LocalDate.of(year, monthOfYear+1, dayOfMonth).atTime(12,0)
            binder.addhotelCheckoutdate.text = hotelTrip.checkoutDate.format(df)
        }, year, month, day)
        dpd.datePicker.minDate = Instant.now().toEpochMilli() - 24*60*60*1000 // Today is the minimum date available
        dpd.show()
    }

    // Select city activity
    private val selectCity = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        try {
            // Any other result code, such as a cancel, leaves hotelTrip.city unchanged.
            if (result.resultCode == RESULT_OK) {
                val data: Intent = result.data!!
                // A new City object replaces the old one, so fields from a previous selection do
                // not carry over.
                hotelTrip.city = City(if (data.hasExtra("cityid")) data.extras!!.getString("cityid")!! else "")
                hotelTrip.city.city = if (data.hasExtra("city")) data.extras!!.getString("city","") else ""
                hotelTrip.city.state = if (data.hasExtra("state")) data.extras!!.getString("state","") else ""
                hotelTrip.city.country = if (data.hasExtra("country")) data.extras!!.getString("country","") else ""
                hotelTrip.city.countryCode = if (data.hasExtra("countrycode")) data.extras!!.getString("countrycode","") else ""
                hotelTrip.city.location = Location("")
                // Coordinates are gated on the "city" extra and parsed from strings; a value that
                // is not numeric throws, lands in the catch below, and leaves the fields assigned
                // above in place without updating the label.
                hotelTrip.city.location.latitude = if (data.hasExtra("city")) data.extras!!.getString("latitude","").toDouble() else 0.0
                hotelTrip.city.location.longitude = if (data.hasExtra("city")) data.extras!!.getString("longitude","").toDouble() else 0.0
                binder.addhotelCityinfo.text = hotelTrip.city.cityTitle()
            }
        } catch (e: Exception) {
            logd("ERRROR:selectCityIntent " + e.localizedMessage)
        }
    }

    // Save trip to local database
    private fun saveTrip() {
        // The form text is copied into hotelTrip before validation, so it is kept even when an
        // alert stops the save.
        hotelTrip.hotelName = binder.addhotelHotelname.text.toString()
        hotelTrip.reservationNo = binder.addhotelReservation.text.toString()
        hotelTrip.notes = binder.addhotelNotes.text.toString()

        // Checks run in order and the first failure shows its alert and returns.
        if(hotelTrip.hotelName == "")
            return requireContext().showSimpleAlert(getString(R.string.hotelnameempty), "")
        if(!hotelTrip.isCityInitialized())
            return requireContext().showSimpleAlert(getString(R.string.citynotselected), "")
        if(!hotelTrip.isCheckoutDateInitialized())
            return requireContext().showSimpleAlert(getString(R.string.checkoutdateempty), "")
        // Both dates carry a 12:00 time, so this compares calendar days; equal check-in and
        // checkout dates pass.
        if(hotelTrip.checkinDate > hotelTrip.checkoutDate )
            return requireContext().showSimpleAlert(getString(R.string.hoteldateswrong), "")

        // Total validation completes, save trip to the local database
        hideKeyboard()
        val hotelSaved: Boolean = db.addHotelTrip(hotelTrip)
        try {
            if (hotelSaved) {
                // Log this trip in the server
                val tripName = hotelTrip.hotelName
                doAsync {
                    // Runs the request off the main thread and discards the response text.
                    URL(makeLogNewHotelTripURL(tripName, hotelTrip.city.cityId)).readText()
                }
                // The screen closes right away without waiting for the request.
                parentFragmentManager.popBackStack()
            } else {
                requireContext().showSimpleAlert(getString(R.string.createhoteltriperror), "")
            }
        } catch (e : Exception) {
            logd("New hotel trip add : Error")
        }
    }


}
