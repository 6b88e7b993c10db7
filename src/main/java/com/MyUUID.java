/*
 * Gives each installation a lasting random id: the first call makes a UUID and stores it in
 * private preferences, and later calls read that same value back.
 */
package com;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class MyUUID {
	/** A random id made on the first call and kept in the app's preferences. */
	public static String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("MyUUID", Context.MODE_PRIVATE);
		// A null default marks that no id has been stored yet.
		String id = prefs.getString("uuid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", id).commit();
		}
		return id;
	}
}
