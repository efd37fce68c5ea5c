/*
 * Turns a rendered page bitmap into 1-bit print data. A single shared instance is configured by
 * AbsPrinterTemplate and started by PageSizeHandler, which runs RenderTask; its onPostExecute
 * calls convertBitmap. There, thresholdPixels maps each pixel to one byte holding 0 or 1, packBits
 * packs eight of these per byte, and decodeBmp wraps the packed rows in a BMP through BmpFile,
 * decodes it into the bitmap field for the listener, and re-reads the same bytes into a
 * column-banded array kept in bmpData. Because the fields are shared, each getBitmap call replaces
 * the webView, listener and print width set by the previous one.
 */
package com.dorsaza.upos.sdk.printer.template;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class BitmapConverter {
    /**
     * Monochrome result handed to the listener. release() recycles it when the next start() runs,
     * so a listener that keeps it longer must copy it.
     */
    Bitmap bitmap = null;
    /**
     * One byte per pixel holding 0 or 1, with each row padded to rowBits entries.
     */
    private byte[] pixelBits;
    private byte[] packedData;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Row length rounded up to a multiple of 32 bits, matching the 4-byte row padding of BMP.
     */
    private int rowBits;
    private int alignedWidth = 0;
    private int alignedHeight = 0;
    private byte[] bmpData;
    private static BitmapConverter instance = null;
    static final String TAG = "PrinterSample";

    OnBitmapListener listener;
    WebView webView;
    int printWidth = 0;

    int renderWidth;
    int renderHeight;

    /**
     * Little-endian: the byte at aIndex is the lowest. For example, bytes 7E 01 00 00 read as 382.
     */
    private int readInt32(byte[] aBuf, int aIndex) {
        int byte1 = aBuf[aIndex + 3] & 0xFF, byte2 = aBuf[aIndex + 2] & 0xFF, byte3 = aBuf[aIndex + 1] & 0xFF, byte4 = aBuf[aIndex] & 0xFF;
        return (byte1 << 24) | (byte2 << 16) | (byte3 << 8) | byte4;
    }

    /**
     * Lazily creates the one shared instance; it is synchronized so that concurrent first calls
     * get the same object.
     */
    public static synchronized BitmapConverter getInstance(){
        if (instance == null) {
            instance = new BitmapConverter();
        }

        return instance;
    }

    void convertBitmap(Bitmap inputBitmap) {
        bitmapWidth = inputBitmap.getWidth();
        bitmapHeight = inputBitmap.getHeight();

        // For example, width 382 gives (382+31)/32 = 12 words and 12*4*8 = 384 bits per row.
        // packedData then gets 48 bytes per row, the same rowSize that BmpFile computes for that
        // width.
        rowBits = (bitmapWidth + 31) / 32 * 4 * 8;
        pixelBits = new byte[rowBits * bitmapHeight];
        packedData = new byte[rowBits * bitmapHeight / 8];
        // The order matters: packBits reads pixelBits, and decodeBmp encodes packedData.
        thresholdPixels(inputBitmap, bitmapWidth, bitmapHeight);
        packBits();
        bmpData = decodeBmp(inputBitmap);
    }

    private void thresholdPixels(Bitmap bmp, int width, int height) {
        int pos = 0;
        try {
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // Gray=Red * 0.299 + Green * 0.587 + Blue * 0.114

                    int color = bmp.getPixel(j, i);
                    // For example, pure red (255,0,0) gives 76, which is below 150, so its bit is
                    // 0; white gives 255, so its bit is 1.
                    int gray = (int) ((Color.red(color) * 0.299f)
                            + (Color.green(color) * 0.587f) + (Color.blue(color) * 0.114f));
                    if (gray < 150) {
                        pixelBits[pos] = (byte) 0;
                    } else {
                        pixelBits[pos] = (byte) 1;
                    }
                    pos++;
                }
                // Padding columns are set to 1, the value used for gray of 150 or more.
                if (rowBits > width) {
                    for (int k = width; k < rowBits; k++) {
                        pixelBits[pos] = (byte) 1;
                        pos++;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private void invertBytes(byte[] aData) {
        for (int w = 0; w < aData.length; w++)
            aData[w] = (byte) ~aData[w];
    }

    // 将按行排列的点阵转换为每字节纵向8个点的排列
    private byte[] transposeBits(byte[] data, int width, int height) {
        // Width and height must be multiples of 8, and decodeBmp passes the aligned sizes. The
        // output is height/8 bands of width bytes, and bit (row & 7) of each byte is that column's
        // pixel in the band. For example, col 10, row 13 reads source byte 13*lineBytes+1 with
        // mask 0x20 and sets bit 5 of destination width+10.
        int lineBytes = width / 8;
        byte[] out = new byte[height * lineBytes];

        for (int col = 0; col < width; col++) {
            int srcByte = col / 8;
            for (int row = 0; row < height; row++) {
                int dst = row / 8 * width + col;
                // OR-ing is enough because a new array starts zeroed and each destination bit is
                // visited once.
                out[dst] |= (byte) (((data[row * lineBytes + srcByte] & (128 >>> (col & 7))) != 0) ? 1 << (row & 7) : 0);
            }
        }
        return out;
    }

    /**
     * Little-endian 16-bit read; for example, bytes 01 00 give 1.
     */
    private int readInt16(byte[] aBuf, int aIndex) {
        int tb1 = aBuf[aIndex + 1] & 0xFF, tb2 = aBuf[aIndex] & 0xFF;
        return (tb1 << 8) | tb2;
    }

    /**
     * Returns null if the data is not an uncompressed BMP of at most 1 bit per pixel. this.bitmap
     * is set by the decode before any of these checks, and on success alignedWidth and
     * alignedHeight hold the rounded sizes.
     */
    private byte[] decodeBmp(Bitmap bitmap) {
        byte[] imageData = null;
        int maxBitCount = 1;
        BmpFile bmpFile = new BmpFile();
        // packedData rows are stored top row first at rowBits/8 bytes each, which is the layout
        // BmpFile.writePixels expects.
        byte[] bmpBytes = bmpFile.encode(packedData, bitmap.getWidth(),
                bitmap.getHeight());
        InputStream inputStream = new ByteArrayInputStream(bmpBytes);

        int width = 0;
        int height = 0;
        if (bmpBytes != null) {
            Log.d(TAG, "gc fillByte");
            System.gc();
        }

        if (bmpFile != null) {
            Log.d(TAG, "gc bmpFile");
            System.gc();
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inScaled = true;

        this.bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
        try{
            // ByteArrayInputStream.reset returns to its mark, which is position 0 when no mark was
            // set.
            inputStream.reset();// decoding has read the stream; read the header from its start

            byte[] buf = new byte[BmpFile.FILE_HEADER_SIZE];
            inputStream.read(buf, 0, BmpFile.FILE_HEADER_SIZE);
            if (!(new String(buf, 0, 2, "GBK")).equals("BM")) {// 标志是否为bmp图片
                System.gc();
                return imageData;
            } else {
                int i = 0;
                // Offsets into the 40-byte info header: 4 is width, 8 is height, 14 is bits per
                // pixel and 16 is compression.
                buf = new byte[BmpFile.INFO_HEADER_SIZE];
                inputStream.read(buf, 0, BmpFile.INFO_HEADER_SIZE);
                width = readInt32(buf, 4);// 读宽度
                height = readInt32(buf, 8);// 读高度
                alignedWidth = ((width + 7) / 8) * 8;// 设置为8的倍数
                alignedHeight = ((height + 7) / 8) * 8;// 设置为8的倍数

                i = readInt32(buf, 16);// 0 = uncompressed, 或者其它压缩
                if (i != 0) // 不同与0,说明是压缩过的
                {
                    System.gc();
                    return imageData;
                }
                i = readInt16(buf, 14);// 每像素几bit
                if (i > maxBitCount) {// 只求标准单色
                    System.gc();
                    return imageData;
                }
                // lineSize is the padded BMP row as stored in the stream, and alignLineSize is the
                // part that is kept. For width 382 both are 48; for width 10, lineSize is 4 and
                // alignLineSize is 2, so the row padding is dropped.
                int lineSize = (width * i + 31) / 32 * 4;
                int alignLineSize = alignedWidth / 8;
                // imageData holds alignedHeight rows, so rows beyond height keep the fill value;
                // for example, height 100 gives 4800 image bytes inside a 4992-byte buffer.
                int alignImageSize = alignLineSize * height;
                imageData = new byte[alignedHeight * alignLineSize];

                byte[] tempBuf = new byte[lineSize];
                inputStream.read(imageData, 0, 8);// 先读取颜色表,来确定是0代表黑还是1代表黑
                // Only the first color-table byte is tested; any value other than 0xFF sets
                // invertBuf.
                boolean invertBuf = !(imageData[0] == (byte) 0xFF);

                Arrays.fill(imageData, (byte) ~imageData[0]);// 用另一个值初始化图片buffer
                for (i = 0; i < height; i++) {
                    inputStream.read(tempBuf, 0, lineSize);// 一次读取一行
                    // BMP rows arrive bottom row first, so stream row i lands at row height-1-i.
                    // For example, with height 100 the first row read goes to offset 4800-48 =
                    // 4752.
                    System.arraycopy(tempBuf, 0, imageData, alignImageSize
                            - (i + 1) * alignLineSize, alignLineSize);
                }
                if (invertBuf) {
                    invertBytes(imageData);
                }

                // Transposition runs after the optional inversion, so every byte, padding rows
                // included, is already in its final polarity.
                imageData = transposeBits(imageData, alignedWidth,
                        alignedHeight);
                inputStream.close();
                Log.d(TAG, "gc buildBitmapData");
                System.gc();
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "imageData:" + imageData);

        return imageData;
    }

    private void packBits() {
        int end = pixelBits.length;
        // pixelBits.length is a multiple of 32, so i+7 stays in bounds. The first bit becomes the
        // most significant; for example, 0,1,1,1,1,1,1,1 packs to 0x7F.
        for (int i = 0, idx = 0; i < end; i += 8, idx++) {
            byte b = pixelBits[i];
            for (int j = 1; j <= 7; j++) {
                b = (byte) ((b << 1) | (pixelBits[i + j]));
            }
            packedData[idx] = b;
        }
    }

    /**
     * Skips null or already recycled bitmaps, so it can be called more than once on the same
     * reference.
     */
    final void recycleBitmap(Bitmap bitmap) {

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        Log.d(TAG, "gc recycle bitmap");
        System.gc();
    }

    /**
     * Drops all output of the previous conversion before the next render starts.
     */
    private void release() {
        recycleBitmap(bitmap);

        if (bmpData != null) {
            bmpData = null;
        }

        if (packedData != null) {
            packedData = null;
        }

        if (pixelBits != null) {
            pixelBits = null;
        }

        Log.d(TAG, "gc release");
        System.gc();
    }

    /**
     * Alternative to thresholdPixels. It computes a mean gray, tries every threshold between the
     * average of the pixels below that mean and the average of the rest, and keeps the threshold
     * with the largest between-class variance. It then writes bits into pixelBits column by
     * column, without row padding.
     */
    private void otsuThreshold(Bitmap img) {
        int width = img.getWidth();
        int height = img.getHeight();
        int total = width * height;
        int[][] pixels = new int[width][height];
        int pos = 0;

        int index = 0;
        // 取RGB
        int red = 0;
        int green = 0;
        int blue = 0;
        int gray;

        int threshold;

        int[] pixelsArray = new int[width * height];
        img.getPixels(pixelsArray, 0, width, 0, 0, width, height);

        int average = 0;// 整个图像所有像素的灰度平均值
        for (int i = 1; i < width; i++)
            for (int q = 1; q < height; q++) {
                index = q * width + i;
                red = Color.red(pixelsArray[index]);
                green = Color.green(pixelsArray[index]);
                blue = Color.blue(pixelsArray[index]);
                gray = (int) (0.30 * red + 0.59 * green + 0.11 * blue);
                pixels[i][q] = (gray << 16) + (gray << 8) + gray;// 灰度化
                average += gray;
            }

        average = average / total;
        int countBelow = 0;
        int sumBelow = 0;
        float maxVarValue; // 存储最大方差值
        int upperAverage = 0;

        int countAbove = 0;
        int sumAbove = 0;
        int lowerAverage = 0;
        for (int m = 0; m < width; m++)
            for (int n = 0; n < height; n++) {
                if ((pixels[m][n] & 0xFF) < average) {
                    sumBelow += pixels[m][n] & 0xFF;
                    countBelow++;
                } else {
                    sumAbove += pixels[m][n] & 0xFF; // 所有大于均值的象素灰度值之和
                    countAbove++; // 所有大于均值的象素个数
                }
            }
        upperAverage = sumAbove / countAbove; // 象素灰度值大于整个图像平均灰度值的平均灰度值
        lowerAverage = sumBelow / countBelow; // 象素灰度值小于整个图像平均灰度值的平均灰度值
        // One entry per candidate threshold from lowerAverage to upperAverage inclusive; for
        // example, averages 60 and 200 give 141 entries.
        float[] variances = new float[upperAverage - lowerAverage + 1]; // 存储所谓的方差值
        int i = 0;
        for (threshold = lowerAverage; threshold < upperAverage + 1; threshold++) // 遍历所有阈值
        {
            // 重置
            countBelow = 0;
            sumBelow = 0;
            countAbove = 0;
            sumAbove = 0;
            for (int m = 0; m < width; m++)
                for (int n = 0; n < height; n++) {
                    if ((pixels[m][n] & 0xFF) < (threshold + 1)) {
                        sumBelow += pixels[m][n] & 0xFF; // 所有小于阈值的象素灰度值之和
                        countBelow++; // 所有小于阈值的象素个数
                    } else {
                        sumAbove += pixels[m][n] & 0xFF; // 所有大于阈值的象素灰度值之和
                        countAbove++; // 所有大于阈值的象素个数
                    }
                }
            int averageAbove = sumAbove / countAbove; // 大于阈值的象素的平均灰度值
            int averageBelow = sumBelow / countBelow; // 小于阈值的象素的平均灰度值
            // Otsu阈值算法的核心部分
            variances[i] = (averageAbove - average)
                    * ((float) countAbove / total * (averageAbove - average))
                    + (float) countBelow / total
                    * (averageBelow - average)
                    * (averageBelow - average);
            i += 1;
        }
        maxVarValue = variances[0];
        int maxVarIndex = 0; // 最大方差值的下标
        for (int d = 1; d < upperAverage - lowerAverage + 1; d++) {
            if (maxVarValue < variances[d]) {
                maxVarValue = variances[d];
                maxVarIndex = d;
            }
        }
        threshold = maxVarIndex + lowerAverage; // 最终要求的阈值

        for (int m = 0; m < width; m++)
            for (int n = 0; n < height; n++) {
                if ((pixels[m][n] & 0xFF) < threshold) {
                    pixelBits[pos] = (byte) 0;
                } else {
                    pixelBits[pos] = (byte) 1;
                }
                pos++;
            }
    }

    /**
     * Target width in dots; RenderTask scales the captured page to this width.
     */
    public void setPrintWidth(int printWidth) {
        this.printWidth = printWidth;
    }

    /**
     * Capture size in pixels, set by PageSizeHandler just before start().
     */
    public void setRenderSize(int width, int height) {
        this.renderWidth = width;
        this.renderHeight = height;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setListener(OnBitmapListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called on the UI thread, because RenderTask is an AsyncTask whose onPostExecute
     * delivers the result to the listener.
     */
    public void start() {
        release();
        // render the page asynchronously
        new RenderTask(this).execute();
    }
}
