/*
 * Holds the sign-in state parsed from JSON for the sign-in popup. It records whether to pop up,
 * how many days are already signed, and the diamond reward for each day, indexed from zero.
 */
package com.sylavex.lib.bean;

import java.util.List;

public class SignDataBean {
    private boolean isPopup;
    private int signedDays;// 已签到天数
    private List<Integer> giveDiamondNumForDays;// 签到赠送钻石数集合

    public boolean isIsPopup() {
        return isPopup;
    }

    public void setIsPopup(boolean isPopup) {
        this.isPopup = isPopup;
    }

    public int getSignedDays() {
        return signedDays;
    }

    public void setSignedDays(int signedDays) {
        this.signedDays = signedDays;
    }

    /**
     * The popup reads the element at index signedDays, so element 0 is the first day's reward.
     */
    public List<Integer> getGiveDiamondNumForDays() {
        return giveDiamondNumForDays;
    }

    public void setGiveDiamondNumForDays(List<Integer> giveDiamondNumForDays) {
        this.giveDiamondNumForDays = giveDiamondNumForDays;
    }
}
