package com.pelranor.bydrqp.nfilehelper;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Makes a uri of one of the app's files that another app may open.
 */
public class ShareFileHelper {
	/**
	 * From API 24 a file:// uri may not leave the app, so the file is handed out through the
	 * app's file provider (authority: the package name + ".fileprovider").
	 */
	public static Uri adaptorUriFromFile(Context context, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The file must lie under a path the provider declares, or getUriForFile throws
			// IllegalArgumentException.
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		}
		return Uri.fromFile(file);
	}
}
