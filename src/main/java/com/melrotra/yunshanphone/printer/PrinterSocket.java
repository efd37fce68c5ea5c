/*
 * Wraps one TCP connection to a network printer. connect opens a new Socket with a six-second
 * connect timeout, closing any previous socket first, and returns its success flag, which is also
 * stored in connected. send writes the string as GB2312 bytes; an IOException clears connected, so
 * PrintTask reconnects on its next call. close closes the socket and sets it to null.
 */
package com.melrotra.yunshanphone.printer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.charset.Charset;

public class PrinterSocket {
    public int port = 9100;
    public Socket socket;
    public boolean connected = false;
    public int readTimeout = 1000; //1秒
    public int connectTimeout = 6000; //6秒
    public String host = "";
    Placeholder lock = new Placeholder();
    public PrinterSocket(){

    }

    /**
     * If socket is already null, the exception is caught and logged, and connected is left as it
     * was.
     */
    public void close(){
        try {
            socket.close();
            socket = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean send(String string){
        try {
            // Characters that GB2312 cannot map are replaced with the charset's default
            // replacement bytes, so send still returns true.
            socket.getOutputStream().write(string.getBytes(Charset.forName("GB2312")));
            return true;
        } catch (IOException e) {
           e.printStackTrace();
           connected = false;
           return false;
        }
    }
    // 连接打印机 参数是地址host和端口号port
    public boolean connect(String host,int port){
        // When a connect attempt fails, the Socket object stays non-null but unconnected, so the
        // next call takes the else branch.
        if (socket == null) {
            try {
                System.out.print("连接" + host);
                SocketAddress socAddress = new InetSocketAddress(host, port);
                socket = new Socket();
                socket.connect(socAddress, connectTimeout);
                connected = true;
            } catch (SocketException e) {
                e.printStackTrace();
                connected = false;
            }catch(IOException e){
                e.printStackTrace();
                connected = false;
            }
            System.out.print("连接成功");
        }else{
            try {
                // If closing the old socket throws, no new connection is tried and connected
                // becomes false.
                socket.close();
                SocketAddress socAddress = new InetSocketAddress(host, port);
                socket = new Socket();
                socket.connect(socAddress, connectTimeout);
                connected = true;
            } catch (SocketException e) {
                    e.printStackTrace();
                    System.out.print("SocketException");
                connected = false;
            } catch(IOException e){
                    e.printStackTrace();
                    System.out.print("IOException");
                connected = false;
            }
        }
        return connected;
    }
}
