/*
 * Holds one decoded scan, its content and its symbology format, both starting as empty strings;
 * the setters ignore null, so neither getter returns null.
 */
package com.pax.api.scanner;

public class ScanResult {

    private String content; //扫描到的数据
    private String format; //扫描数据中的码制

    public ScanResult() {
        this.format = "";
        this.content = "";
    }

    public String getContent() {
        return content;
    }

    public String getFormat() {
        return format;
    }

    public void setContent(String content) {
        if (null != content) {
            this.content = content;
        }
    }

    public void setFormat(String format) {
        if (null != format) {
            this.format = format;
        }
    }

}
