package com.pelranor.bydrqp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.AndroidLiuHai;
import com.pelranor.common.CrashLogApi;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NotchInfoHelper;

/**
 * The launcher activity: starts the Java layer's parts and hands the lifecycle on to the SDK.
 */
public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RTools reads AndroidApi.mainActivity, so AndroidApi is set up first, before anything
		// that may find resources by name.
		AndroidApi.IniAndroidApi(this);
		AndroidApiSdk.Ini(this);
		CrashLogApi.GetInstance().Init(this);
		CrashLogApi.GetInstance().OnCreate();
		AndroidLiuHai.InitLiuhai(this);
		// Records the screen cutout each time insets arrive, and getScreenNotch reads it later.
		// Passing the insets on to the view keeps its normal handling.
		getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
				NotchInfoHelper.SetDisplayCutout(view, insets);
				return view.onApplyWindowInsets(insets);
			}
		});
	}

	/**
	 * Each lifecycle callback runs super first and then forwards to the SDK, so the SDK sees the
	 * same order the activity does.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		AndroidApiSdk.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AndroidApiSdk.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AndroidApiSdk.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AndroidApiSdk.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AndroidApiSdk.onStop();
	}

	@Override
	protected void onDestroy() {
		// The SDK gets one call while the activity is still whole and one after super.onDestroy,
		// so keep the two on either side of it.
		AndroidApiSdk.onDestroyBeforeSuperDestroy();
		super.onDestroy();
		AndroidApiSdk.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AndroidApiSdk.onNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		AndroidApiSdk.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AndroidApiSdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		AndroidApiSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
