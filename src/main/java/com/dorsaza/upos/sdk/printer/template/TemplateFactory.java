/*
 * Maps a TemplateClass to a new JS or native template bound to the given context; a value that
 * matches neither case returns null.
 */
package com.dorsaza.upos.sdk.printer.template;

import android.content.Context;

import com.dorsaza.upos.sdk.TemplateSource;

public class TemplateFactory implements TemplateSource {
    public static PrinterTemplate createTemplate(TemplateClass templateClass,  Context context){
        AbsPrinterTemplate template = null;

        switch (templateClass) {
            case JS:
                template = new JsPrinterTemplate(context);
                break;
            case NATIVE:
                template = new NativePrinterTemplate(context);
                break;
        }
        return template;
    }
}
