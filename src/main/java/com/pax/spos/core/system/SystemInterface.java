package com.pax.spos.core.system;

import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.base.exception.JniException;
import com.pax.spos.core.system.enumerate.SystemModuleEnum;

/**
 * System控制接口
 *
 */

public interface SystemInterface {
    /**
     * 读取终端SN号
     * @return 成功返回SN字符串  失败抛出对应的异常或者错误码
     * @throws CoreException Core层发生异常
     * @throws JniException Jni层发生异常
     */
    public String ReadSN() throws CoreException,JniException;

    /**
     * 获取键值
     * @param timeout 阻塞等待的时间
     * @return 成功返回键值  失败抛出对应的异常或者错误码
     * @throws CoreException Core层发生异常
     * @throws JniException Jni层发生异常
     */
    public byte getKey(int timeout) throws CoreException,JniException;

    /**
     * 打开rpc模块映射
     * @return 成功返回rpcHandle  失败抛出对应的异常或者错误码
     * @throws CoreException Core层发生异常
     * @throws JniException Jni层发生异常
     */
    public int OpenRpc() throws CoreException,JniException;

    /**
     * 关闭rpc模块映射
     * @return 成功返回0  失败抛出对应的异常或者错误码
     * @throws CoreException Core层发生异常
     * @throws JniException Jni层发生异常
     */
    public int CloseRpc() throws CoreException,JniException;

    /**
     * 根据模块名获取终端相关信息
     * @param  module 模块名
     * @return 成功返回对应条目的终端信息  失败抛出对应的异常或者错误码
     * @throws CoreException Core层发生异常
     * @throws JniException Jni层发生异常
     */
    public String  GetTermInfo(SystemModuleEnum module) throws CoreException,JniException;

    /**
     * 蜂鸣器
     * @param format 0=关闭 非0=打开
     * @param frequency 为频率
     * @throws CoreException Core层发生异常
     */
    public void Beep(byte format, int frequency) throws CoreException;

}
