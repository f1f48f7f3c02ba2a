/*
 * Static UI helpers shared by activities: hiding the soft keyboard, showing and dismissing a
 * progress dialog, short toasts, and loading a banner ad whose visibility follows the load result.
 * loadingDialog stores its dialog in a shared static field, so dismissLoader closes only the
 * dialog from the most recent loadingDialog call.
 */
package com.sf.spn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CommonTask {

	/**
	 * Holds only the latest dialog; a second loadingDialog call replaces the reference, and the
	 * earlier dialog can then no longer be dismissed here.
	 */
	static ProgressDialog waitScreen;

	public static void closeKeyBoard(Activity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// When nothing has focus, a null window token is passed instead of calling getWindowToken
		// on a null view.
		inputManager.hideSoftInputFromWindow((null == activity
				.getCurrentFocus()) ? null : activity.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void loadingDialog(String title, String msg,
			final Activity activity, Context context) {
		waitScreen = ProgressDialog.show(context, title, msg, true);
		// Cancelling the dialog finishes the activity passed in.
		waitScreen.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				activity.finish();
			}
		});
	}

	public static void dismissLoader() {
		if (waitScreen != null && waitScreen.isShowing()) {
			waitScreen.dismiss();
		}
	}

	public static void Toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void loadAd(final AdView av) {
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		av.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				av.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorcode) {
				av.setVisibility(View.GONE);
			}

		});
		// A NoClassDefFoundError from the ad library is swallowed, so the view keeps its current
		// visibility.
		try {
			av.loadAd(adRequest);
		} catch (NoClassDefFoundError ncdf) {

		}
	}

}
