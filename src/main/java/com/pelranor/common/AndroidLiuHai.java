/*
 * Works out whether a display cutout touches each cell of a 3x3 screen grid and answers per-cell
 * queries as "true"/"false" strings. On API 28 and above, InitLiuhai registers a callback that
 * marks the left or right column from the cutout's safe insets. Below that, and as a fallback in
 * getScreenNotch when no callback has arrived, a chain of manufacturer checks in GetLiuHai decides
 * whether to mark the left column. The static notchExist array and the bNotchCallbacked flag are
 * shared by both paths, and the flag makes whichever path runs first the only one that fills the
 * array.
 */
package com.pelranor.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;

import java.lang.reflect.Method;
import java.util.List;

import org.cocos2dx.lib.NotchInfoHelper;

public class AndroidLiuHai {
	static String TAG="Notch";
	/**
	 * Cells are indexed as SplitScreen lays them out: 0-2 bottom row, 3-5 middle, 6-8 top, each
	 * left to right. So {0,3,6} is the left column and {2,5,8} the right.
	 */
	static boolean notchExist[] = {false,false,false,false,false,false,false,false,false};
	static boolean bNotchCallbacked = false;
	
	static String rectString(Rect r) {
		String strRet="Rect(x:"+r.left+",y:"+r.top+",w:"+r.width()+",h:"+r.height()+")";
		strRet = strRet + " poscenter(x:"+r.centerX()+",y:"+r.centerY()+")";
		return strRet;
	}
	
	static void clearNotchPos() {
		for (int i=0;i<notchExist.length;++i) {
			notchExist[i] = false;
		}
	}
	
	/**
	 * ret needs at least nine entries. Null entries are created and all are emptied first, so a
	 * zero-area rect leaves nine empty rects. Columns and rows split 25/50/25: width 1000 and
	 * height 2000 give x cuts at 250 and 750 and y cuts at 500 and 1500.
	 */
	static void SplitScreen(Rect rect, Rect[] ret) {
		for (int i=0;i<ret.length;++i) {
			if ( null==ret[i] ) {
				ret[i] = new Rect();
			}
			ret[i].setEmpty();
		}
		
		int midW = rect.width();
		int midH = rect.height();
		if ((midW*midH) == 0 ) {
			return;
		}
		
		int left = (int)(midW*0.25f);
		int right = (int)(midW*0.5f) + left;
		
		int top = (int)(midH*0.25f);
		int bottom = (int)(midH*0.5f) + top;
		
		int curidx = 0;
		ret[curidx++].set(0,bottom,left,midH);
		ret[curidx++].set(left,bottom,right,midH);
		ret[curidx++].set(right,bottom,midW,midH);
	    
	    ret[curidx++].set(0,top,left,bottom);
	    ret[curidx++].set(left,top,right,bottom);
	    ret[curidx++].set(right,top,midW,bottom);
	    
	    ret[curidx++].set(0,0,left,top);
	    ret[curidx++].set(left,0,right,top);
	    ret[curidx++].set(right,0,midW,top);
	    
	    for (int i=0;i<ret.length;++i) {
	    	Log.e(TAG,"split:"+i+" "+ rectString(ret[i]));
	   }
	    
	}

