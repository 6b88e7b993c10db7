package com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class MyJniExport {
	public static Context s_context = null;
	public static Activity s_currentActivity = null;
    private static ProgressDialog progressDialog = null;

	public static void ShowProgress(final String text) {
		// Both must be set beforehand; if either is null the call is dropped without notice.
		if (s_context == null || s_currentActivity == null) {
			return;
		}

		s_currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
	            if (progressDialog != null) {
	                progressDialog.dismiss();
	            }
	            
	            // An empty text only closes the current dialog, so ShowProgress("") hides the
	            // progress.
	            if (text.length() > 0) {
	                progressDialog = ProgressDialog.show(s_context, "Tip", text);
	            }
			}
		});
	}    

	public static void InsertSMS(final String content) {
		if (s_context == null || s_currentActivity == null) {
			return;
		}
		
		s_currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyUtility.InsertSMS(s_context, content);	
			}
		});
	}
}
