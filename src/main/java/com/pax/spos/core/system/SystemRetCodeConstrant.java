package com.pax.spos.core.system;

/**
 * 4.终端设备信息管理  系统错误码
 */
public class SystemRetCodeConstrant {
    //基准错误(系统基准错误码)
    public static final int SYS_ERR_BASE = -10400;
    //处理失败
    public static final int SYS_ERR_FAIL = SYS_ERR_BASE-1;
    //参数不对或超过参数范围
    public static final int SYS_ERR_PARAERR= SYS_ERR_BASE-2;
    //未调用系统上电接口，上电打印机模块
    public static final int SYS_ERR_NO_FIRST=SYS_ERR_BASE-3;
}