	/**
	 * Rect.intersect replaces screen[i] with the overlap when it returns true. contains is tested
	 * first, so cells that fully cover the notch stay unchanged. Entries of result are only set
	 * here, never cleared.
	 */
	static void checkScreenNotch(Rect[] screen,Rect realNotchRect, boolean[] result) {
	    for (int i=0;i<screen.length;++i) {
	    	if ( screen[i].contains(realNotchRect) || screen[i].intersect(realNotchRect)) {
	    		result[i] = true;
	    	}
	    }
	    
	}
	public static void InitLiuhai(Activity original) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			NotchInfoHelper.AddCallback(new NotchInfoHelper.INotchInfoCallback() {
				@Override
				public void onApplyWindowInsets(Rect orginalRect,Object _displayCutout) {
					DisplayCutout displayCutout = (DisplayCutout)_displayCutout;
					// Only the first non-null cutout is applied; later inset changes are ignored
					// once the flag is set.
					if ( displayCutout != null && bNotchCallbacked==false ) {
						clearNotchPos();
						
						List<Rect> rects = displayCutout.getBoundingRects();
						if ( null== rects || rects.size()==0 ) {
							Log.e(TAG, "不是刘海屏");
						}
						else {
							int[] arrInsets = {0,0,0,0};
							arrInsets[0] = displayCutout.getSafeInsetBottom();
							arrInsets[1] = displayCutout.getSafeInsetLeft();
							arrInsets[2] = displayCutout.getSafeInsetRight();
							arrInsets[3] = displayCutout.getSafeInsetTop();
							if ( displayCutout.getSafeInsetLeft() > 0 ) {
								notchExist[0] = true;
								notchExist[3] = true;
								notchExist[6] = true;
							}
							if ( displayCutout.getSafeInsetRight() > 0 ) {
								notchExist[2] = true;
								notchExist[5] = true;
								notchExist[8] = true;
							}
						}//\(rects!=null
						bNotchCallbacked = true;
					}//\if (displayCutout != null) 
				}
			},true);//\NotchInfoHelper.AddCallback(new NotchInfoHelper.INotchInfoCallback() {
		}//\if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
		else {
			clearNotchPos();
			String strLiuhai = GetLiuHai(original);
			
			int nLiuhai=0;
			try {
				nLiuhai = Integer.parseInt(strLiuhai);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				nLiuhai = 0;
			}
			if ( nLiuhai > 0 ) {
				notchExist[0] = true;
				notchExist[3] = true;
				notchExist[6] = true;
			}
			bNotchCallbacked = true;
		}//\else...
	}
	public static String getScreenNotch(String strPos, Context ctx) {
		// If no callback has set the flag yet, the calling thread waits one second for it. It then
		// falls back to the manufacturer checks and sets the flag itself, so any later cutout
		// callback is ignored.
		if ( bNotchCallbacked == false ) {
			try {
				Thread.sleep(1000);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		if ( bNotchCallbacked == false ) {
			bNotchCallbacked = true;
			clearNotchPos();
			String strLiuhai = GetLiuHai(ctx);
			
			int nLiuhai=0;
			try {
				nLiuhai = Integer.parseInt(strLiuhai);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				nLiuhai = 0;
			}
			if ( nLiuhai > 0 ) {
				notchExist[0] = true;
				notchExist[3] = true;
				notchExist[6] = true;
			}
		}
		String strRet="false";
		if ( null!= strPos ) {
			// strPos must be a decimal cell index. Null, or an index outside 0-8, gives "false",
			// and non-numeric text makes parseInt throw.
			int nPos=Integer.parseInt(strPos);
			if ( nPos >= 0 && nPos < 9 ) {
				if ( notchExist[nPos] ) {
					strRet = "true";
				}
			}
		}
		Log.e(TAG,"getScreenNotch:"+strPos+" = "+strRet);
		return strRet;
	}
    /**
     * 返回刘海屏信息
     */
    public static String GetLiuHai(Context ctx) {
        // The checks run in a fixed order, and the first positive one decides the code, "1" to
        // "4"; "0" means none matched. Callers here only test whether the parsed code is above
        // zero.
        boolean ret = false;
        // 华为刘海屏判断
        ret = huaweiHasNotchInScreen(ctx);
        if (ret) {
            return "1";
        }
        // OPPO刘海屏判断
        ret = IfSystemFeatureContainLiuhai(ctx);
        if (ret) {
            return "2";
        }
        // 小米的刘海屏判断.
        ret = xiaoMHasNotchInScreenn();
        if (ret) {
            return "3";
        }
        // vivo刘海屏判断
        if (SysProp.vivoIsFeatureSupport()) {

            return "4";
        }
        return "0";
    }

    //小米刘海的判断
    private static boolean xiaoMHasNotchInScreenn() {
        boolean ret = false;
        try {
            // Only a property value of exactly 1 counts; any exception while reading it yields
            // false.
            int rs = SysProp.get("ro.miui.notch", 0);
            if (rs == 1) {
                ret = true;
            }
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * 华为手机是否含有凹槽
     */
    private static boolean huaweiHasNotchInScreen(Context activity) {

        boolean ret = false;
        try {
            // The class is looked up by reflection, so on devices without it the Throwable catch
            // turns the failure into false.
            ClassLoader cl = activity.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {

        }

        return ret;
    }

    ////////////////////////////////////------OPPO------////////////////////////////////////////////
    /**
     * 判断系统是否支持OPPO异形屏特性
     *
     * @return true:是，false：不是
     */
    private static boolean IfSystemFeatureContainLiuhai(Context ctx) {
        boolean result = false;
        String feature = "";
        String[] lists = {"com.oppo.feature.screen.heteromorphism"};
        try {
            // Stops at the first feature name that the PackageManager reports as present.
            for (String str : lists) {
                feature = str;
                System.out.printf("@BKBY@CheckScreenLiuHai [" + feature + "]");
                result = ctx.getPackageManager().hasSystemFeature(feature);
                if (result) {
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.printf("CheckScreenLiuHai [" + e.toString() + "]:" +
                    "mainActivity.getPackageManager().hasSystemFeature(+"
                    + feature + ")");
        } catch (Throwable e) {

        }
        return result;
    }

    public static void IniFullScreen(Context ac) {

    }
}
