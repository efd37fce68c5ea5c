/*
 * Collects what ModemService.connect needs to build a dial string: up to three phone numbers, an
 * optional outside-line prefix with a pause count, and a nested BaseDialParam for the lower-level
 * dial settings. Numbers left null or empty are skipped when the string is built.
 */
package com.pax.spos.comm.model.dial;

/**
 * modem 参数
 */
public class DialParam {
    private String phoneNum1;
    private String phoneNum2;
    private String phoneNum3;
    private boolean needOutLine = false;
    /**
     * The prefix "9" is added before each number only when needOutLine is set, and that flag
     * starts false.
     */
    private String outLineNum = "9";
    /**
     * Count of ',' characters inserted before each number; 0 inserts none.
     */
    private int outDelayTime;
    /**
     * Created eagerly, so getBaseDialPram returns null only after setBaseDialPram(null). In that
     * case ModemService.connect throws when it reads the dial level.
     */
    private BaseDialParam baseDialParam = new BaseDialParam();

    public BaseDialParam getBaseDialPram() {
        return baseDialParam;
    }

    public int getOutDelayTime() {
        return outDelayTime;
    }

    public String getOutLineNum() {
        return outLineNum;
    }

    public String getPhoneNum1() {
        return phoneNum1;
    }

    public String getPhoneNum2() {
        return phoneNum2;
    }

    public String getPhoneNum3() {
        return phoneNum3;
    }

    public boolean isNeedOutLine() {
        return needOutLine;
    }

    public void setBaseDialPram(BaseDialParam baseDialParam) {
        this.baseDialParam = baseDialParam;
    }

    public void setNeedOutLine(boolean needOutLine) {
        this.needOutLine = needOutLine;
    }

    public void setOutDelayTime(int outDelayTime) {
        this.outDelayTime = outDelayTime;
    }

    public void setOutLineNum(String outLineNum) {
        this.outLineNum = outLineNum;
    }

    public void setPhoneNum1(String phoneNum1) {
        this.phoneNum1 = phoneNum1;
    }

    public void setPhoneNum2(String phoneNum2) {
        this.phoneNum2 = phoneNum2;
    }

    public void setPhoneNum3(String phoneNum3) {
        this.phoneNum3 = phoneNum3;
    }

    @Override
    public String toString() {
        return "DialParam [phoneNum1=" + phoneNum1 + ", phoneNum2=" + phoneNum2 + ", phoneNum3=" + phoneNum3
                + ", isNeedOutLine=" + needOutLine + ", outLineNum=" + outLineNum + ", outDelayTime=" + outDelayTime + ", baseDialPram=" + baseDialParam + "]";
    }

}
