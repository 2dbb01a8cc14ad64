/*
 * Keeps the latest display cutout and visible display frame taken from window insets and passes
 * both to registered callbacks. SetDisplayCutout acts only on API 28 and later; on older versions
 * the stored cutout stays null and the rectangle stays all zeros. With no callbacks registered, it
 * only logs the cutout's safe insets and bounding rectangles. Callbacks get the cutout as an
 * Object and must cast it to DisplayCutout themselves.
 */
package org.cocos2dx.lib;

import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.List;

public class NotchInfoHelper {
    private static List<INotchInfoCallback> mListOfNotchInfoCallback = new ArrayList<>();
    private static Object mDisplayCutout = null;
    private static String TAG = "Notch";
    private static Rect mDisplayRect = new Rect(0,0,0,0);
    public interface INotchInfoCallback
    {
        void onApplyWindowInsets(Rect displayRect, Object displayCutout) ;
    }

    /**
     * With bExecuteNow true, the callback runs at once with whatever is stored so far, which is a
     * zero rectangle and a null cutout before the first SetDisplayCutout.
     */
    public static void AddCallback(INotchInfoCallback cb, boolean bExecuteNow)
    {
        if(bExecuteNow)
        {
            cb.onApplyWindowInsets(mDisplayRect, mDisplayCutout);
        }
        mListOfNotchInfoCallback.add(cb);
    }

    public static void SetDisplayCutout(View rootView, WindowInsets windowInsets)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) //劉海屏適配是從android P(api level:28)開始支持
        {
            // The cutout can be null when the window has no cutout; the logging path below checks
            // for that.
            mDisplayCutout = windowInsets.getDisplayCutout();
            View viewDecor = rootView.getRootView();
            // Fills the shared mDisplayRect in place. Every callback receives this same object, so
            // later calls overwrite what earlier callbacks were given.
            viewDecor.getWindowVisibleDisplayFrame(mDisplayRect);

            Log.e(TAG, "SetDisplayCutout(View:" + rootView + ",WindowInsets:" + windowInsets + ")");
            // Callbacks are notified in the order they were added, and the logging happens only
            // when there are none.
            if(mListOfNotchInfoCallback.isEmpty()) {
                DisplayCutout displayCutout = (DisplayCutout) mDisplayCutout;
                if(null != mDisplayCutout) {
                    Log.e(TAG, "安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                    Log.e(TAG, "安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                    Log.e(TAG, "安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                    Log.e(TAG, "安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null && rects.size() != 0) {
                        Log.e(TAG, "刘海屏数量:" + rects.size());
                        for (Rect rect : rects) {
                            Log.e(TAG, "刘海屏区域：" + rect);
                        }
                    } else {
                        Log.e(TAG, "不是刘海屏");
                    }
                }
            }
            else
            {
                for (INotchInfoCallback cb : mListOfNotchInfoCallback) {
                    cb.onApplyWindowInsets(mDisplayRect, mDisplayCutout);
                }
            }

        }
    }
}
