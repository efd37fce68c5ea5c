package com.pax.spos.core.comm;

import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.comm.model.ModemCommParaEntity;
import com.pax.spos.core.comm.model.RS232Entity;

/**
 * Modem and RS232 operations that each return an int status. The receive methods also copy data
 * into a buffer the caller supplies.
 */
public interface CommInterface {


    /**
     * 解调器挂机函数
     */
    int ModemHandup() throws CoreException;

    /**
     * RS232关闭打开的串口函数；
     */
    int Rs232Close(byte bPort) throws CoreException;

    /**
     * RS232清空收发缓冲区
     */
    int Rs232Clr(byte bPort) throws CoreException;

    /**
     * @param rs232Entity
     * @throws CoreException
     */
    int Rs232Connect(RS232Entity rs232Entity) throws CoreException;

    /**
     * 从指定端口的输入缓冲区读取一段数据
     *
     * @param bPort
     * @param destLen
     * @param timeOut
     * @param recvBuff
     * @throws CoreException
     */
    int Rs232Recvs(byte bPort, int destLen, int timeOut, byte[] recvBuff) throws CoreException;

    /**
     * 将数据写入指定端口的输出缓冲区
     *
     * @param bPort
     * @param iOutLen
     * @param bDataArray
     * @throws CoreException
     */
    int Rs232Sends(byte bPort, int iOutLen, byte[] bDataArray) throws CoreException;

    /**
     * 拨号连接
     */
    int SyncConnect(ModemCommParaEntity commParaEntity, byte[] dialString, int timeOut, int dialLevel) throws CoreException;

    /**
     * 从modem接收数据
     *
     * @param length
     * @param timeOut
     * @param recvBuff
     * @throws CoreException
     */
    int SyncRecv(int length, int timeOut, byte[] recvBuff) throws CoreException;

    /**
     * 向调制解调器发送数据
     *
     * @param length
     * @param sendBuffer
     * @throws CoreException
     */
    int SyncSend(int length, byte[] sendBuffer) throws CoreException;

}
