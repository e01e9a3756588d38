/*
 * Converts an amount typed in one currency into a second chosen currency, and lists the same
 * amount in a fixed set of common currencies. onCreate reads the bundled currency catalogue into
 * currencyList, restores the saved pair, amount and rate body from SharedPreferences, and copies
 * rates into each catalogue entry under "rate". onViewCreated wires the views, then
 * updateCurrencies downloads fresh rates in the background when connected and the saved ones are
 * over 30 minutes old. Every change to the amount field, the pair or the rates ends in
 * calculateRates, which redraws both results. The view binding is valid only between onCreateView
 * and onDestroyView.
 */
package com.garvero.airport.traveltools

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garvero.airport.R
import com.garvero.airport.activities.AutocompleteActivity
import com.garvero.airport.common.AirportTitleStyle
import com.garvero.airport.common.AutoCompleteType
import com.garvero.airport.common.Currency
import com.garvero.airport.common.changeMainActivityTitle
import com.garvero.airport.common.hideKeyboard
import com.garvero.airport.common.isConnected
import com.garvero.airport.common.logd
import com.garvero.airport.common.makeUpdateRatesURL
import com.garvero.airport.databinding.FragmentCurrencyBinding
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URL
import java.text.NumberFormat
import java.util.Date
import java.util.Locale

/**
 * Registers itself as the TextWatcher of the amount field, so typing and programmatic setText both
 * trigger a recalculation, and as the listener of the top-currencies adapter.
 */
class CurrencyFragment : Fragment(), TextWatcher, TopCurrenciesRecyclerAdapter.TopCurrenciesListener {
    companion object {
        @JvmStatic
        fun newInstance(): CurrencyFragment {
            return CurrencyFragment()
        }
    }

    /**
     * Holds the binding only while the view exists. Reading binder outside that window hits the !!
     * and throws a NullPointerException, for example from a download callback that finishes after
     * onDestroyView.
     */
    private var _binder: FragmentCurrencyBinding? = null;
    private val binder: FragmentCurrencyBinding get() = _binder!!;

    private lateinit var currency1: Currency
    private lateinit var currency2: Currency
    private lateinit var baseCurrency: Currency
    /**
     * Epoch milliseconds of the last successful rate download, persisted as "currency_lastupd".
     * The default 0 makes the age check pass on first use.
     */
    var cur_lastupd = 0L
    var isUpdating = false
    private var prefs: SharedPreferences? = null
    private var priceListUpdated = false
    /**
     * Catalogue keyed by currency code; each entry has "code", "title" and "flag", plus "rate"
     * once loadPriceList has run with a saved or downloaded body.
     */
    private var currencyList: JSONObject = JSONObject()
    /**
     * Filled in onCreate with one "CODE - Title" entry per catalogue item.
     */
    private val dropDownList = ArrayList<String>()
    private var default_amount = "1" // for default display
    private val topCurrencies = ArrayList<Currency>()
    private lateinit var adapter: TopCurrenciesRecyclerAdapter
    /**
     * Raw JSON body of the last rate response. An empty string means no rates have been stored,
     * which decides between a retry screen and showing saved rates.
     */
    var priceListString: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var json = ""
        prefs = context?.getSharedPreferences(
            "com.garvero.airport.prefsfile", Context.MODE_PRIVATE
        )
        // The raw resource must parse as a JSON object, or the JSONObject constructor throws here
        // and the fragment cannot be created.
        json = resources.openRawResource(R.raw.currency).bufferedReader().readText()
        currencyList = JSONObject(json)
        val itemsArr = currencyList.keys()
        while (itemsArr.hasNext()) {
            val key = itemsArr.next()
            val code = currencyList.getJSONObject(key).getString("code")
            val title = currencyList.getJSONObject(key).getString("title")
            dropDownList.add(code + " - " + title)
        }
        priceListString = prefs!!.getString("currency_pricelist", "")!!
        // loadSaved must run first: loadPriceList writes rates into currency1, currency2 and
        // baseCurrency, which are lateinit and would throw UninitializedPropertyAccessException if
        // still unset.
        loadSaved()
        loadPriceList()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false because the fragment manager attaches the returned
        // root itself.
        _binder = FragmentCurrencyBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binder = null;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeMainActivityTitle(AirportTitleStyle.DEFAULT, getString(R.string.currencyconverter))
        // adapter for recyclerview
        binder.curListview.layoutManager = LinearLayoutManager(context)
        adapter = TopCurrenciesRecyclerAdapter(topCurrencies)
        adapter.setListener(this)
        binder.curListview.adapter = adapter

