/*
 * Drives a modem link through a CommManager that each instance owns. connect builds a dial string
 * from the DialParam and dials synchronously, send and recv move bytes, and close hangs up. Every
 * method returns the CommManager result code unchanged and lets CoreException propagate. The
 * channel id given at construction goes to the connect and recv calls but not to send.
 */
package com.pax.spos.comm.service;

import com.pax.spos.comm.model.dial.DialParam;
import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.comm.CommManager;
import com.pax.spos.core.comm.model.ModemCommParaEntity;

public class ModemService {
    private int channelId;
    private CommManager commManager = new CommManager();
    private DialParam dialParam;

    public ModemService(DialParam dialParam, int channelId) {
        this.dialParam = dialParam;
        this.channelId = channelId;
    }

    public int close() throws CoreException {
        return commManager.ModemHandup();
    }

    /**
     * Builds one dial string from up to three numbers. Each number set adds the optional outline
     * prefix, outDelayTime commas, then the number and ';'. Example: outline "9", delay 2, numbers
     * "123" and "456" give "9,,123;9,,456;", then "9,,123;9,,456.".
     */
    public int connect() throws CoreException {
        String dialString = "";
        for (int i = 0; i < 3; i++) {
            // Picks the number for this pass by index, so the numbers are appended in the order 1,
            // 2, 3.
            String phoneNum = i == 0 ? dialParam.getPhoneNum1() : i == 1 ? dialParam.getPhoneNum2() : dialParam.getPhoneNum3();
            // An empty slot adds nothing, not even the prefix or pauses. With no outline, delay 0
            // and only number 2 set to "456", the string is "456;" before the last character is
            // replaced.
            if (phoneNum == null || phoneNum.length() == 0) {
                continue;
            }
            if (dialParam.isNeedOutLine() == true) {
                dialString += dialParam.getOutLineNum();
            }
            for (int j = 0; j < dialParam.getOutDelayTime(); j++) {
                dialString += ",";
            }

            // Only the block whose index matches this pass can run, so each non-empty slot appends
            // its number exactly once.
            if ((i == 0) && (dialParam.getPhoneNum1() != null) && (dialParam.getPhoneNum1().length() > 0)) {
                dialString += dialParam.getPhoneNum1();
                dialString += ";";
            }

            if ((i == 1) && (dialParam.getPhoneNum2() != null) && (dialParam.getPhoneNum2().length() > 0)) {
                dialString += dialParam.getPhoneNum2();
                dialString += ";";
            }

            if ((i == 2) && (dialParam.getPhoneNum3() != null) && (dialParam.getPhoneNum3().length() > 0)) {
                dialString += dialParam.getPhoneNum3();
                dialString += ";";
            }
        }
        byte[] bDialString = dialString.getBytes();
        // If no number is set, the array is empty and this index throws.
        bDialString[bDialString.length - 1] = '.';    // 最后一个位用.替代
        // A new entity with its default settings is passed on each call; none of its fields come
        // from DialParam.
        ModemCommParaEntity modemParam = new ModemCommParaEntity();
        return commManager.SyncConnect(modemParam, bDialString, channelId, dialParam.getBaseDialPram().getDialLevel());
    }

    public int recv(int len, byte[] recvBuff) throws CoreException {
        return commManager.SyncRecv(len, channelId, recvBuff);
    }

    public int send(int len, byte[] bOutBuff) throws CoreException {
        return commManager.SyncSend(len, bOutBuff);
    }

}
