/*
 * Configures an Anko alert with one positive button, labelled with the platform yes string, whose
 * clicks go to ShowAlertDialogClick.
 */
package com.garvero.airport.mytrips

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

object ShowAlertDialog : Function1<AlertBuilder<out DialogInterface>, Unit> {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) = builder.run {
        positiveButton(android.R.string.yes, ShowAlertDialogClick)
    }
}
