package com.pax.spos.comm.manager;

/**
 * A link contract in which isConnecting also covers the connected case, so isConnected implies
 * isConnecting. getChannelType returns a ChannelType code or null.
 */
public abstract class Channel {

    /**
     * Disable the channel.
     *
     * @throws CommException
     */
    public abstract void disable() throws CommException;

    /**
     * Enable the channel.
     *
     * @throws CommException
     */
    public abstract void enable() throws CommException;

    /**
     * Check the channel is connected or not.
     *
     * @return true is connected
     */
    public abstract boolean isConnected();

    /**
     * Check the channel whether is connected or connecting.
     *
     * @return true is connecting
     */
    public abstract boolean isConnecting();

    /**
     * Get channel type.
     *
     * @return channel type string
     */
    public abstract String getChannelType();
}
