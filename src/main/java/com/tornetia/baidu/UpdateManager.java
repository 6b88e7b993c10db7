/*
 * Offers an app update in a dialog and, on consent, downloads the package at the given address
 * into the cache directory on a worker thread while a progress dialog shows. When the copy ends, a
 * Handler made on the calling thread brings the outcome back to that thread. There the progress
 * dialog is closed, and either the package installer is opened on the file or a failure toast is
 * shown. mProgress is shared between the method that shows it and the posted runnable that
 * dismisses it.
 */
package com.tornetia.baidu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

/** Asks to download a new version, downloads it in the background and starts the installer. */
public class UpdateManager {
	private Context mContext;
	private ProgressDialog mProgress = null;

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void checkUpdateInfo(final String address) {
		new AlertDialog.Builder(mContext)
		.setTitle("软件版本更新")
		.setMessage("有新版本，是否下载？")
		.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				download(address);
			}
		})
		.setNegativeButton("以后再说", null)
		.show();
	}

	private void download(final String address) {
		mProgress = ProgressDialog.show(mContext, "软件版本更新", "正在下载…");
		// The Handler binds to the looper of the thread calling download, which is the UI thread
		// when the call comes from the dialog click. The posted result therefore runs there and
		// may touch dialogs and start activities.
		final Handler handler = new Handler();
		// Every download writes to the same update.apk and replaces the previous one.
		final File apk = new File(mContext.getCacheDir(), "update.apk");
		new Thread() {
			@Override
			public void run() {
				boolean ok = true;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					// read returns -1 at the end of the stream, and the loop stops on any count of
					// 0 or less.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
				} catch (IOException e) {
					// Any IOException, whether on connect, read or write, leads to the failure
					// toast instead of the installer.
					ok = false;
				}
				// A final copy is needed because the anonymous Runnable can capture only
				// effectively final locals, and ok changes inside the try.
				final boolean downloaded = ok;
				handler.post(new Runnable() {
					@Override
					public void run() {
						mProgress.dismiss();
						if (downloaded) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							mContext.startActivity(intent);
						} else {
							Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
}
