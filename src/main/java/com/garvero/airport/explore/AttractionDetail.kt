/*
 * Shows the details of one Attraction in a fragment and lets the user open it on a map or share
 * it. The place lives in the public place field, which starts as an empty Attraction;
 * onSaveInstanceState writes it as JSON under "place", and onCreate reads it back when the
 * fragment is recreated. Once the view exists, loadData fills the bound views, starts an image
 * download whose drawable is kept in placeImage, and wires the map, wiki and share buttons.
 * Sharing writes that image as a PNG into the cache and hands its content URI, with text built
 * from the place, to a chooser.
 */
package com.garvero.airport.explore

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garvero.airport.R
import com.garvero.airport.activities.MapsActivity
import com.garvero.airport.common.AirportTitleStyle
import com.garvero.airport.common.Attraction
import com.garvero.airport.common.changeMainActivityTitle
import com.garvero.airport.common.logd
import com.garvero.airport.common.makeLogExplorePlaceRequest
import com.garvero.airport.common.makeLogExplorePlaceShare
import com.garvero.airport.common.openBrowser
import com.garvero.airport.databinding.FragmentAttractionDetailBinding
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.Locale
import org.jetbrains.anko.doAsync
import org.threeten.bp.ZonedDateTime
import unnamed.DateDeserializer

