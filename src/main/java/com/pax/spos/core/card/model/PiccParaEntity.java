/*
 * Holds contactless reader parameters in pairs: for each option, a byte flag ending in W and a
 * value ending in Val, plus the reserved, driver version and driver date arrays. The getters and
 * setters use underscore names such as getA_modulate_w, and each one reads or writes the matching
 * camelCase field with no checks or conversion. The wait retry limit and card buffer values are
 * ints, while every other option value is a byte. All array fields are stored and returned by
 * reference.
 */
package com.pax.spos.core.card.model;

public class PiccParaEntity {

    /** A modulate parse(W/R) */
    private byte aModulateW;
    /** A modulate parse(W/R)option value */
    private byte aModulateVal;
    /** F modulate parse(W/R) */
    private byte fModulateW;
    /** F modulate parse(W/R)option value */
    private byte fModulateVal;
    /** B modulate parse(W/R) */
    private byte bModulateW;
    /** B modulate parse(W/R)option value */
    private byte bModulateVal;
    /** WaitRetry limit parse(W/R) */
    private byte waitRetryLimitW;
    /** WaitRetry limit parse(W/R)option value */
    private int waitRetryLimitVal;
    /** card buffer parse(W/R) */
    private byte cardBufferW;
    /** card buffer parse(W/R)option value */
    private int cardBufferVal;
    /** MIFARE Class conducted is needed parse(W/R) */
    private byte mConductW;
    /** MIFARE Class conducted is needed parse(W/R)option value */
    private byte mConductVal;
    /** A Class conducted is needed parse(W/R)  */
    private byte aConductW;
    /** A Class conducted is needed parse(W/R)option value */
    private byte aConductVal;
    /** Needed is used to confirm the return timeCARD_TYPE_ISO14443_A(W/R) **/
    private byte cardTypeCheckW;
    /** Needed is used to confirm the return timeCARD_TYPE_ISO14443_Aoption value  **/
    private byte cardTypeCheckVal;
    /** F card antenna gain parse(W/R) */
    private byte fCardAntennaGainW;
    /** F card antenna gain parse(W/R)option value */
    private byte fCardAntennaGainVal;
    /** B card antenna gain parse(W/R) */
    private byte bCardAntennaGainW;
    /** B card antenna gain parse(W/R)option value */
    private byte bCardAntennaGainVal;
    /** A card antenna gain parse(W/R) */
    private byte aCardAntennaGainW;
    /** A card antenna gain parse(W/R)option value */
    private byte aCardAntennaGainVal;
    /** Threshold parameter parse(W/R) */
    private byte cardRxThresholdW;
    /** Threshold parameter parse(W/R)option value */
    private byte cardRxThresholdVal;
    /** F card threshold parameter parse(W/R) */
    private byte fCardRxThresholdW;
    /** F card threshold parameter parse(W/R)option value */
    private byte fCardRxThresholdVal;
    /** A card threshold parameter parse(W/R) */
    private byte aCardRxThresholdW;
    /** A card threshold parameter parse(W/R)option value */
    private byte aCardRxThresholdVal;
    /** Reserved */
    private byte[] reserved;

    /** Driver version */
    private byte[] drvVer;
    /** Driver date*/
    private byte[] drvDate;

    /**
     * The constructor sets no fields, so every byte and int field starts at 0 and the three arrays
     * start as null.
     */
    public PiccParaEntity() {
        getClass().getSimpleName();
    }

    /**
     * Getters return the field unchanged, so a byte written as (byte) 0x90 reads back as -112;
     * callers who want 0 to 255 must mask with 0xFF.
     */
    public byte getA_card_RxThreshold_val() {
        return aCardRxThresholdVal;
    }

    public byte getA_card_RxThreshold_w() {
        return aCardRxThresholdW;
    }

    public byte getA_card_antenna_gain_val() {
        return aCardAntennaGainVal;
    }

    public byte getA_card_antenna_gain_w() {
        return aCardAntennaGainW;
    }

    /**
     * Each _w getter pairs with the _val getter of the same prefix, but the entity does not link
     * them, so setting a value leaves its flag as it was.
     */
    public byte getA_conduct_val() {
        return aConductVal;
    }

    public byte getA_conduct_w() {
        return aConductW;
    }

    public byte getA_modulate_val() {
        return aModulateVal;
    }

    public byte getA_modulate_w() {
        return aModulateW;
    }

    public byte getB_card_antenna_gain_val() {
        return bCardAntennaGainVal;
    }

    public byte getB_card_antenna_gain_w() {
        return bCardAntennaGainW;
    }

    public byte getB_modulate_val() {
        return bModulateVal;
    }

    public byte getB_modulate_w() {
        return bModulateW;
    }

    public byte getCard_RxThreshold_val() {
        return cardRxThresholdVal;
    }

    public byte getCard_RxThreshold_w() {
        return cardRxThresholdW;
    }

    /**
     * Returns an int, so a buffer value such as 256 is kept whole, where a byte would wrap it to
     * 0.
     */
    public int getCard_buffer_val() {
        return cardBufferVal;
    }

    public byte getCard_buffer_w() {
        return cardBufferW;
    }

    public byte getCard_type_check_val() {
        return cardTypeCheckVal;
    }

    public byte getCard_type_check_w() {
        return cardTypeCheckW;
    }

    /**
     * Returns the stored array itself, not a copy, so edits made through it change this entity; it
     * is null until setDrv_date is called.
     */
    public byte[] getDrv_date() {
        return drvDate;
    }

    /**
     * Follows the same by-reference rule as getDrv_date, and the length is that of whatever array
     * was last set.
     */
    public byte[] getDrv_ver() {
        return drvVer;
    }

    public byte getF_card_RxThreshold_val() {
        return fCardRxThresholdVal;
    }

