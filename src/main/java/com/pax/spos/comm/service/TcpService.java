/*
 * Implements ICommService over one TCP socket. connect opens a non-blocking SocketChannel, waits
 * on a Selector for the connection, and drains waiting bytes. It then switches to blocking mode
 * and keeps the socket's streams, which send and recv use. recv applies readTimeout as the socket
 * read timeout. disconnect clears the streams and the connected flag. Every failure is printed and
 * rethrown as a CommException with one error code per operation.
 */
package com.pax.spos.comm.service;

import android.content.Context;

import com.pax.spos.comm.manager.CommException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class TcpService implements ICommService {
    private String host;
    private int port;
    private int connectTimeout;
    private int readTimeout;
    /**
     * Scratch space for draining unread bytes in connect and reset; its contents are discarded,
     * and 1024 only bounds how much each read pulls.
     */
    private ByteBuffer readBuffer = ByteBuffer.allocate(1024);

    private SocketChannel socketChannel;
    private OutputStream outputStream;
    private InputStream inputStream;
    /**
     * Set only after a full connect and cleared by disconnect; getConnectStatus reads nothing
     * else.
     */
    private boolean connected;

    public TcpService(Context context, String ip, int port, int connectTimeout, int sendTimeout, int readTimeout) {
        this.host = ip;
        this.port = port;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public void connect() throws CommException {
        Selector selector = null;
        InetSocketAddress inetSocketAddress = null;
        SelectionKey selectionKey = null;
        try {
            inetSocketAddress = new InetSocketAddress(host, port);

            socketChannel = SocketChannel.open();
            socketChannel.configureBlocking(false);

            selector = Selector.open();
            selectionKey = socketChannel.register(selector, SelectionKey.OP_CONNECT);

            socketChannel.connect(inetSocketAddress);
            // select returns 0 when connectTimeout milliseconds pass with no ready key, and that
            // counts as a failed connect. A timeout of 0 makes select wait with no limit.
            if (selector.select(connectTimeout) == 0) {
                throw new IOException("No channel ready!");
            }
            if (!selectionKey.isConnectable()) {
                throw new IOException("Not connectable!");
            }
            if (!socketChannel.finishConnect()) {
                throw new IOException("Not connected!");
            }

            selectionKey.cancel();
            // drain any data already pending on the channel
            while (socketChannel.read(readBuffer) > 0) {
                // Clearing lets the next read fill the buffer from the start; the loop stops once
                // a read returns 0 or -1.
                readBuffer.clear();
            }
            // The socket's stream views used by send and recv need the channel in blocking mode.
            socketChannel.configureBlocking(true);
            outputStream = socketChannel.socket().getOutputStream();
            inputStream = socketChannel.socket().getInputStream();
            connected = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including an unresolved host or a timeout, maps to this one code. The
            // cause is only printed, and the channel opened for the attempt is closed.
            try {
                if (socketChannel != null)
                    socketChannel.close();
            } catch (IOException closeException) {
            }
            throw new CommException(CommException.COMM_ERR_CONNECT);
        } finally {
            // The selector serves only the connect, whether it succeeds or fails.
            try {
                if (selector != null)
                    selector.close();
            } catch (IOException closeException) {
            }
        }
    }

    @Override
    public void disconnect() throws CommException {
        try {
            if (socketChannel != null) {
                // Input and output are shut down before close. If any step throws, the finally
                // block still marks the service disconnected.
                socketChannel.socket().shutdownInput();
                socketChannel.socket().shutdownOutput();
                socketChannel.close();
                socketChannel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new CommException(CommException.COMM_ERR_DISCONNECT);
        } finally {
            inputStream = null;
            outputStream = null;
            connected = false;
        }
    }

    @Override
    public ConnectStatus getConnectStatus() {
        return (connected ? ConnectStatus.CONNECTED : ConnectStatus.DISCONNECTED);
    }

    @Override
    public byte[] recv(int length) throws CommException {
        byte tmpbuf[] = new byte[length];
        byte[] buf;
        int rdcnt = 0;
        int nbytes = 0;

        // A zero length returns an empty array without touching the socket.
        if (length == 0) {
            buf = new byte[rdcnt];
            return buf;
        }
        try {
            if (socketChannel != null) {
                // readTimeout is set on every call, so each blocking read waits at most that many
                // milliseconds, with 0 meaning no limit. A timeout surfaces as COMM_ERR_RECV.
                socketChannel.socket().setSoTimeout(readTimeout);
            }
            while (rdcnt < length) {
                nbytes = inputStream.read(tmpbuf, rdcnt, length - rdcnt);
                // End of stream before any byte counts as a reset. After some bytes the loop just
                // stops, and the length check below rejects the partial data.
                if (nbytes < 0) {
                    if (rdcnt <= 0) {
                        throw new IOException("Conntection reset");
                    } else {
                        break;
                    }
                }
                if (nbytes == 0) {
                    break;
                }
                rdcnt += nbytes;
            }
            buf = new byte[rdcnt];
            System.arraycopy(tmpbuf, 0, buf, 0, rdcnt);
            // Only an exact-length read succeeds: asking for 10 bytes and getting 4 before the
            // stream ends throws COMM_ERR_RECV.
            if (buf.length != length) {
                throw new CommException(CommException.COMM_ERR_RECV);
            }
            return buf;
        } catch (Exception e) {
            e.printStackTrace();
            throw new CommException(CommException.COMM_ERR_RECV);
        }
    }

    @Override
    public void reset() {
        try {
            // Repeats the drain from connect on the live channel and then restores blocking mode.
            // Any exception, including one from a call with no channel, is only printed.
            socketChannel.configureBlocking(false);
            while (socketChannel.read(readBuffer) > 0) {
                readBuffer.clear();
            }
            socketChannel.configureBlocking(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void send(byte[] buf) throws CommException {
        try {
            // Writes the whole array through the blocking stream. Before connect the stream is
            // null, and the call ends in COMM_ERR_SEND.
            outputStream.write(buf);
        } catch (Exception e) {
            e.printStackTrace();
            throw new CommException(CommException.COMM_ERR_SEND);
        }
    }
}
