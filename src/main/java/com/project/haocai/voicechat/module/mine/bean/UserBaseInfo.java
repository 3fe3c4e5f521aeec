/*
 * Read-only profile data. phoneAuth and viewNum arrive as Strings, id and sex as ints, and
 * diamondWithdrawRate as a double.
 */
package com.project.haocai.voicechat.module.mine.bean;

/**
 * 个人基础信息（user/baseInfo）
 */
public class UserBaseInfo {
    private int id;
    private String name;
    private String avatar;
    private int sex;
    private String phoneAuth;
    private String viewNum;
    /**
     * Amounts computed from this use double arithmetic, e.g. 100 * 0.07 gives 7.000000000000001.
     */
    private double diamondWithdrawRate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public String getPhoneAuth() {
        return phoneAuth;
    }

    public String getViewNum() {
        return viewNum;
    }

    public double getDiamondWithdrawRate() {
        return diamondWithdrawRate;
    }
}
