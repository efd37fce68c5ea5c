/*
 * Checked exception with no members of its own, declared by PrinterTemplate.getBitmap.
 */
package com.dorsaza.upos.sdk.exception;

public class SdkException extends Exception {
}
