/*
 * Declares a single callback for when a bottom sheet dialog closes.
 */
package com.pelnotor.app.common.presentation

import android.content.DialogInterface

interface PelnoTorDialogInterface {
  fun onBottomSheetClose(dialog: DialogInterface)
}
