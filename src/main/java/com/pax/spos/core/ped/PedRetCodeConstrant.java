package com.pax.spos.core.ped;

/**
 * ped返回值常量
 */

public class PedRetCodeConstrant {
    /**操作失败*/
    public static final int PED_FAIL					=-10100;
    /**PAN错误*/
    public static final int PED_ERR_PAN					=-10102;
    /**MAC错误*/
    public static final int PED_MAC_ERROR				=-10103;
    /**输入超时*/
    public static final int PED_TIMEOUT				    =-10104;
    /**用户取消*/
    public static final int PED_ESCAPE				    =-10105;
    /**操作失败*/
    public static final int PED_FAILURE				    =-10106;
    /**操作失败*/
    public static final int PED_ERROR				    =-10107;
    /**操作失败*/
    public static final int PED_DECLINED			    =-10108;
    /**密钥存在*/
    public static final int PED_KEY_EXIST	    		=-10109;
    /**密钥不存在*/
    public static final int PED_KEY_NOEXIST				=-10110;
    /**PINPAD错误*/
    public static final int PED_PINPAD      	        =-10111;
    /**参数错误*/
    public static final int PED_API_PARA                =-10112;
    /**用户取消*/
    public static final int PED_ABORT				    =-10101;
    /**PIN输入错误*/
    public static final int PED_PIN_ERROR   	        =-10130;
    /**用户取消*/
    public static final int PED_PIN_ESC			        =-10131;
    /**超时*/
    public static final int PED_PIN_TIMEOUT             =-10132;
    /**PIN block为空*/
    public static final int PED_PIN_NONE                =-10133;
}
