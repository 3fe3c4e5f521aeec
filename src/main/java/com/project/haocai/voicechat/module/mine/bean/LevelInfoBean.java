/*
 * Read-only level data: four int fields that default to 0 when unset, and beat, a String that
 * stays null when unset.
 */
package com.project.haocai.voicechat.module.mine.bean;

/**
 * 等级信息
 */
public class LevelInfoBean {
    private int level;
    private int maxLevel;
    private String beat;
    private int experienceNum;
    private int upDiff;

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public String getBeat() {
        return beat;
    }

    public int getExperienceNum() {
        return experienceNum;
    }

    public int getUpDiff() {
        return upDiff;
    }
}
