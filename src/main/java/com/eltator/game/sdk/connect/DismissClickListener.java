/*
 * Click handler that closes the shared default TwCommomDialog, printing the stack trace of any
 * exception the dismiss throws instead of passing it on.
 */
package com.eltator.game.sdk.connect;

import android.view.View;

import com.eltator.gamesdk.dialog.TwCommomDialog;

class DismissClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		try {
			TwCommomDialog.getDefault().dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
