/*
 * Checks that BmpFile turns packed 1-bit pixel rows into a valid BMP file. The test reads the
 * header fields back at their fixed offsets, compares the pixel rows byte for byte, then decodes
 * the file with BitmapFactory to confirm its size and the colour of the first two pixels.
 */
package com.dorsaza.upos.sdk.printer.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * 1-bit rows written as a BMP file.
 */
@RunWith(RobolectricTestRunner.class)
public class BmpFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void oneBitRowsAreWrittenAsBmp() throws Exception {
        // 10 x 2 pixels, rows padded to 4 bytes; a 0 bit is black: the top row starts with one black dot
        byte[] rows = {0x7F, -1, -1, -1, -1, -1, -1, -1};
        File file = folder.newFile("receipt.bmp");
        try (FileOutputStream out = new FileOutputStream(file)) {
            new BmpFile().writeTo(out, rows, 10, 2);
        }
        byte[] bmp = Files.readAllBytes(file.toPath());
        ByteBuffer header = ByteBuffer.wrap(bmp).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("BM", new String(bmp, 0, 2));
        // A file size of 70 is the 62-byte header (a 14-byte file header, a 40-byte info header
        // and two 4-byte palette entries) plus 2 rows of 4 bytes.
        assertEquals(70, header.getInt(2));
        assertEquals(62, header.getInt(10));
        assertEquals(10, header.getInt(18));
        assertEquals(2, header.getInt(22));
        // Offset 28 holds the bits-per-pixel field of the info header.
        assertEquals(1, header.getShort(28));
        // rows bottom-up
        assertArrayEquals(new byte[]{-1, -1, -1, -1, 0x7F, -1, -1, -1}, Arrays.copyOfRange(bmp, 62, 70));

        Bitmap decoded = BitmapFactory.decodeFile(file.getPath());
        assertEquals(10, decoded.getWidth());
        assertEquals(2, decoded.getHeight());
        // Pixel (0, 0) is in the top row, which the file stores last, so this also checks that the
        // decoder turns the bottom-up order back the right way up.
        assertEquals(Color.BLACK, decoded.getPixel(0, 0));
        assertEquals(Color.WHITE, decoded.getPixel(1, 0));
    }
}
