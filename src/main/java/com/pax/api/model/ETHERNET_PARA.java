package com.pax.api.model;

import java.nio.ByteBuffer;

/**
 * Static ethernet settings (EthernetManager.ethSet), as dotted addresses. Each is serialized as a
 * 16-byte NUL-padded ASCII field, in declaration order: 64 bytes. A null address goes out empty.
 */
public class ETHERNET_PARA {
    public String host_ip;
    public String host_mask;
    public String gw_ip;
    public String dns_ip1;

    public ETHERNET_PARA() {
    }

    private static void putAddr(ByteBuffer buffer, String addr) {
        byte[] field = new byte[16];
        if (addr != null) {
            byte[] bytes = addr.getBytes();
            // The last byte stays 0, so the field is always NUL-terminated.
            System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, 15));
        }
        buffer.put(field);
    }

    private static String getAddr(ByteBuffer buffer) {
        byte[] field = new byte[16];
        buffer.get(field);
        int len = 0;
        while (len < 16 && field[len] != 0) {
            len++;
        }
        return new String(field, 0, len);
    }

    public byte[] serialToBuffer() {
        ByteBuffer buffer = ByteBuffer.allocate(64);
        putAddr(buffer, host_ip);
        putAddr(buffer, host_mask);
        putAddr(buffer, gw_ip);
        putAddr(buffer, dns_ip1);
        return buffer.array();
    }

    public void serialFromBuffer(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        host_ip = getAddr(buffer);
        host_mask = getAddr(buffer);
        gw_ip = getAddr(buffer);
        dns_ip1 = getAddr(buffer);
    }
}
