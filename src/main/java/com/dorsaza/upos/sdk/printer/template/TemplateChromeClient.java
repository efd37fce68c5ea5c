package com.dorsaza.upos.sdk.printer.template;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Logs the template page's console output, so script errors in a template show in the log.
 */
class TemplateChromeClient extends WebChromeClient {

    final AbsPrinterTemplate owner;

    TemplateChromeClient(AbsPrinterTemplate owner) {
        this.owner = owner;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d(AbsPrinterTemplate.TAG, owner.getClass().getSimpleName() + " console: " + consoleMessage.message()
                + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        return true;
    }
}
