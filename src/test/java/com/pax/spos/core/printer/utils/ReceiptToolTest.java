/*
 * Prints a SaleTicket through ReceiptTool from a template read out of a test resource, then checks
 * the lines device.Printer records. A second test checks clone() on the ticket. withAsset packs
 * the resource into a temporary zip, opens it as an asset path and wraps the app context so its
 * Resources see that asset. setUp clears the printer and ReceiptTool's static instance, so
 * getInstance builds a new tool from the wrapped context in each test.
 */
package com.pax.spos.core.printer.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.pax.spos.core.printer.enumerate.Enum_Receipter_Element;
import com.pax.spos.core.printer.model.PrintEntity;

import org.dom4j.DocumentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import device.Printer;

/** The caller's template (test asset sale_receipt.xml) printed on the terminal's printer. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptToolTest {

    enum Kind { SALE }

    /**
     * Serializable; the copy test below checks that the items list survives clone().
     */
    static class Item implements Serializable {
        String name, price;

        Item(String name, String price) {
            this.name = name;
            this.price = price;
        }
    }

    /**
     * Template placeholders such as #{amount} are resolved against these fields by name.
     */
    static class SaleTicket extends PrintEntity {
        String merchant = "测试商户", amount = "20.50";
        Kind kind = Kind.SALE;
        ArrayList<Item> items = new ArrayList<>(Arrays.asList(new Item("咖啡", "12.00"), new Item("蛋糕", "8.50")));

        SaleTicket copy() {
            return (SaleTicket) clone();
        }
    }

    @Before
    public void setUp() {
        Printer.reset();
        // Without this, the instance from an earlier test would keep its old context and miss the
        // asset.
        ReflectionHelpers.setStaticField(ReceiptTool.class, "instance", null);
    }

    @Test
    public void printsATicketFromTheCallersTemplate() throws Exception {
        SaleTicket ticket = new SaleTicket();
        ticket.setTickName("签购单");
        ticket.setRePrint("true");
        ReceiptTool.getInstance(withAsset("sale_receipt.xml")).PrintTicket("sale_receipt.xml", ticket);

        // Each entry of items gives its own LL line in list order, and amount closes the receipt
        // as 合计 20.50.
        assertEquals(Arrays.asList("C 2/2 签购单", "L 2/2 ", "L 2/2 消费", "L 2/2 ", "rule - x1", "L 2/2 ",
                "LR 2/2 商户|测试商户", "L 2/2 ", "L 2/2 重打印", "L 2/2 ", "LL 2/2 咖啡|12.00", "L 2/2 ",
                "LL 2/2 蛋糕|8.50", "L 2/2 ", "L 1/1 合计 20.50", "L 1/1 "), Printer.printed);
        // A single line element can be parsed on its own against the same ticket, and 0 means it
        // was handled.
        assertEquals(0, Enum_Receipter_Element.line.paserAction(
                DocumentHelper.parseText("<line><cell>#{amount}</cell></line>").getRootElement(), ticket));
    }

    @Test
    public void copiesATicketWithItsFields() {
        SaleTicket ticket = new SaleTicket();
        ticket.setTickName("签购单");
        ticket.setRePrint("true");
        // copy() is a cast over clone(), so the inherited fields and the subclass's list must both
        // come through.
        SaleTicket copy = ticket.copy();
        assertEquals("签购单", copy.getTickName());
        assertEquals("true", copy.getRePrint());
        assertEquals("蛋糕", copy.items.get(1).name);
    }

    /** The app's context, its assets joined by the test's asset of that name. */
    private static Context withAsset(String name) throws Exception {
        // The zip is laid out like an APK, with the file under assets/, so AssetManager can open
        // it as an asset path.
        File apk = File.createTempFile("assets", ".zip");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
             InputStream in = ReceiptToolTest.class.getResourceAsStream("/assets/" + name)) {
            zip.putNextEntry(new ZipEntry("assets/" + name));
            in.transferTo(zip);
        }
        Context app = RuntimeEnvironment.getApplication();
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        Resources resources = new Resources(assets, app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration());
        // Only getResources is overridden, so the asset is reachable through
        // getResources().getAssets() but not through getAssets().
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }
}
