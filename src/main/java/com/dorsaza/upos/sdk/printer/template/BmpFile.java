/*
 * Builds a BMP file from 1-bit pixel rows. setImage stores the rows and derives rowSize and
 * fileSize. The header writers then emit the 14-byte file header and the 40-byte info header plus
 * color table, and writePixels emits the rows. encode writes into a byte array and writeTo into a
 * file stream, and the two overloads of each writer emit identical bytes. All multi-byte fields
 * are written little-endian through toBytes16 and toBytes32.
 */
package com.dorsaza.upos.sdk.printer.template;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class BmpFile {
    private byte[] signature = new byte[] { 'B', 'M' };// bmp标识符
    private int fileSize = 0; // BMP文件的长度(byte)
    private int reserved1 = 0; // 保留部分，不考虑
    private int reserved2 = 0; // 保留部分，不考虑
    private int pixelOffset = 62; // 实际信息开始的位置
    private int infoSize = INFO_HEADER_SIZE; // 信息头所需的字节数
    private int width = 0; // 图像的宽度
    private int height = 0; // 图像的高度
    private int planes = 1; // 位平面数，必须是1
    private int bitCount = 1; // 每个像素所需的位数
    private int compression = 0; // 压缩说明
    private int imageSize = 0; // 用字节数表示的图像大小
    private int xPixelsPerMeter = 0; // 水平分辨率
    private int yPixelsPerMeter = 0; // 垂直分辨率
    private int colorsUsed = 2; // 位图使用的颜色
    private int colorsImportant = 2; // 重要颜色的数量
    private byte[] colorTable = new byte[] { 0, 0, 0, -1, -1, -1, -1, -1 };// 颜色表

    static final int FILE_HEADER_SIZE = 14;
    static final int INFO_HEADER_SIZE = 40;

    private byte[] pixels;
    /**
     * Bytes per row, padded to a multiple of 4; set by setImage.
     */
    int rowSize = 0;

    private void writeFileHeader(ByteArrayOutputStream stream) {
        try {
            stream.write(signature);
            stream.write(toBytes32(fileSize));
            stream.write(toBytes16(reserved1));
            stream.write(toBytes16(reserved2));
            stream.write(toBytes32(pixelOffset));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeFileHeader(FileOutputStream stream) {
        try {
            stream.write(signature);
            stream.write(toBytes32(fileSize));
            stream.write(toBytes16(reserved1));
            stream.write(toBytes16(reserved2));
            stream.write(toBytes32(pixelOffset));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, 0x0136 becomes {0x36, 0x01}; bits above 16 are dropped.
     */
    private byte[] toBytes16(int i) {
        byte[] bRet = new byte[2];
        bRet[0] = (byte) (i & 0xFF);
        bRet[1] = (byte) ((i >> 8) & 0xFF);
        return bRet;
    }

    private void writeInfoHeader(ByteArrayOutputStream stream) {
        try {
            stream.write(toBytes32(infoSize));
            stream.write(toBytes32(width));
            stream.write(toBytes32(height));
            stream.write(toBytes16(planes));
            stream.write(toBytes16(bitCount));
            stream.write(toBytes32(compression));
            stream.write(toBytes32(imageSize));
            stream.write(toBytes32(xPixelsPerMeter));
            stream.write(toBytes32(yPixelsPerMeter));
            stream.write(toBytes32(colorsUsed));
            stream.write(toBytes32(colorsImportant));
            stream.write(colorTable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeInfoHeader(FileOutputStream stream) {
        try {
            stream.write(toBytes32(infoSize));
            stream.write(toBytes32(width));
            stream.write(toBytes32(height));
            stream.write(toBytes16(planes));
            stream.write(toBytes16(bitCount));
            stream.write(toBytes32(compression));
            stream.write(toBytes32(imageSize));
            stream.write(toBytes32(xPixelsPerMeter));
            stream.write(toBytes32(yPixelsPerMeter));
            stream.write(toBytes32(colorsUsed));
            stream.write(toBytes32(colorsImportant));
            stream.write(colorTable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes rows from last to first, because BMP stores the bottom row first. pixels must hold
     * rowSize*height bytes, top row first; for example, height 3 writes rows 2, 1 and 0. An index
     * out of range is caught and logged, which leaves the output truncated.
     */
    private void writePixels(ByteArrayOutputStream stream) {
        try {
            for (int i = height; i > 0; i--) {
                for (int j = (i - 1) * rowSize; j < (i - 1) * rowSize + rowSize; j++) {
                    stream.write(pixels[j] & 0xff);
                }
            }
        } catch (Exception e) {
            Log.e("BMPFile", e.toString());
        }
    }

    private void writePixels(FileOutputStream stream) {
        try {
            for (int i = height; i > 0; i--) {
                for (int j = (i - 1) * rowSize; j < (i - 1) * rowSize
                        + rowSize; j++) {

                    stream.write(pixels[j] & 0xff);// 调节正负
                }
            }
        } catch (Exception e) {
            Log.e("BMPFile", e.toString());
        }
    }

    private void writeBmp(FileOutputStream stream, byte[] data, int width,
                          int height) {
        try {
            setImage(data, width, height);
            writeFileHeader(stream);
            writeInfoHeader(stream);
            writePixels(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, width 382 and height 100 give rowSize 48 and fileSize 48*100+62 = 4862.
     */
    private boolean setImage(byte[] data, int width, int height) {
        this.pixels = data;
        // 62 = 文件头 + 信息头 + 颜色表
        this.fileSize = (((width * bitCount) + 31) / 32 * 4) * height + pixelOffset;
        this.width = width;
        this.height = height;
        this.rowSize = ((width * bitCount) + 31) / 32 * 4;
        return true;
    }

    /**
     * For example, 4862 (0x12FE) becomes {0xFE, 0x12, 0, 0}.
     */
    private byte[] toBytes32(int i) {
        byte[] bRet = new byte[4];
        bRet[0] = (byte) (i & 0xFF);
        bRet[1] = (byte) ((i >> 8) & 0xFF);
        bRet[2] = (byte) ((i >> 16) & 0xFF);
        bRet[3] = (byte) ((i >> 24) & 0xFF);
        return bRet;
    }

    /**
     * Writes the same byte layout as encode to the given stream; the caller keeps ownership of the
     * stream and closes it.
     */
    public void writeTo(FileOutputStream stream, byte[] data, int width,
                        int height) {
        try {
            writeBmp(stream, data, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The initial capacity is the pixel bytes plus 64, which covers the 62 header bytes. The
     * method returns null only if the stream was never created; errors inside the writers are
     * caught there and give a shorter array.
     */
    public byte[] encode(byte[] data, int width, int height) {
        ByteArrayOutputStream bitmapStream = null;
        try {
            setImage(data, width, height);
            bitmapStream = new ByteArrayOutputStream(
                    rowSize * this.height + 64);
            writeFileHeader(bitmapStream);
            writeInfoHeader(bitmapStream);
            writePixels(bitmapStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapStream != null ? bitmapStream.toByteArray() : null;
    }
}
