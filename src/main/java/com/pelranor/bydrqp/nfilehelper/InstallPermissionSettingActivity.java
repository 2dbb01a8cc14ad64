package com.pelranor.bydrqp.nfilehelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Hands an apk to the package installer. From API 26 an app needs the player's leave to install
 * other apps; while it lacks it, this activity opens that setting first and installs on return.
 */
public class InstallPermissionSettingActivity extends Activity {
	private static final String EXTRA_APK_URI = "apk_uri";
	private static final int REQ_INSTALL_SETTING = 1;

	/**
	 * bAsked is true once the player has been to the setting, so the installer is started
	 * whatever was chosen there.
	 */
	public static void ReqInstallApk(Activity activity, Uri uri, boolean bAsked) {
		// Skipped once bAsked is set, so a player who leaves the setting off is not sent back to
		// it in a loop. The installer then decides.
		if (!bAsked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				&& !activity.getPackageManager().canRequestPackageInstalls()) {
			Intent intent = new Intent(activity, InstallPermissionSettingActivity.class);
			// The uri rides along as a Parcelable extra and comes back through getIntent in
			// onActivityResult.
			intent.putExtra(EXTRA_APK_URI, uri);
			activity.startActivity(intent);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// The read grant lets the installer open a content uri from the app's file provider.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
				Uri.parse("package:" + getPackageName()));
		startActivityForResult(intent, REQ_INSTALL_SETTING);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, even a cancel, leads to the install attempt. finish keeps this empty screen
		// off the back stack.
		if (requestCode == REQ_INSTALL_SETTING) {
			ReqInstallApk(this, (Uri) getIntent().getParcelableExtra(EXTRA_APK_URI), true);
			finish();
		}
	}
}