class AttractionDetail : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binder getter below throws if it
     * is read outside that span.
     */
    private var _binder : FragmentAttractionDetailBinding? = null
    private val binder get() = _binder!!

    /**
     * Set only when the image download succeeds while the fragment is visible, so openSharePlace
     * checks isInitialized before reading it.
     */
    private lateinit var placeImage : Drawable

    /**
     * Every view and share action reads from this object, so it must hold the final place before
     * loadData runs.
     */
    var place = Attraction()

    companion object {
        @JvmStatic
        fun newInstance() = AttractionDetail()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on recreation. A missing "place" key makes the !! throw, while an empty string
        // keeps the default place.
        savedInstanceState?.let { state ->
            val strPlace = state.getString("place")!!
            if (strPlace.isNotEmpty()) {
                // Reading needs the ZonedDateTime deserializer registered, although
                // onSaveInstanceState writes with a plain Gson.
                val gson = GsonBuilder().registerTypeAdapter(
                    ZonedDateTime::class.java,
                    DateDeserializer()
                ).create()
                place = gson.fromJson(strPlace, Attraction::class.java)
            }
        }
        // Placed after the restore so that a recreated fragment shows the restored title rather
        // than the default one.
        this.changeMainActivityTitle(AirportTitleStyle.DEFAULT, place.title)
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ) : View? {
        // The fragment manager adds the root to the container itself, hence attachToParent is
        // false.
        _binder = FragmentAttractionDetailBinding.inflate(inflater, container, false)
        return binder.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadData touches binder, so it can only run once onCreateView has set it.
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binder = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val gson = Gson()
        val strPlace = gson.toJson(place)
        outState.putString("place", strPlace)
    }

    private fun loadData() {
        try {
            // Fire-and-forget stats request on a background thread; its response is read and
            // discarded.
            doAsync {
                URL(makeLogExplorePlaceRequest(place.wikidataID)).readText()
            }

            // Only the first picture is shown. With none, the progress indicator is hidden at
            // once.
            if (place.pictures.count() > 0) {
                val picture = place.pictures[0];
                val url =  "http://assets.example/assets/explore/${picture}"

                binder.exploreDetailImageProgress.visibility = View.VISIBLE
                Glide.with(requireActivity())
                    .load(url)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            // The download may finish after the fragment is hidden or its view
                            // destroyed, when binder would throw, so results are applied only
                            // while visible.
                            if (isVisible) {
                                binder.exploreDetailPlaceImage.setImageDrawable(resource)
                                placeImage = resource
                                binder.exploreDetailImageProgress.visibility = View.INVISIBLE
                            }
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            if (isVisible) {
                                super.onLoadFailed(errorDrawable)
                                binder.exploreDetailImageProgress.visibility = View.INVISIBLE
                            }
                        }

                        // Left empty: the drawable stays referenced by the image view and by
                        // placeImage.
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } else {
                binder.exploreDetailImageProgress.visibility = View.INVISIBLE
            }
            binder.exploreDetailPlaceTitle.text = place.title
            if (place.address != "") {
                binder.exploreDetailAddressTxt.text = place.address
                binder.exploreDetailAddressParent.visibility = View.VISIBLE
            } else {
                binder.exploreDetailAddressParent.visibility = View.GONE
            }
            // Distance is divided by 1000 and shown with one decimal, e.g. 2345 gives "2.3",
            // inserted into the explore_distance_city string; the separator follows the device
            // locale.
            if (place.distance > 0) {
                val distance = String.format("%.1f", place.distance / 1000)
                val distTxt = resources.getString(R.string.explore_distance_city)
                binder.exploreDetailDistanceTxt.text = String.format(distTxt, distance)
                binder.exploreDetailDistanceParent.visibility = View.VISIBLE
            } else {
                binder.exploreDetailDistanceParent.visibility = View.GONE
                binder.exploreDetailDistanceTxt.text = ""
            }
            if (place.openedDate != "") {
                binder.exploreDetailOpenedParent.visibility = View.VISIBLE
                // Keeps the four characters after the first one, e.g. "+1931-05-01" gives "1931".
                val openedDate = place.openedDate.substring(1, 5)
                binder.exploreDetailOpenedTxt.text = String.format("Opened: %s", openedDate)
            } else {
                binder.exploreDetailOpenedParent.visibility = View.GONE
                binder.exploreDetailOpenedTxt.text = ""
            }
            if (place.classification != "") {
                binder.exploreDetailClassParent.visibility = View.VISIBLE
                binder.exploreDetailClassTxt.text = place.classification
            } else {
                binder.exploreDetailClassParent.visibility = View.GONE
                binder.exploreDetailClassTxt.text = ""
            }
            // Hidden first, then shown only when a location exists.
            binder.exploreDetailLocationBtnParent.visibility = View.GONE
            if (place.location != null) {
                binder.exploreDetailLocationBtnParent.visibility = View.VISIBLE
                binder.exploreDetailLocationBtnParent.setOnClickListener {
                    openLocationMap()
                }
            }
            // wiki
            if (place.wikiUrl != "") {
                binder.exploreDetailWikiBtnParent.visibility = View.VISIBLE
                binder.exploreDetailWikiBtnParent.setOnClickListener {
                    requireActivity().openBrowser(place.wikiUrl)
                }
            } else {
                binder.exploreDetailWikiBtnParent.visibility = View.GONE
            }
            // Always shown: without a downloaded image, sharing falls back to text only.
            binder.exploreDetailShareBtnParent.visibility = View.VISIBLE
            binder.exploreDetailShareBtnParent.setOnClickListener {
                openSharePlace()
            }
            // extract
            if (place.description != "") {
                binder.exploreDetailWikiExtract.text = place.description
                binder.exploreDetailWikiExtract.visibility = View.VISIBLE
            } else {
                binder.exploreDetailWikiExtract.visibility = View.GONE
                binder.exploreDetailWikiExtract.text = ""
            }
        } catch (e: Exception) {
            // Any exception stops filling the remaining views and is only logged.
            logd("Error loading place details")
        }
    }

    private fun openLocationMap() {
        val intent = Intent(activity, MapsActivity::class.java)
        // Without a location no activity is started. Coordinates go to MapsActivity as strings
        // under "lat" and "long".
        place.location?.let { loc ->
            intent.putExtra("lat", loc.latitude.toString())
            intent.putExtra("long", loc.longitude.toString())
            intent.putExtra("title", place.title)
            try {
                // A missing target activity is ignored.
                startActivity(intent)
            } catch(e : ActivityNotFoundException) { }
        }
    }

    private fun openSharePlace() {
        try {
            // placeImage is only set after a successful download, so this decides between image
            // and text-only sharing.
            if (this::placeImage.isInitialized) {
                // Works only for a BitmapDrawable; any other drawable type throws into the catch
                // below, and no share sheet opens.
                val bitmap = (placeImage as BitmapDrawable).bitmap
                val imagesFolder = File(requireContext().cacheDir, "images")
                imagesFolder.mkdirs()
                // The same name is used every time, so each share overwrites the previous image.
                val f = File(imagesFolder, "shared_image.png")
                FileOutputStream(f).use { fo ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo)
                    fo.flush()
                }
                // Turns the cache file into a content URI that the receiving app can read once
                // sharePlace adds the read grant flag.
                val path = FileProvider.getUriForFile(requireContext(), "com.frugalflyer.airport.jfk.fileProvider", f)
                logd(path.toString())
                sharePlace(path)
            } else {
                sharePlace(null)
            }
        } catch(e : Exception) {
            logd("Error making bitmap ${e.localizedMessage}")
        }
    }

    private fun sharePlace(path: Uri?) {
        val intent = Intent(Intent.ACTION_SEND)
        // Store link for the app package, appended to the shared text.
        val googlePlayLink = String.format("http://play.google.com/store/apps/details?id=%s", "com.frugalflyer.airport.jfk")
        var googleMapsLink = ""
        try {
            // With no location, place.location!! throws, so the maps line stays empty. The
            // coordinates are written with a decimal point whatever the device's language.
            googleMapsLink = String.format(Locale.ROOT, "Google Maps: https://maps.google.com/maps?q=%s&ll=%f,%f",
                place.title.replace(" ", "_"), place.location!!.latitude, place.location!!.longitude)
        } catch(e: Exception) {
            logd("googlemapserror${e.message}")
        }
        val sharedonApp = String.format("%s %s", getString(R.string.locationsharedonapp),
            googlePlayLink)
        // Layout is the greeting directly followed by the title, then address, a blank line,
        // description, maps line, a blank line and the app line; empty parts leave empty lines.
        val sharedText = String.format("%s%s\n%s\n\n%s\n%s\n\n%s",
            getString(R.string.checkthisplace), place.title, place.address, place.description,
            googleMapsLink, sharedonApp)
        intent.putExtra(Intent.EXTRA_TEXT, sharedText)
        // path is null when no image was loaded, so only the text is sent.
        intent.putExtra(Intent.EXTRA_STREAM, path)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        //api call for stats
        try {
            doAsync {
                URL(makeLogExplorePlaceShare(place.wikidataID)).readText()
            }
        } catch(e: Exception) {

        }

        intent.type = "image/*"
        // The chooser makes the user pick the receiving app each time.
        startActivity(Intent.createChooser(intent, getString(R.string.sharethisplace)))
    }
}
