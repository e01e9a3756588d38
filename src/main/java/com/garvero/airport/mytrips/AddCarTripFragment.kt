/*
 * Collects a rental-car trip from the user and saves it. Tapping the rows opens a city
 * autocomplete screen and two date pickers, and each one writes into the shared carTrip object and
 * shows the choice in the bound views. The save button copies the text fields into the same
 * object, checks it and writes it through DatabaseHandler. It then fires a background request to a
 * logging URL and pops this fragment off the back stack. The pickup date is preset in
 * onViewCreated, so the pickers and the save checks can read it before the user touches it.
 */
package com.garvero.airport.mytrips

import android.app.Activity.RESULT_OK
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
import com.garvero.airport.common.MyCarTrip
import com.garvero.airport.common.hideKeyboard
import com.garvero.airport.common.logd
import com.garvero.airport.common.makeLogNewCarTripURL
import com.garvero.airport.common.showSimpleAlert
import com.garvero.airport.database.DatabaseHandler
import com.garvero.airport.databinding.FragmentAddCarTripBinding
import java.net.URL
import java.util.Locale
import org.jetbrains.anko.doAsync
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class AddCarTripFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = AddCarTripFragment()
    }
    private var _binder: FragmentAddCarTripBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it after _binder is set to null
     * throws.
     */
    private val binder get() = _binder!!

    lateinit var db:DatabaseHandler
    var carTrip=MyCarTrip()
    /**
     * Uses the full weekday name, the abbreviated month and a two-digit day, in the device locale.
     */
    val df: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE, MMM dd", Locale.getDefault())

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binder = FragmentAddCarTripBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The default pickup is noon one week from today. Both pickers also store noon, so the
        // comparison in saveTrip depends only on the day.
        carTrip.pickupDate=LocalDate.now().plusDays(7).atTime(12, 0)
        binder.addcarPickupdate.text=carTrip.pickupDate.format(df)
        // saveTrip uses db, so it must be assigned before the save button can be tapped.
        db= DatabaseHandler(requireContext())
        binder.addcarRow2.setOnClickListener(View.OnClickListener {
            searchCity()
        })
        binder.addcarRow3.setOnClickListener(View.OnClickListener {
            selectStartDate()
        })
        binder.addcarRow4.setOnClickListener(View.OnClickListener {
            selectEndDate()
        })
        binder.addCarSaveBtn.setOnClickListener(View.OnClickListener {
            saveTrip()

        })
    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binder = null
    }

    /**
     * Registered in a property initializer so that registration happens before the fragment
     * starts, as the Activity Result API requires.
     */
    private val selectCity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            result ->
        try {
            if (result.resultCode == RESULT_OK) {
                // A missing city id becomes an empty string. Any exception here, such as missing
                // result data, is caught below and logged, and carTrip.city may be left partly
                // filled.
                carTrip.city= City(if (result.data!!.hasExtra("cityid")) result.data!!.extras!!.getString("cityid")!! else "")
                carTrip.city.city=if (result.data!!.hasExtra("city")) result.data!!.extras!!.getString("city","") else ""
                carTrip.city.state=if (result.data!!.hasExtra("state")) result.data!!.extras!!.getString("state","") else ""
                carTrip.city.country=if (result.data!!.hasExtra("country")) result.data!!.extras!!.getString("country","") else ""
                carTrip.city.countryCode=if (result.data!!.hasExtra("countrycode")) result.data!!.extras!!.getString("countrycode","") else ""
                carTrip.city.location = Location("")
                carTrip.city.location.latitude = if (result.data!!.hasExtra("city")) result.data!!.extras!!.getString("latitude","").toDouble() else 0.0
                carTrip.city.location.longitude = if (result.data!!.hasExtra("city")) result.data!!.extras!!.getString("longitude","").toDouble() else 0.0
                binder.addcarCityinfo.text= carTrip.city.cityTitle()
            }
        } catch (e:Exception){logd("ERRROR:selectCityCartripIntent "+ e.localizedMessage)}

    }

    private fun searchCity(){
        hideKeyboard()
        val i = Intent(activity,

            AutocompleteActivity::class.java)
        // Tells the autocomplete screen to search for cities.
        i.putExtra("type", AutoCompleteType.CITY)
        try {
            selectCity.launch(i)
        }
        catch (s: ActivityNotFoundException){
        }

    }
    private fun selectStartDate(){
        hideKeyboard()
        val dialog = android.app.DatePickerDialog(
            requireContext(), { _, y, m, d ->
                carTrip.pickupDate = LocalDate.of(y, m + 1, d).atTime(12, 0)
                binder.addcarPickupdate.text=carTrip.pickupDate.format(df)
            },
            carTrip.pickupDate.year,
            carTrip.pickupDate.monthValue - 1,
            carTrip.pickupDate.dayOfMonth
        )
        // Setting the minimum one day (86,400,000 ms) before now keeps today selectable.
        dialog.datePicker.minDate = Instant.now().toEpochMilli() - 1000 * 60 * 60 * 24
        dialog.show()

    }
    private fun selectEndDate(){
        hideKeyboard()
        var y=carTrip.pickupDate.year
        var m=carTrip.pickupDate.monthValue-1
        var d=carTrip.pickupDate.dayOfMonth
        // Opens on the drop-off date chosen earlier, or on the pickup date if none has been chosen
        // yet.
        if (carTrip.isDropoffDateInitialized()){
            y=carTrip.dropoffDate.year
            m=carTrip.dropoffDate.monthValue-1
            d=carTrip.dropoffDate.dayOfMonth
        }
        val dialog = android.app.DatePickerDialog(
            requireContext(), { _, y, m, d ->
                carTrip.dropoffDate = LocalDate.of(y, m + 1, d).atTime(12, 0)
                binder.addcarDropoffdate.text=carTrip.dropoffDate.format(df)
            },
            y,
            m,
            d
        )
        dialog.datePicker.minDate = Instant.now().toEpochMilli() - 1000 * 60 * 60 * 24
        dialog.show()

    }
    private fun saveTrip(){
        carTrip.carName=binder.addcarCarname.text.toString()
        carTrip.reservationNo=binder.addcarReservation.text.toString()
        carTrip.notes=binder.addcarNotes.text.toString()
        // The checks run in order: name, city, drop-off set, then pickup not after drop-off. The
        // first failure shows an alert and returns without saving.
        if (carTrip.carName==""){
            requireContext().showSimpleAlert(getString(R.string.rentalcarempty),"")
            return
        }
        if (!carTrip.isCityInitialized()){
            requireContext().showSimpleAlert(getString(R.string.citynotselected),"")
            return
        }
        if (!carTrip.isDropoffDateInitialized()){
            requireContext().showSimpleAlert(getString(R.string.dropoffdateempty),"")
            return
        }
        // Both dates are at noon, so a same-day trip gives compareTo 0 and passes.
        if (carTrip.pickupDate.compareTo(carTrip.dropoffDate)>0){
            requireContext().showSimpleAlert(getString(R.string.hoteldateswrong),"")
            return
        }
        hideKeyboard()
        val success=db.addCarTrip(carTrip)
        try{
            if (success) {
                // The logging request runs off the main thread and its response is discarded. A
                // failure inside doAsync is not caught by this try block.
                val carName = carTrip.carName
                doAsync { URL(makeLogNewCarTripURL(carName, carTrip.city.cityId)).readText() }
                // Returns to the previous screen only after a successful insert.
                parentFragmentManager.popBackStack()
            }
            else{
                requireContext().showSimpleAlert(getString(R.string.createrentaltriperror),"")
            }
        }
        catch (e: Exception){ logd("New car trip add : Error")}


    }


}
