/*
 * Renders a ticket by reading an XML template from the app's assets. Each top-level element,
 * together with the ticket, goes to the Enum_Receipter_Element handler matched by the element's
 * tag name. The tool is a lazily created singleton that keeps the Context from its first creation;
 * later calls to getInstance ignore their argument.
 */
package com.pax.spos.core.printer.utils;

import android.content.Context;

import com.pax.spos.core.printer.enumerate.Enum_Receipter_Element;
import com.pax.spos.core.printer.exception.PrintException;
import com.pax.spos.core.printer.model.PrintEntity;

import java.io.IOException;
import java.io.InputStream;

import lombok.SneakyThrows;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 打印机类
 */
public class ReceiptTool {
    private static final String TAG = ReceiptTool.class.getSimpleName();

    private static ReceiptTool instance = null;

    private Context context = null;

    private ReceiptTool(Context ctx) {
        this.context = ctx;
    }

    public static ReceiptTool getInstance(Context ctx) {
        // Not synchronized; the first Context passed is held in the static instance from then on.
        if (instance == null) {
            instance = new ReceiptTool(ctx);
        }
        return instance;
    }


    /**
     * 打印ticket串
     *
     * @param presetName 定义的xml模板
     * @param ticket     ticket实体
     */
    @SneakyThrows
    public <T extends PrintEntity> void PrintTicket(String presetName, T ticket) {
        InputStream is = null;

        try {
            is = context.getResources().getAssets().open(presetName);
            SAXReader reader = new SAXReader();
            reader.setEncoding("UTF-8");
            Document document = reader.read(is);
            Element Root = document.getRootElement();

            // Elements whose names have no handler make getElement return null and are skipped, so
            // unknown tags in a template print nothing.
            for (int i = 0; i < Root.elements().size(); i++) {
                Element tempEle = (Element) Root.elements().get(i);
                Enum_Receipter_Element temp = Enum_Receipter_Element.getElement(tempEle.getName());

                if (temp != null) {
                    temp.paserAction(tempEle, ticket);
                }
            }
        }
        catch (IOException e) {
            // A missing or unreadable asset and malformed XML both surface as the same printer
            // code, "#1001". @SneakyThrows lets this checked exception escape without a throws
            // clause.
            throw new PrintException("#1001");
        }
        catch (DocumentException e) {
            throw new PrintException("#1001");
        }

    }
}
