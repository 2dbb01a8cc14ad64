package com.duoku.platform.single.item;

/**
 * Stand-in for the platform SDK's prop to pay for (the SDK is not served).
 */
public class GamePropsInfo {
    private final String mPropsId;
    private final String mPrice;
    private final String mTitle;
    private final String mUserData;
    private String mThirdPay;

    public GamePropsInfo(String propsId, String price, String title, String userData) {
        mPropsId = propsId;
        mPrice = price;
        mTitle = title;
        mUserData = userData;
    }

    public void setThirdPay(String thirdPay) {
        mThirdPay = thirdPay;
    }

    @Override
    public String toString() {
        return mPropsId + "|" + mPrice + "|" + mTitle + "|" + mUserData + "|" + mThirdPay;
    }
}