        // The watcher is attached before the saved amount is set further down, so that setText
        // fires afterTextChanged and produces the first conversion.
        binder.cur1EditText.addTextChangedListener(this)

        binder.currency1Root.setOnClickListener {
            autoCompleteCurrency1()
        }

        binder.currency2Root.setOnClickListener {
            autoCompleteCurrency2()
        }

        binder.cur1EditText.setOnEditorActionListener { _, actionId, _ -> // hide the keyboard on the done action
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binder.cur1EditText.hideKeyboard()
                return@setOnEditorActionListener true
            }
            false
        }
        binder.curSwapIcon.setOnClickListener {
            swapCurrencies()
        }

        // Order matters here: updateCurrencies shows the loading overlay and may finish later on
        // the UI thread. loadPriceList re-applies saved rates so updateTopCurrencies and the
        // initial setText already have values to convert with.
        setupRetry()
        //UPDATE CUR
        updateCurrencies()
        //LOAD SAVED PRICELIST
        loadPriceList()
        //UPDATE TOP CUR
        updateTopCurrencies()
        //SET DEFAULT AMOUNT (FROM HISTORY)
        binder.cur1EditText.setText(default_amount)

        //SET TEXT AND IMAGE FOR FROM/TO
        setCurrenciesUI()
        logd("setText")
    }

    override fun onStop() {
        super.onStop()
        try {
            // Failures while hiding the keyboard are logged and ignored so they cannot interrupt
            // the lifecycle call.
            hideKeyboard()
        } catch (ex: Exception) {
            logd("error: $ex")
        }

    }

    override fun onPause() {
        super.onPause()
        try {
            hideKeyboard()
        } catch (ex: Exception) {
            logd("error: $ex")
        }

    }

    //LOAD SAVED CURRENCIES
    private fun loadSaved() {
        // Falls back to USD and EUR when nothing is saved. A saved code missing from the catalogue
        // makes getJSONObject throw a JSONException. The base entry is always EUR.
        val curr1Code = prefs!!.getString("currency1", "USD")
        val curr1 = currencyList.getJSONObject(curr1Code!!)
        val curr2Code = prefs!!.getString("currency2", "EUR")
        val curr2 = currencyList.getJSONObject(curr2Code!!)
        default_amount = prefs!!.getString("currency_history_amount", "1")!!
        val base = currencyList.getJSONObject("EUR")
        cur_lastupd = prefs!!.getLong("currency_lastupd", 0)

        currency1 = Currency(curr1.getString("code"))
        currency1.title = curr1.getString("title")
        currency1.flag_icon = curr1.getString("flag")

        currency2 = Currency(curr2.getString("code"))
        currency2.title = curr2.getString("title")
        currency2.flag_icon = curr2.getString("flag")

        baseCurrency = Currency(base.getString("code"))
        baseCurrency.title = base.getString("title")
        baseCurrency.flag_icon = base.getString("flag")
    }

    //SET TITLE AND FLAG FOR CUR
    private fun setCurrenciesUI() {
        // The flag image resource name is "flag_" plus the lowercased "flag" value, so a flag of
        // "US" looks up the mipmap "flag_us". getIdentifier returns 0 when no such resource
        // exists, and the image is then cleared.
        val curObj1 = currencyList.getJSONObject(currency1.code)
        val flagIcon1 = "flag_" + curObj1.getString("flag").lowercase(Locale.getDefault())
        val curFlag1 = this.resources.getIdentifier(
            flagIcon1, "mipmap", requireContext().packageName
        )
        binder.cur1Title.text = curObj1.getString("title")
        binder.cur1Spinner.text = currency1.code
        if (curFlag1 != 0) {
            Glide.with(requireContext()).load(curFlag1).fitCenter().apply(RequestOptions.circleCropTransform()).into(binder.cur1Flag)
        } else {
            binder.cur1Flag.setImageDrawable(null)
        }

        val curObj2 = currencyList.getJSONObject(currency2.code)
        val flagIcon2 = "flag_" + curObj2.getString("flag").lowercase(Locale.getDefault())
        val curFlag2 = this.resources.getIdentifier(
            flagIcon2, "mipmap", requireContext().packageName
        )
        binder.cur2Title.text = curObj2.getString("title")
        binder.cur2Spinner.text = currency2.code
        if (curFlag2 != 0) {
            Glide.with(requireContext()).load(curFlag2).fitCenter().apply(RequestOptions.circleCropTransform()).into(binder.cur2Flag)
        } else {
            binder.cur2Flag.setImageDrawable(null)
        }
    }

    /**
     * Both pickers open the same autocomplete screen; the launcher used, selectCurrency1 or
     * selectCurrency2, decides which side receives the result. A missing activity is silently
     * ignored.
     */
    private fun autoCompleteCurrency1() {
        val intent = Intent(activity, AutocompleteActivity::class.java)
        intent.putExtra("type", AutoCompleteType.CURRENCY)
        try {
            selectCurrency1.launch(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    private fun autoCompleteCurrency2() {
        val intent = Intent(activity, AutocompleteActivity::class.java)
        intent.putExtra("type", AutoCompleteType.CURRENCY)
        try {
            selectCurrency2.launch(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * The unbraced ifs nest: the first else pairs with the age check and the else-if pairs with
     * the connectivity check. Connected with rates 10 minutes old only hides the overlay.
     * Connected with rates over 1,800,000 ms old downloads new ones. Offline with a saved body
     * reuses it, and offline with nothing saved shows the retry screen.
     */
    private fun updateCurrencies() {
        showLoading()
        //If network available
        if(requireContext().isConnected())
        //If price not updated for more than 30 minutes
        if (((Date().time) - cur_lastupd) > 30 * 60 * 1000.0) {
            isUpdating = true
            // The download runs off the main thread; the uiThread block updates views and state
            // back on the main thread.
            doAsync {
                val url = URL(makeUpdateRatesURL())
                // A failed request, or a body that is not a JSON object, counts as an empty response.
                val res = try { url.readText().also { JSONObject(it) } } catch (e: Exception) { "" }
                uiThread {
                    try {
                        // An empty response keeps the old rates and timestamp: the saved rates stay in
                        // use if there are any, else the network error offers a retry.
                        if (res != "") {
                            // cur_lastupd is set before savePriceList because that method persists
                            // the field's current value. loadPriceList must precede
                            // updateTopCurrencies, which builds its items from the "rate" values
                            // just written into currencyList.
                            priceListString = res
                            cur_lastupd = Date().time
                            savePriceList(res)
                            loadPriceList()
                            isUpdating = false
                            updateTopCurrencies()
                            calculateRates()
                            hideLoading()
                            logd("currency updated : ")
                        } else if (priceListString != "") hideLoading() else showNetworkError()
                    } catch (e: Exception) {

                    }
                }
            }
        }
        else hideLoading()
        else if (priceListString != ""){
            //If network not available
            loadPriceList()
            updateTopCurrencies()
            calculateRates()
            hideLoading()
        } else
            showNetworkError()
    }

    /**
     * Builds new Currency objects instead of swapping field values, because the picker callbacks
     * mutate currency1 and currency2 in place. Rates travel with the objects, so no reload is
     * needed.
     */
    private fun swapCurrencies() {
        val copyOfCurrency1 = Currency(currency1.code)
        copyOfCurrency1.title = currency1.title
        copyOfCurrency1.flag_icon = currency1.flag_icon
        copyOfCurrency1.rate = currency1.rate
        val copyOfCurrency2 = Currency(currency2.code)
        copyOfCurrency2.title = currency2.title
        copyOfCurrency2.flag_icon = currency2.flag_icon
        copyOfCurrency2.rate = currency2.rate
        currency1 = copyOfCurrency2
        currency2 = copyOfCurrency1

        // The old converted result becomes the new input amount. It is already rounded to 2
        // decimals, so swapping back and forth may drift a little; it is read back with the
        // default locale's number format it was shown in.
        binder.cur1EditText.setText(
            NumberFormat.getInstance()
                .format(NumberFormat.getInstance().parse(binder.cur2Text.text.toString()))
        )
        // The setText above has already recalculated through afterTextChanged; this refreshes
        // titles and flags, then persists the swapped order.
        setCurrenciesUI()
        saveDefaultCurrency()
    }

    /**
     * Rebuilds the list in this fixed order from catalogue entries, using 0.0 as the rate where
     * none is loaded. A code absent from the catalogue is skipped by the empty catch. The adapter
     * is not notified here; calculateRates does that.
     */
    internal fun updateTopCurrencies() {
        var topCurArr: Array<String> = arrayOf(
            "USD", "EUR", "JPY", "GBP", "AUD", "CAD", "CHF", "CNY", "HKD", "NZD", "SEK", "KRW",
            "SGD", "NOK", "MXN", "INR", "RUB"
        )
        topCurrencies.clear()
        for (topCurItem in topCurArr) {
            try {
                val curJSONObj = currencyList.getJSONObject(topCurItem)
                val curObj = getCurrencyFromJSONObject(curJSONObj)
                topCurrencies.add(curObj)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The body must be a JSON object keyed like the catalogue; each value is read as a string and
     * parsed to Double. Keys without a parsable price are skipped and keep any earlier "rate". The
     * three selected currencies then take their entry's rate, or 0.0 if the entry has none.
     */
    internal fun loadPriceList() {
        if (priceListString != "") {
            val priceList = JSONObject(priceListString)
            val itemsArr = currencyList.keys()
            while (itemsArr.hasNext()) {
                val key = itemsArr.next()
                try {
                    currencyList.getJSONObject(key)
                        .put("rate", priceList.getString(key).toDouble())
                } catch (e: Exception) {

                }
            }
            //Update select cur price
            currency1.rate = if (currencyList.getJSONObject(currency1.code).has("rate"))
                currencyList.getJSONObject(currency1.code).getDouble("rate")
            else 0.0
            currency2.rate = if (currencyList.getJSONObject(currency2.code).has("rate"))
                currencyList.getJSONObject(currency2.code).getDouble("rate")
            else 0.0
            baseCurrency.rate = if (currencyList.getJSONObject(baseCurrency.code).has("rate"))
                currencyList.getJSONObject(baseCurrency.code).getDouble("rate")
            else 0.0
            priceListUpdated = true
        }
    }

    /**
     * Timestamp and body are written together with apply(), which commits in the background.
     */
    internal fun savePriceList(res: String) {
        val editor = prefs!!.edit()
        editor.putLong("currency_lastupd", cur_lastupd)
        editor.putString("currency_pricelist", res)
        editor.apply()
    }

    /**
     * Runs on every edit, including setText from onViewCreated and swapCurrencies, so the stored
     * amount always matches the field.
     */
    override fun afterTextChanged(s: Editable?) {
        saveAmountHistory()
        calculateRates()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    private fun saveDefaultCurrency() {
        val editor = prefs!!.edit()
        editor.putString("currency1", currency1.code)
        editor.putString("currency2", currency2.code)
        editor.apply()
    }

    private fun saveAmountHistory() {
        val editor = prefs!!.edit()
        editor.putString("currency_history_amount", binder.cur1EditText.text.toString())
        editor.apply()
    }

    //CALCULATE CUR RATES
    internal fun calculateRates() {
        var stage = ""

        try {
            // The converted amount is rounded to 2 decimals with banker's rounding, then formatted
            // with the default locale's grouping, which swapCurrencies parses again when it reads
            // this text back.
            binder.cur2Text.text = NumberFormat.getInstance()
                .format(
                    BigDecimal(
                        convertAmount(
                            binder.cur1EditText.text.toString(),
                            currency1.rate,
                            currency2.rate
                        )
                    )
                        .setScale(
                            2,
                            RoundingMode.HALF_EVEN
                        )
                )
            for (i in 0 until topCurrencies.size) {
                stage = "" + currency1.code + "," + topCurrencies[i].code
                // Stored unrounded, unlike the main result above.
                topCurrencies[i].customAmount =
                    convertAmount(
                        binder.cur1EditText.text.toString(),
                        currency1.rate,
                        topCurrencies[i].rate
                    )
            }
            binder.curListviewTitle.text =
                String.format(
                    resources.getString(R.string.currency_listview_title),
                    binder.cur1EditText.text.toString(),
                    currency1.code
                )
            // A full refresh is needed because the items are mutated in place and the list may
            // have been rebuilt by updateTopCurrencies.
            adapter.notifyDataSetChanged()

        } catch (ex: Exception) {
            logd("Error in CalculateRates for $stage: $ex")
        }
    }

    //HELPER FUNCTIONS
    private fun convertAmount(amount: String, cur1_rate: Double, cur2_rate: Double): Double {
        // Rates are relative to one common base, so the amount is first turned into base units and
        // then into the target. Example: 10 with cur1_rate 2.0 and cur2_rate 3.0 gives (10 / 2.0)
        // * 3.0 = 15.0. The amount is read with the default locale's number format, as it is
        // shown; a zero cur1_rate gives Infinity or NaN rather than an exception.
        return (NumberFormat.getInstance().parse(amount).toDouble() / cur1_rate) * cur2_rate
    }

    /**
     * The rate is read as a string and then parsed, which also accepts the Double that
     * loadPriceList stored. customAmount stays 0.0 until calculateRates fills it.
     */
    private fun getCurrencyFromJSONObject(jsonObj: JSONObject): Currency {
        val code = jsonObj.getString("code")
        val title = jsonObj.getString("title")
        val flagIcon = jsonObj.getString("flag")
        val price = if (jsonObj.has("rate"))
            jsonObj.getString("rate").toDouble() else 0.0
        val customAmount = 0.0

        var newCurrency = Currency(code)
        newCurrency.title = title; newCurrency.flag_icon = flagIcon;
        newCurrency.rate = price; newCurrency.customAmount = customAmount;
        return newCurrency
    }


    override fun currencySelected(currency: Currency) {
    }

    /**
     * Registered as a property initializer, so the launcher exists before the fragment is created,
     * as registerForActivityResult requires. The returned "code" must be a catalogue key; an
     * absent extra yields "", and any code not in the catalogue makes getJSONObject throw a
     * JSONException.
     */
    private val selectCurrency1 =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val selected_cur_code =
                    if (result.data!!.hasExtra("code")) result.data!!.extras!!.getString(
                        "code",
                        ""
                    )!! else ""
                val curObj1 = currencyList.getJSONObject(selected_cur_code)
                val flagIcon1 = "flag_" + curObj1.getString("flag").lowercase(Locale.getDefault())
                val curFlag1 = this.resources.getIdentifier(
                    flagIcon1, "mipmap", requireContext().packageName
                )
                binder.cur1Title.text = curObj1.getString("title")
                binder.cur1Spinner.text = selected_cur_code
                if (curFlag1 != 0) {
                    Glide.with(requireContext()).load(curFlag1).fitCenter().apply(RequestOptions.circleCropTransform())
                        .into(binder.cur1Flag)
                } else {
                    binder.cur1Flag.setImageDrawable(null)
                }
                currency1.code = curObj1.getString("code")
                currency1.title = curObj1.getString("title")
                // Here flag_icon holds the prefixed, lowercased resource name, while loadSaved and
                // getCurrencyFromJSONObject store the raw "flag" value.
                currency1.flag_icon = flagIcon1
                // The rate comes from the catalogue entry, so it is 0.0 if no rates have been
                // loaded. As the source rate, a 0.0 makes convertAmount return Infinity or NaN.
                currency1.rate = if (curObj1.has("rate")) curObj1.getDouble("rate") else 0.0
                calculateRates()
                saveDefaultCurrency()

            }
        }

    /**
     * Mirrors selectCurrency1 for the target side. A 0.0 rate here gives a converted result of 0.
     */
    private val selectCurrency2 =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val selected_cur_code =
                    if (result.data!!.hasExtra("code")) result.data!!.extras!!.getString(
                        "code",
                        ""
                    )!! else ""
                val curObj2 = currencyList.getJSONObject(selected_cur_code)
                val flagIcon2 = "flag_" + curObj2.getString("flag").lowercase(Locale.getDefault())
                val curFlag2 = this.resources.getIdentifier(
                    flagIcon2, "mipmap", requireContext().packageName
                )
                binder.cur2Title.text = curObj2.getString("title")
                binder.cur2Spinner.text = selected_cur_code
                if (curFlag2 != 0) {
                    Glide.with(requireContext()).load(curFlag2).fitCenter().apply(RequestOptions.circleCropTransform())
                        .into(binder.cur2Flag)
                } else {
                    binder.cur2Flag.setImageDrawable(null)
                }
                currency2.code = curObj2.getString("code")
                currency2.title = curObj2.getString("title")
                currency2.flag_icon = flagIcon2
                currency2.rate = if (curObj2.has("rate")) curObj2.getDouble("rate") else 0.0
                calculateRates()
                saveDefaultCurrency()

            }
        }

    /**
     * Retry repeats the full check, so it downloads only when connected and the saved rates are
     * stale.
     */
    fun setupRetry(){
        binder.curRetryText.setOnClickListener {
            updateCurrencies()
        }
    }
    /**
     * Shows the warning state with the retry link and hides the results.
     */
    private fun showNetworkError() {
        binder.curLoadingRoot.visibility = View.VISIBLE
        Glide.with(requireContext()).load(R.drawable.ic_warning).into(binder.curLoaderIcon)
        binder.curLoadingText.text = getText(R.string.network_unavailable)
        binder.curRetryText.visibility = View.VISIBLE
        binder.curBottomSection.visibility = View.INVISIBLE
        binder.curLoadingRoot.bringToFront()
    }

    /**
     * Hides the retry link so a tap cannot start a second download while one is pending.
     */
    private fun showLoading() {
        binder.curLoadingRoot.visibility = View.VISIBLE
        Glide.with(requireContext()).load(R.drawable.ic_investment).into(binder.curLoaderIcon)
        binder.curLoadingText.text = getText(R.string.loading_currency)
        binder.curRetryText.visibility = View.INVISIBLE
        binder.curBottomSection.visibility = View.INVISIBLE
        binder.curLoadingRoot.bringToFront()
    }

    /**
     * Restores the loading text, so the next time the overlay appears it starts from the loading
     * message rather than the network error.
     */
    internal fun hideLoading() {
        binder.curLoadingRoot.visibility = View.INVISIBLE
        binder.curLoadingText.text = getText(R.string.loading_currency)
        binder.curRetryText.visibility = View.INVISIBLE
        binder.curBottomSection.visibility = View.VISIBLE
        binder.curBottomSection.bringToFront()
    }
}