    public byte getF_card_RxThreshold_w() {
        return fCardRxThresholdW;
    }

    public byte getF_card_antenna_gain_val() {
        return fCardAntennaGainVal;
    }

    public byte getF_card_antenna_gain_w() {
        return fCardAntennaGainW;
    }

    public byte getF_modulate_val() {
        return fModulateVal;
    }

    public byte getF_modulate_w() {
        return fModulateW;
    }

    public byte getM_conduct_val() {
        return mConductVal;
    }

    public byte getM_conduct_w() {
        return mConductW;
    }

    /**
     * reserved has no default, so it stays null until setReserved is called.
     */
    public byte[] getReserved() {
        return reserved;
    }

    /**
     * Like getCard_buffer_val, this returns an int, unlike the byte flag from
     * getWait_retry_limit_w.
     */
    public int getWait_retry_limit_val() {
        return waitRetryLimitVal;
    }

    public byte getWait_retry_limit_w() {
        return waitRetryLimitW;
    }

    /**
     * Setters assign directly with no range check, so the caller's byte is stored as given, sign
     * included.
     */
    public void setA_card_RxThreshold_val(byte aCardRxThresholdVal) {
        this.aCardRxThresholdVal = aCardRxThresholdVal;
    }

    public void setA_card_RxThreshold_w(byte aCardRxThresholdW) {
        this.aCardRxThresholdW = aCardRxThresholdW;
    }

    public void setA_card_antenna_gain_val(byte aCardAntennaGainVal) {
        this.aCardAntennaGainVal = aCardAntennaGainVal;
    }

    public void setA_card_antenna_gain_w(byte aCardAntennaGainW) {
        this.aCardAntennaGainW = aCardAntennaGainW;
    }

    public void setA_conduct_val(byte aConductVal) {
        this.aConductVal = aConductVal;
    }

    public void setA_conduct_w(byte aConductW) {
        this.aConductW = aConductW;
    }

    public void setA_modulate_val(byte aModulateVal) {
        this.aModulateVal = aModulateVal;
    }

    public void setA_modulate_w(byte aModulateW) {
        this.aModulateW = aModulateW;
    }

    public void setB_card_antenna_gain_val(byte bCardAntennaGainVal) {
        this.bCardAntennaGainVal = bCardAntennaGainVal;
    }

    public void setB_card_antenna_gain_w(byte bCardAntennaGainW) {
        this.bCardAntennaGainW = bCardAntennaGainW;
    }

    public void setB_modulate_val(byte bModulateVal) {
        this.bModulateVal = bModulateVal;
    }

    public void setB_modulate_w(byte bModulateW) {
        this.bModulateW = bModulateW;
    }

    public void setCard_RxThreshold_val(byte cardRxThresholdVal) {
        this.cardRxThresholdVal = cardRxThresholdVal;
    }

    public void setCard_RxThreshold_w(byte cardRxThresholdW) {
        this.cardRxThresholdW = cardRxThresholdW;
    }

    /**
     * Takes an int, so negative values and values above 255 are accepted and stored unchanged; for
     * example, -1 stays -1.
     */
    public void setCard_buffer_val(int cardBufferVal) {
        this.cardBufferVal = cardBufferVal;
    }

    public void setCard_buffer_w(byte cardBufferW) {
        this.cardBufferW = cardBufferW;
    }

    /**
     * The card type check pair is set by two separate calls, so changing only the value leaves the
     * flag at its previous setting, which is 0 by default.
     */
    public void setCard_type_check_val(byte cardTypeCheckVal) {
        this.cardTypeCheckVal = cardTypeCheckVal;
    }

    public void setCard_type_check_w(byte cardTypeCheckW) {
        this.cardTypeCheckW = cardTypeCheckW;
    }

    /**
     * Stores the caller's array reference, so later writes to that array show through getDrv_date.
     */
    public void setDrv_date(byte[] drvDate) {
        this.drvDate = drvDate;
    }

    public void setDrv_ver(byte[] drvVer) {
        this.drvVer = drvVer;
    }

    public void setF_card_RxThreshold_val(byte fCardRxThresholdVal) {
        this.fCardRxThresholdVal = fCardRxThresholdVal;
    }

    public void setF_card_RxThreshold_w(byte fCardRxThresholdW) {
        this.fCardRxThresholdW = fCardRxThresholdW;
    }

    public void setF_card_antenna_gain_val(byte fCardAntennaGainVal) {
        this.fCardAntennaGainVal = fCardAntennaGainVal;
    }

    public void setF_card_antenna_gain_w(byte fCardAntennaGainW) {
        this.fCardAntennaGainW = fCardAntennaGainW;
    }

    public void setF_modulate_val(byte fModulateVal) {
        this.fModulateVal = fModulateVal;
    }

    public void setF_modulate_w(byte fModulateW) {
        this.fModulateW = fModulateW;
    }

    /**
     * mConductVal is stored independently of mConductW, as with every other pair.
     */
    public void setM_conduct_val(byte mConductVal) {
        this.mConductVal = mConductVal;
    }

    public void setM_conduct_w(byte mConductW) {
        this.mConductW = mConductW;
    }

    /**
     * Replaces the reserved reference; passing null restores the initial state.
     */
    public void setReserved(byte[] reserved) {
        this.reserved = reserved;
    }

    /**
     * Accepts the full int range with no limit check, matching the int field.
     */
    public void setWait_retry_limit_val(int waitRetryLimitVal) {
        this.waitRetryLimitVal = waitRetryLimitVal;
    }

    /**
     * The byte flag is stored independently of the int value set by setWait_retry_limit_val.
     */
    public void setWait_retry_limit_w(byte waitRetryLimitW) {
        this.waitRetryLimitW = waitRetryLimitW;
    }

}
