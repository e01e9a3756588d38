/*
 * Runs a flight-offer search form: trip type, cabin class, origin and destination airports, dates,
 * passenger counts and a nonstop switch, all mirrored into one KiwiGetOffersSearchParams instance
 * that this fragment keeps for its whole life. onViewCreated fills in defaults, then loadHistory
 * overwrites them with whatever the last submit saved to SharedPreferences. If
 * shouldSubmitDestinationData was set before the view exists, it prefills a one-way search to
 * destinationData and submits it at once. Airport picks arrive through two activity-result
 * launchers and dates through DatePickerDialog. submitRequest validates the params, saves history
 * and adds a GetOffersResults fragment that is handed the params object.
 */
package com.garvero.airport.getoffers

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.garvero.airport.R
import com.garvero.airport.activities.AutocompleteActivity
import com.garvero.airport.common.AirportTitleStyle
import com.garvero.airport.common.AutoCompleteType
import com.garvero.airport.common.KiwiCityDestination
import com.garvero.airport.common.KiwiGetOffersSearchParams
import com.garvero.airport.common.changeMainActivityTitle
import com.garvero.airport.common.hideKeyboard
import com.garvero.airport.common.logd
import com.garvero.airport.common.showSimpleAlert
import com.garvero.airport.databinding.FragmentGetOffersHomeBinding
import kotlin.jvm.JvmStatic
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class GetOffersHome : Fragment(), RadioGroup.OnCheckedChangeListener {

    /**
     * Holds a value only between onCreateView and onDestroyView. The binder getter throws outside
     * that window, so every callback that touches views (result launchers, date listeners, radio
     * listener) relies on the view still existing.
     */
    private var _binder: FragmentGetOffersHomeBinding? = null
    private val binder get() = _binder!!

    /**
     * Assigned in onCreate, which runs before onViewCreated reads it through loadHistory.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * Set by the caller before the view is created. onViewCreated consumes it once and clears it,
     * so a later recreation of the view does not submit the same search again.
     */
    var shouldSubmitDestinationData = false
    /**
     * Single mutable params object shared by every handler in this fragment. Its values outlive
     * the view, but onViewCreated reapplies defaults and history each time the view is built.
     */
    private val requestParams: KiwiGetOffersSearchParams = KiwiGetOffersSearchParams()
    /**
     * Display format for the date labels: a short weekday name, a two-digit day and a short month
     * name, using the default locale.
     */
    private val df = DateTimeFormatter.ofPattern("E, dd MMM")

    /**
     * Storage format for dates kept in preferences: year, month and day joined by hyphens.
     * loadHistory parses with the same formatter, so changing it breaks reading values already
     * stored.
     */
    val dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd")

    /**
     * Only cityCode and name are read, and only in the shouldSubmitDestinationData branch of
     * onViewCreated.
     */
    var destinationData = KiwiCityDestination("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeMainActivityTitle(
            AirportTitleStyle.DEFAULT,
            resources.getString(R.string.gettraveloffers)
        )

        // Private preferences file; saveHistory writes the getoffers_form_history_* keys and
        // loadHistory reads them back.
        prefs = requireContext().getSharedPreferences("com.garvero.airport.prefsfile", Context.MODE_PRIVATE)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes false for attachToParent because the fragment manager attaches the returned root
        // itself.
        _binder = FragmentGetOffersHomeBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the view tree is not kept alive while the fragment sits on the back
        // stack with no view.
        _binder = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //setting default values
        binder.getoffersTriptype.setOnCheckedChangeListener(this)
        // The listener is registered first on purpose: checking the button triggers
        // onCheckedChanged, which sets triptype to "round" and shows the return-date row through
        // the same path a user tap takes.
        binder.getoffersTriptypeRoundtrip.isChecked = true

        binder.getoffersClass.setOnCheckedChangeListener(this)
        // Fires onCheckedChanged as well, setting cabinClass to "M".
        binder.getoffersClassEconomy.isChecked = true

        // Built-in origin used when loadHistory finds nothing stored; the label and both params
        // fields are set together so they agree.
        binder.getoffersFrom.text = String.format("%s - %s", "New York", "JFK")
        requestParams.fromIata = "JFK"
        requestParams.fromCity = "New York"

        // Both dates are always set here, even for one-way trips. chooseDepDate, chooseRetDate and
        // saveHistory all dereference them with !!.
        requestParams.departureDate = LocalDate.now().plusDays(2)
        requestParams.returnDate = LocalDate.now().plusDays(4)
        binder.getoffersDepdate.text = requestParams.departureDate!!.format(df).toString()
        binder.getoffersReturndate.text = requestParams.returnDate!!.format(df).toString()

        // Goes through the normal counter path, so it adds one adult only while the passenger
        // total is under 9, and it refreshes only the adult label.
        adultPlus()


        // Unchecked nonstop maps to maxStops 2 at submit time.
        binder.getoffersNonstop.isChecked = false

        //setting OnClickListener
        binder.getoffersFrom.setOnClickListener { chooseFromAirport() }
        binder.getoffersTo.setOnClickListener { chooseToAirport() }
        binder.getoffersDepdate.setOnClickListener { chooseDepDate() }
        binder.getoffersReturndate.setOnClickListener { chooseRetDate() }
        binder.getoffersAdultsPlus.setOnClickListener { adultPlus() }
        binder.getoffersAdultsMinus.setOnClickListener { adultMinus() }

        binder.getoffersChildrenPlus.setOnClickListener { childrenPlus() }
        binder.getoffersChildrenMinus.setOnClickListener { childrenMinus() }

        binder.getoffersInfantsPlus.setOnClickListener { infantPlus() }
        binder.getoffersInfantsMinus.setOnClickListener { infantMinus() }

        binder.getoffersSearch.setOnClickListener { submitRequest() }

        // Runs after the defaults so stored values replace them; any key that is missing or blank
        // leaves its default in place.
        loadHistory()

        // Destination shortcut: it forces the built-in origin over any history, takes the
        // destination from destinationData, resets both dates and submits straight away. Passenger
        // counts keep their current values.
        if (shouldSubmitDestinationData) {
            shouldSubmitDestinationData = false

            // Fires onCheckedChanged, which sets triptype to "oneway" and hides the return row, so
            // submitRequest skips its return-date checks.
            binder.getoffersTriptypeOneway.isChecked = true

            requestParams.fromIata = "JFK"
            requestParams.fromCity = "New York"
            binder.getoffersFrom.text = String.format("%s - %s", "New York", "JFK")

            requestParams.toIata = destinationData.cityCode
            requestParams.toCity = destinationData.name
            binder.getoffersTo.text = String.format("%s - %s", requestParams.toCity, requestParams.toIata)

            requestParams.departureDate = LocalDate.now().plusDays(2)
            binder.getoffersDepdate.text = requestParams.departureDate!!.format(df).toString()

            requestParams.returnDate = LocalDate.now().plusDays(4)
            binder.getoffersReturndate.text = requestParams.returnDate!!.format(df).toString()

            binder.getoffersNonstop.isChecked = false
            binder.getoffersClassEconomy.isChecked = true

            // Runs inside onViewCreated, so the results fragment is added as soon as the form is
            // built. If validation fails, an alert is shown instead.
            submitRequest();

        }
    }

    /**
     * Takes no arguments; callers configure fields such as shouldSubmitDestinationData and
     * destinationData on the returned instance.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
            GetOffersHome().apply {
            }
    }

    /**
     * One listener serves both radio groups, and the group reference tells them apart. A checkedId
     * matching no known button, such as -1 when a group is cleared, leaves the previous value
     * unchanged.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (group == binder.getoffersTriptype) {
            when (checkedId) {
                binder.getoffersTriptypeOneway.id -> {
                    requestParams.triptype = "oneway"
                    // INVISIBLE keeps the row's space in the layout, and returnDate keeps its
                    // value, so switching back to round trip restores the previous date.
                    binder.getoffersReturndateRoot.visibility = View.INVISIBLE
                }
                binder.getoffersTriptypeRoundtrip.id -> {
                    requestParams.triptype = "round"
                    binder.getoffersReturndateRoot.visibility = View.VISIBLE
                }
            }
            // Logged only for trip-type changes, not for cabin-class changes.
            logd("triptype changed to ${requestParams.triptype}")
        } else if (group == binder.getoffersClass) {
            when (checkedId) {
                binder.getoffersClassEconomy.id -> {
                    // Each cabin button maps to a one-letter code that is stored in cabinClass and
                    // sent with the request.
                    requestParams.cabinClass = "M"
                }
                binder.getoffersClassEconomyPremium.id -> {
                    requestParams.cabinClass = "W"
                }
                binder.getoffersClassBusiness.id -> {
                    requestParams.cabinClass = "C"
                }
                binder.getoffersClassFirst.id -> {
                    requestParams.cabinClass = "F"
                }
            }
        }
    }

    /**
     * Registered as a property initializer, so it exists during construction, before the fragment
     * is created, as the Activity Result API requires. A cancelled result changes nothing. A
     * missing "iata" or "city" extra yields "", which submitRequest then rejects for the code. A
     * null data intent throws on !!, is caught and logged, and leaves the previous values.
     */
    private val selectFromAirport = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        try {
            if (result.resultCode == Activity.RESULT_OK) {
                requestParams.fromIata = if (result.data!!.hasExtra("iata")) result.data!!.extras!!.getString("iata", "") else ""
                requestParams.fromCity = if (result.data!!.hasExtra("city")) result.data!!.extras!!.getString("city", "") else ""
                binder.getoffersFrom.text = String.format("%s - %s", requestParams.fromCity, requestParams.fromIata)
            }
        }
        catch (ex: Exception) {
            logd("ERRROR:Getoffers.from ${ex.localizedMessage}")
        }

    }

    /**
     * Same handling as selectFromAirport, but fills the destination fields and label.
     */
    private val selectToAirport = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        try {

            if (result.resultCode == Activity.RESULT_OK) {
                requestParams.toIata = if (result.data!!.hasExtra("iata")) result.data!!.extras!!.getString("iata", "") else ""
                requestParams.toCity = if (result.data!!.hasExtra("city")) result.data!!.extras!!.getString("city", "") else ""
                binder.getoffersTo.text = String.format("%s - %s", requestParams.toCity, requestParams.toIata)
            }
        }
        catch (ex: Exception) {
            logd("ERRROR:Getoffers.to ${ex.localizedMessage}")
        }


    }

    /**
     * Opens AutocompleteActivity in airport mode; the outcome arrives in selectFromAirport. If the
     * activity cannot be found, the exception is swallowed and the tap does nothing.
     */
    private fun chooseFromAirport() {
        val intent = Intent(activity, AutocompleteActivity::class.java)
        intent.putExtra("type", AutoCompleteType.AIRPORT)
        try {
            selectFromAirport.launch(intent)
        }
        catch (ignored: ActivityNotFoundException) { }
    }

    /**
     * Same as chooseFromAirport, but the result goes to selectToAirport.
     */
    private fun chooseToAirport() {
        val intent = Intent(activity, AutocompleteActivity::class.java)
        intent.putExtra("type", AutoCompleteType.AIRPORT)
        try {
            selectToAirport.launch(intent)
        }
        catch (ignored: ActivityNotFoundException) { }
    }

    /**
     * The picker opens at the current departureDate. DatePicker months are zero-based and
     * LocalDate months are one-based, hence the -1 and +1; for example, March is monthValue 3, the
     * picker gets 2, returns 2, and the code stores 3.
     */
    private fun chooseDepDate() {
        hideKeyboard()

        val dialog = DatePickerDialog(
            requireContext(),
            DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                requestParams.departureDate = LocalDate.of(year, month+1, day)
                binder.getoffersDepdate.text = requestParams.departureDate!!.format(df).toString()
            },
            requestParams.departureDate!!.year,
            requestParams.departureDate!!.monthValue-1,
            requestParams.departureDate!!.dayOfMonth
        )
        // The lower bound is the current instant minus 86,400,000 ms, one day. No check against
        // returnDate is made here; submitRequest enforces the order.
        dialog.datePicker.minDate = Instant.now().toEpochMilli() - 24 * 60 * 60 * 1000
        dialog.show()
    }

    /**
     * Mirrors chooseDepDate for the return date and also has no bound relative to the departure
     * date.
     */
    private fun chooseRetDate() {
        hideKeyboard()

        val dialog = DatePickerDialog(
            requireContext(),
            DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                requestParams.returnDate = LocalDate.of(year, month+1, day)
                binder.getoffersReturndate.text = requestParams.returnDate!!.format(df).toString()
            },
            requestParams.returnDate!!.year,
            requestParams.returnDate!!.monthValue - 1,
            requestParams.returnDate!!.dayOfMonth
        )
        dialog.datePicker.minDate = Instant.now().toEpochMilli() - 24 * 60 * 60 * 1000
        dialog.show()
    }

    private fun resetPAX() {
        requestParams.adults = 1
        requestParams.children = 0
        requestParams.infants = 0

        binder.getoffersAdultsCount.text = requestParams.adults.toString()
        binder.getoffersChildrenCount.text = requestParams.children.toString()
        binder.getoffersInfantsCount.text = requestParams.infants.toString()
    }

    private fun adultPlus() {
        // The check runs before the increment, so the combined total tops out at 9. With 4 adults,
        // 3 children and 2 infants, none of the three plus buttons has any effect.
        if (requestParams.adults + requestParams.children + requestParams.infants < 9 )
        {
            requestParams.adults++
            binder.getoffersAdultsCount.text = requestParams.adults.toString()
        }
    }

    private fun adultMinus() {
        // Adults can drop to 0; submitRequest then rejects a zero total, or infants with no adult.
        if (requestParams.adults > 0)
        {
            requestParams.adults--
            binder.getoffersAdultsCount.text = requestParams.adults.toString()
        }
    }

    private fun childrenPlus() {
        // Shares the same 9-passenger cap as adultPlus and infantPlus.
        if (requestParams.adults + requestParams.children + requestParams.infants < 9 )
        {
            requestParams.children++
            binder.getoffersChildrenCount.text = requestParams.children.toString()
        }
    }

    private fun childrenMinus() {
        // Floors the child count at 0.
        if (requestParams.children > 0)
        {
            requestParams.children--
            binder.getoffersChildrenCount.text = requestParams.children.toString()
        }
    }

    private fun infantPlus() {
        // Same shared cap; submitRequest separately requires at least one adult when infants are
        // present.
        if (requestParams.adults + requestParams.children + requestParams.infants < 9 )
        {
            requestParams.infants++
            binder.getoffersInfantsCount.text = requestParams.infants.toString()
        }
    }

    private fun infantMinus() {
        // Floors the infant count at 0.
        if (requestParams.infants > 0)
        {
            requestParams.infants--
            binder.getoffersInfantsCount.text = requestParams.infants.toString()
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows an alert and returns: origin,
     * destination, same airport, departure date, then for round trips the return date and date
     * order, then passenger total, then infants without adults. Only after all pass does it set
     * stops and sort, save history and navigate.
     */
    private fun submitRequest() {
        val title = resources.getString(R.string.getoffers)
        if (requestParams.fromIata == "") {
            activity?.let { it.showSimpleAlert(resources.getString(R.string.depairportrequired), title) }
            return
        }

        if (requestParams.toIata == "") {
            activity?.let { it.showSimpleAlert(resources.getString(R.string.arrairportrequired), title) }
            return
        }

        // Compares codes only, so picking the same airport on both sides is caught even if the
        // city strings differ.
        if (requestParams.fromIata == requestParams.toIata) {
            activity?.let { it.showSimpleAlert(resources.getString(R.string.deparrsame), title) }
            return
        }

        if (requestParams.departureDate == null) {
            activity?.let { it.showSimpleAlert(resources.getString(R.string.depdaterequired), title) }
            return
        }

        if (requestParams.triptype == "round") {
            if (requestParams.returnDate == null) {
                activity?.let { it.showSimpleAlert(resources.getString(R.string.retdaterequired), title) }
                return
            }

            // isAfter is strict, so a same-day return passes; a departure one day after the return
            // fails.
            if (requestParams.departureDate!!.isAfter(requestParams.returnDate)) {
                activity?.let { it.showSimpleAlert(resources.getString(R.string.trip_dateswrong), title) }
                return
            }
        }

        if (requestParams.adults + requestParams.infants + requestParams.children<= 0) {
            activity?.let { it.showSimpleAlert(resources.getString(R.string.paxrequired), title) }
            return
        }

        // Blocks infants when there are no adults.
        if (requestParams.adults == 0 && requestParams.infants > 0) {
            activity?.let { it.showSimpleAlert(resources.getString(R.string.noinfants), title) }
            return
        }

        // nonstop filter
        if (binder.getoffersNonstop.isChecked) {
            // The nonstop checkbox maps to maxStops 0, otherwise 2; saveHistory stores the same
            // mapping.
            requestParams.maxStops = 0
        }
        else {
            requestParams.maxStops = 2
        }

        // sorting
        requestParams.sort = ""

        // save
        saveHistory()

        //submit request
        val fragment = GetOffersResults.newInstance();
        // The results fragment receives this fragment's params object itself.
        fragment.request = requestParams
        // Uses add rather than replace, so this fragment stays underneath, and addToBackStack lets
        // Back remove the results and return to the form.
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.main_content, fragment, "FRAGMENT_GETOFFERS_RESULTS_TAG")
            .addToBackStack(null)
            .commit()

    }

    /**
     * Called only after submitRequest's checks pass. Both dates are dereferenced with !!, which
     * holds because onViewCreated always sets them. Trip type and stops are read from the widgets,
     * not from requestParams. Passenger counts and cabin class are not stored. apply() writes
     * asynchronously.
     */
    private fun saveHistory() {
        val editor = prefs.edit()
        editor.putString("getoffers_form_history_from_iata", requestParams.fromIata)
        editor.putString("getoffers_form_history_from_city", requestParams.fromCity)
        editor.putString("getoffers_form_history_to_iata", requestParams.toIata)
        editor.putString("getoffers_form_history_to_city", requestParams.toCity)
        editor.putString("getoffers_form_history_dep_date", requestParams.departureDate!!.format(dtf))
        editor.putString("getoffers_form_history_ret_date", requestParams.returnDate!!.format(dtf))
        editor.putString("getoffers_form_history_triptype", if (binder.getoffersTriptypeOneway.isChecked) "oneway" else "round")
        editor.putInt("getoffers_form_history_maxstops", if (binder.getoffersNonstop.isChecked) 0 else 2)
        editor.apply()

    }

    /**
     * Any exception, such as a stored date that fails to parse, is caught and logged; fields
     * applied before it stay applied and later steps are skipped.
     */
    private fun loadHistory() {
        try {
            var str = prefs.getString("getoffers_form_history_from_iata", "")
            if (str != "") requestParams.fromIata = str!!
            str = prefs.getString("getoffers_form_history_from_city", "")
            if (str != "") requestParams.fromCity = str!!
            // The label is rebuilt even when nothing was stored, so it then shows the current
            // values.
            binder.getoffersFrom.text = String.format("%s - %s", requestParams.fromCity, requestParams.fromIata)

            str = prefs.getString("getoffers_form_history_to_iata", "")
            if (str != "") requestParams.toIata = str!!
            str = prefs.getString("getoffers_form_history_to_city", "")
            if (str != "") requestParams.toCity = str!!
            binder.getoffersTo.text = String.format("%s - %s", requestParams.toCity, requestParams.toIata)

            str = prefs.getString("getoffers_form_history_dep_date", "")
            if (str != "") {
                var dt = LocalDate.parse(str, dtf)
                // A stored date is kept only if it falls after yesterday, that is, today or later;
                // an older date leaves the default two or four days ahead in place.
                if (dt.isAfter(LocalDate.now().minusDays(1))) {
                    requestParams.departureDate = dt
                    binder.getoffersDepdate.text = requestParams.departureDate!!.format(df).toString()
                }
            }

            str = prefs.getString("getoffers_form_history_ret_date", "")
            if (str != "") {
                var dt = LocalDate.parse(str, dtf)
                if (dt.isAfter(LocalDate.now().minusDays(1))) {
                    requestParams.returnDate = dt
                    binder.getoffersReturndate.text = requestParams.returnDate!!.format(df).toString()
                }
            }

            str = prefs.getString("getoffers_form_history_triptype", "")
            // Any value other than "oneway", including a missing key, selects round trip. Either
            // way, onCheckedChanged fires and updates triptype and the return row.
            if (str == "oneway") binder.getoffersTriptypeOneway.isChecked = true
            else binder.getoffersTriptypeRoundtrip.isChecked = true


            // A missing key defaults to 2. Only a stored 0 changes the checkbox; otherwise it
            // keeps the unchecked state set earlier in onViewCreated.
            if (prefs.getInt("getoffers_form_history_maxstops", 2) == 0) binder.getoffersNonstop.isChecked = true

        }
        catch (ex: Exception) {
            logd("Err in Loading History : ${ex.localizedMessage}")
        }
    }
}
