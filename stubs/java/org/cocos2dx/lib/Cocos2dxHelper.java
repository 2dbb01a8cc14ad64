package org.cocos2dx.lib;

/**
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper: the folder where the game may write, the
 * app's files folder, which Cocos2dxActivity sets when it is created.
 */
public class Cocos2dxHelper {
    static String sWritablePath = "";

    public static String getCocos2dxWritablePath() {
        return sWritablePath;
    }
}
