/*
 * Runs a three-step picture flow on the host activity. A dialog offers the gallery or the camera,
 * startPhotoZoom sends the chosen image to a square crop, and setPicToView writes the cropped
 * bitmap as a PNG to the path given to ShowPickDialog. Results come back to the activity under
 * request codes 403 (gallery), 404 (camera) and 405 (crop), and the activity passes them on to
 * these methods, as RescueGirlTest drives it.
 */
package com.tornetia.baidu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/** Picks a picture from the gallery or the camera, crops it square and saves it as a PNG. */
public class PicCut {
	/** Where the camera writes its photo. */
	public static File temp = new File(Environment.getExternalStorageDirectory(), "piccut_temp.jpg");

	private Activity mActivity;
	/**
	 * Target file for the PNG. Each ShowPickDialog call sets it and setPicToView reads it later,
	 * so only the latest path counts. If it is still empty, opening the stream fails and only a
	 * stack trace is printed.
	 */
	private String mPath = "";

	public PicCut(Activity activity) {
		mActivity = activity;
	}

	public void ShowPickDialog(String path) {
		mPath = path;
		new AlertDialog.Builder(mActivity)
		.setTitle("设置头像")
		.setItems(new String[] { "相册", "拍照" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is the gallery, whose result carries the picture's Uri in its data. Item
				// 1 is the camera, which writes its photo to temp.
				if (which == 0) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					mActivity.startActivityForResult(intent, 403);
				} else {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
					mActivity.startActivityForResult(intent, 404);
				}
			}
		})
		.show();
	}

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// return-data asks the crop activity to put the cropped bitmap in the result's data extra,
		// which setPicToView reads.
		intent.putExtra("return-data", true);
		mActivity.startActivityForResult(intent, 405);
	}

	public void setPicToView(Intent data) {
		Bitmap photo = data.getParcelableExtra("data");
		// A crop result without a bitmap leaves the target file untouched.
		if (photo == null) {
			return;
		}
		try {
			// Opening the stream creates or truncates the file. An IOException here is only
			// printed, so the caller gets no sign of failure.
			FileOutputStream out = new FileOutputStream(mPath);
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
