/*
 * Shows a splash screen that decides whether the installed app is new enough to run. It fetches a
 * minimum version number from a server on a background thread and compares it with the app's own
 * versionName on the UI thread. If the app is current, it opens MainActivity and closes itself;
 * otherwise it reveals an update panel whose button calls openStore. Being offline or failing the
 * check shows a network alert instead.
 */
package com.garvero.airport

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.garvero.airport.common.Constants
import com.garvero.airport.common.isConnected
import com.garvero.airport.common.logd
import com.garvero.airport.common.showSimpleAlert
import com.garvero.airport.databinding.ActivitySplashBinding
import java.net.URL
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class Splash : AppCompatActivity() {

    /**
     * Assigned at the start of onCreate, before any view is touched, including from the async
     * callbacks.
     */
    private lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.textView1.text = "JFK"
        binding.txtCity.text = "John F. Kennedy International Airport"

        // Built up front but only launched on the path where the version check passes.
        val intent = Intent(this, MainActivity::class.java)

        binding.newVersionUpdateButton.setOnClickListener{
            openStore()
        }

        if(isConnected()) {
            // A failed check shows the same alert as being offline, and hides the spinner.
            doAsync({
                runOnUiThread {
                    showSimpleAlert(resources.getString(R.string.network_unavailable), resources.getString(R.string.app_name))
                    binding.progress.visibility = View.INVISIBLE
                }
            }) {
                //Get minimum required app version:
                val url = URL("http://www.airport-apps.example/rpc/appv.txt")
                // readBytes blocks while the whole body downloads, which is why this runs inside
                // doAsync rather than on the UI thread.
                val data = url.readBytes().toString(Charsets.UTF_8)
                // The response body must be a bare number; any other text makes toFloat throw on
                // the background thread, which ends in the alert above.
                val minVersion: Float = data.toFloat()

                uiThread {

                    val pInfo: PackageInfo =
                        packageManager.getPackageInfo(packageName, 0)
                    // Both versions are compared as Floats, so a versionName of "1.4" against a
                    // minimum of "1.5" gives 1.4 < 1.5 and shows the update panel.
                    val appVersion: Float = pInfo.versionName.toFloat()
                    logd("Minimum Required: $minVersion, App Version: $appVersion")

                    // The spinner stops animating once a result is in, whichever branch follows.
                    binding.progress.isIndeterminate = false
                    // Equal versions fall through to the else branch and continue into the app.
                    if (appVersion < minVersion) {
                        //Upgrade Required!
                        logd("Upgrade Required")
                        binding.newVersionRoot.visibility = View.VISIBLE
                        binding.progress.visibility = View.INVISIBLE
                    } else {
                        //We all good!
                        binding.newVersionRoot.visibility = View.INVISIBLE
                        startActivity(intent)
                        // Finishing removes the splash from the back stack, so Back from
                        // MainActivity does not return here.
                        finish()
                    }
                }
            }
        } else {
            val msg = resources.getString(R.string.network_unavailable)
            val title = resources.getString(R.string.app_name)
            showSimpleAlert(msg, title)
            binding.progress.visibility = View.INVISIBLE
        }
    }

    private fun openStore() {
        // A STORE_TYPE other than "google" or "samsung" makes the button do nothing.
        if(Constants.STORE_TYPE == "google") {
            try {
                // If no installed app handles the store scheme, startActivity throws and the catch
                // opens the store's web page instead.
                startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "com.example.airport.jfk")))
            } catch ( e: Exception) {
                startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.airport.jfk")))
            }
        }

        if(Constants.STORE_TYPE == "samsung") {
            try{
                startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("samsungapps://ProductDetail/" + "com.example.airport.jfk")))
            } catch (e: Exception) {
                startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://galaxystore.samsung.com/detail/" + "com.example.airport.jfk")))
            }

        }
    }

}
