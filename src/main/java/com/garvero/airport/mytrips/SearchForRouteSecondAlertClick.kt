package com.garvero.airport.mytrips

import android.content.DialogInterface

/**
 * Button handler for the alert setups: it only dismisses the dialog.
 */
object SearchForRouteSecondAlertClick : (DialogInterface) -> Unit {
    /**
     * A stateless singleton, so any number of dialogs can share it.
     */
    override fun invoke(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
