package com.pax.api.model;

/**
 * Modem dial parameters (ModemManager.modemDial), one byte each, with the meanings of
 * com.pax.spos.core.comm.model.ModemCommParaEntity: dp dial mode, chdt line check, dt1 and dt2
 * modem parameters, ht hang-up tone time, wt wait tone time, ssetup session setup, dtimes dial
 * times, timeout, asmode. Serialized in declaration order: 10 bytes.
 */
public class COMM_PARA {
    public byte dp;
    public byte chdt;
    public byte dt1;
    public byte dt2;
    public byte ht;
    public byte wt;
    public byte ssetup;
    public byte dtimes;
    public byte timeout;
    public byte asmode;

    public COMM_PARA() {
    }

    public byte[] serialToBuffer() {
        return new byte[]{dp, chdt, dt1, dt2, ht, wt, ssetup, dtimes, timeout, asmode};
    }

    public void serialFromBuffer(byte[] data) {
        dp = data[0];
        chdt = data[1];
        dt1 = data[2];
        dt2 = data[3];
        ht = data[4];
        wt = data[5];
        ssetup = data[6];
        dtimes = data[7];
        timeout = data[8];
        asmode = data[9];
    }
}
