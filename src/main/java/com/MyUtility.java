/*
 * Hands a piece of text to the device's messaging app as a draft with no recipient, for the user
 * to finish and send.
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MyUtility {
	/** Opens the phone's SMS app with the text as the message body. */
	public static void InsertSMS(Context context, String content) {
		// A bare smsto: scheme with no number leaves the recipient field empty.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", content);
		context.startActivity(intent);
	}
}
