/*
 * Holds the contactless reader settings as one flat record and turns it into and out of the
 * 70-byte little-endian block the reader takes. serialToBuffer and serialFromBuffer walk the
 * fields in the same order, so a record written by one reads back equal through the other. A field
 * added, moved or resized must change both methods and the size 70 together.
 */
package com.pax.api.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Contactless reader parameters (PiccManager.piccSetup), the settings of
 * com.pax.spos.core.card.model.PiccParaEntity: each setting is a _w (write/read) byte and its
 * _val; wait_retry_limit_val and card_buffer_val are ints, the other values bytes. Little-endian,
 * declaration order, no padding: 70 bytes.
 */
public class PICC_PARA {
    public byte a_modulate_w;
    public byte a_modulate_val;
    public byte f_modulate_w;
    public byte f_modulate_val;
    public byte b_modulate_w;
    public byte b_modulate_val;
    public byte wait_retry_limit_w;
    /**
     * The int follows its single _w byte directly, so it sits unaligned at offsets 7 to 10: a
     * value of 3 goes out as 03 00 00 00 right after wait_retry_limit_w.
     */
    public int wait_retry_limit_val;
    public byte card_buffer_w;
    /**
     * Also unaligned, at offsets 12 to 15, after card_buffer_w at offset 11.
     */
    public int card_buffer_val;
    public byte m_conduct_w;
    public byte m_conduct_val;
    public byte a_conduct_w;
    public byte a_conduct_val;
    public byte card_type_check_w;
    public byte card_type_check_val;
    public byte f_card_antenna_gain_w;
    public byte f_card_antenna_gain_val;
    public byte b_card_antenna_gain_w;
    public byte b_card_antenna_gain_val;
    public byte a_card_antenna_gain_w;
    public byte a_card_antenna_gain_val;
    public byte card_RxThreshold_w;
    public byte card_RxThreshold_val;
    public byte f_card_RxThreshold_w;
    public byte f_card_RxThreshold_val;
    public byte a_card_RxThreshold_w;
    public byte a_card_RxThreshold_val;
    /**
     * The three arrays take bytes 34 to 69. Each must keep at least its declared length, because
     * both methods copy a fixed count from or into it; a shorter array makes the ByteBuffer call
     * throw IndexOutOfBoundsException.
     */
    public byte[] reserved = new byte[16];
    public byte[] drv_ver = new byte[8];
    public byte[] drv_date = new byte[12];

    public PICC_PARA() {
    }

    public byte[] serialToBuffer() {
        // The size is 26 single bytes, 2 ints of 4 bytes and 36 array bytes: 26 + 8 + 36 = 70. The
        // puts fill every byte, so the whole backing array is returned.
        ByteBuffer buffer = ByteBuffer.allocate(70).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(a_modulate_w);
        buffer.put(a_modulate_val);
        buffer.put(f_modulate_w);
        buffer.put(f_modulate_val);
        buffer.put(b_modulate_w);
        buffer.put(b_modulate_val);
        buffer.put(wait_retry_limit_w);
        buffer.putInt(wait_retry_limit_val);
        buffer.put(card_buffer_w);
        buffer.putInt(card_buffer_val);
        buffer.put(m_conduct_w);
        buffer.put(m_conduct_val);
        buffer.put(a_conduct_w);
        buffer.put(a_conduct_val);
        buffer.put(card_type_check_w);
        buffer.put(card_type_check_val);
        buffer.put(f_card_antenna_gain_w);
        buffer.put(f_card_antenna_gain_val);
        buffer.put(b_card_antenna_gain_w);
        buffer.put(b_card_antenna_gain_val);
        buffer.put(a_card_antenna_gain_w);
        buffer.put(a_card_antenna_gain_val);
        buffer.put(card_RxThreshold_w);
        buffer.put(card_RxThreshold_val);
        buffer.put(f_card_RxThreshold_w);
        buffer.put(f_card_RxThreshold_val);
        buffer.put(a_card_RxThreshold_w);
        buffer.put(a_card_RxThreshold_val);
        buffer.put(reserved, 0, 16);
        buffer.put(drv_ver, 0, 8);
        buffer.put(drv_date, 0, 12);
        return buffer.array();
    }

    public void serialFromBuffer(byte[] data) {
        // data must hold at least 70 bytes, or a read throws BufferUnderflowException after the
        // fields before it have already changed. Bytes past 70 are ignored, and the existing
        // arrays are filled in place rather than replaced.
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        a_modulate_w = buffer.get();
        a_modulate_val = buffer.get();
        f_modulate_w = buffer.get();
        f_modulate_val = buffer.get();
        b_modulate_w = buffer.get();
        b_modulate_val = buffer.get();
        wait_retry_limit_w = buffer.get();
        wait_retry_limit_val = buffer.getInt();
        card_buffer_w = buffer.get();
        card_buffer_val = buffer.getInt();
        m_conduct_w = buffer.get();
        m_conduct_val = buffer.get();
        a_conduct_w = buffer.get();
        a_conduct_val = buffer.get();
        card_type_check_w = buffer.get();
        card_type_check_val = buffer.get();
        f_card_antenna_gain_w = buffer.get();
        f_card_antenna_gain_val = buffer.get();
        b_card_antenna_gain_w = buffer.get();
        b_card_antenna_gain_val = buffer.get();
        a_card_antenna_gain_w = buffer.get();
        a_card_antenna_gain_val = buffer.get();
        card_RxThreshold_w = buffer.get();
        card_RxThreshold_val = buffer.get();
        f_card_RxThreshold_w = buffer.get();
        f_card_RxThreshold_val = buffer.get();
        a_card_RxThreshold_w = buffer.get();
        a_card_RxThreshold_val = buffer.get();
        buffer.get(reserved, 0, 16);
        buffer.get(drv_ver, 0, 8);
        buffer.get(drv_date, 0, 12);
    }
}
