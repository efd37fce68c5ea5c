/*
 * Factory that returns a PayHandler instance of the requested class.
 */
package com.melrotra.yunshanphone.billtoparty;

public abstract class PayHandlerProvider {

    abstract public <T extends PayHandler> T createHandler(Class<T> cs);

}
