/*
 * Holds one static lookup table that maps negative native return codes to short Chinese error
 * messages, filled once when the class is initialised.
 */
package com.pax.spos.core.base;

import java.util.HashMap;
import java.util.Map;

public class JniRetCodeManager {
    /**
     * Built with double-brace initialisation: an anonymous HashMap subclass whose instance
     * initialiser runs every put below when the class loads. The field is public, static and
     * non-final, so all callers share one table that any of them can modify or replace. get on a
     * code not put here returns null, so code that formats a message must handle that case.
     */
    public static Map<Integer, String> retCodeMap = new HashMap<Integer, String>() {{
        // Codes -10201 through -10234 describe card-reader and contactless-card failures; the
        // series skips some values, for example -10216 and -10230, which therefore have no
        // message.
        put(-10201, "解析通道文件失败");
        put(-10202, "入参为空");
        put(-10203, "参数错误");
        put(-10204, "协议错误");
        put(-10205, "没刷卡或者没有插入IC或者未搜寻到卡片(感应区内无指定类型的卡片)");
        put(-10206, "读卡错误");
        put(-10207, "关闭失败");
        put(-10208, "卡拔出(对于SAM卡座,如无SAM卡或未插好,则会返回0X33错误代码)");
        put(-10209, "通道号错误");
        put(-10210, "通信超时");
        put(-10211, "奇偶错误");
        put(-10212, "选择通道错误");
        put(-10213, "没有复位卡片");
        // Carries the same text as -10204, so the message alone does not tell which of the two
        // codes was returned.
        put(-10214, "协议错误");
        put(-10215, "发送数据太长");
        put(-10217, "无卡插入");
        put(-10218, "非接打开失败");
        put(-10219, "探测失败");
        put(-10220, "向卡片发送APDU格式的数据失败");
        put(-10221, "非接移除失败");
        put(-10222, "M1授权失败");
        put(-10223, "读取M1卡指定块的内容失败");
        put(-10224, "对M1卡的指定数据块操作失败");
        put(-10225, "读取真正的全局区变量失败");
        put(-10226, "写取真正的全局区变量失败");
        put(-10227, "用户按取消键退出");
        put(-10228, "初始化卡片失败");
        put(-10229, "卡片处理错误");
        put(-10231, "卡片未激活");
        put(-10232, "模块未开启");
        put(-10233, "初始化射频卡接口芯片为FeliCa调制编码错误");
        put(-10234, "写入M1卡指定块的内容失败");
        // Codes -10500 through -10529 cover the EMV kernel; -10525 to -10527 share one text.
        put(-10500, "未处理的EMVII错误");
        put(-10501, "EMV参数错误");
        put(-10502, "初始化EMV内核失败");
        put(-10503, "操作EMV公钥或参数文件失败");
        put(-10504, "内部缓存区溢出");
        put(-10505, "数据太多");
        put(-10506, "数据格式错误");
        put(-10507, "添加AID列表失败");
        put(-10508, "IC卡复位失败");
        put(-10509, "IC卡命令失败");
        put(-10510, "IC卡已锁");
        put(-10511, "没有终端支持的EMV应用");
        put(-10512, "应用已锁");
        put(-10513, "卡片数据格式错误");
        put(-10514, "选择下一个ICC应用错误");
        put(-10515, "IC卡返回码错误");
        put(-10516, "校验和错误\t");
        put(-10517, "没有找到指定的标签或无数据");
        put(-10518, "没有对应的CAPK信息");
        put(-10519, "CVM条件不符，退出持卡人认证");
        put(-10520, "PIN已锁");
        put(-10521, "交易拒绝");
        put(-10522, "服务不接受");
        put(-10523, "ICC复位错误");
        put(-10524, "回调参数有误");
        put(-10525, "回调数据有误");
        put(-10526, "回调数据有误");
        put(-10527, "回调数据有误");
        put(-10528, "不支持纯电子现金卡");
        put(-10529, "读IC卡错误");
        // This group is written in descending order from -10616 to -10601; the order of put calls
        // has no effect on the resulting HashMap, since no key in this table is put twice.
        put(-10616, "不支持该卡");
        put(-10615, "未找到公钥文件");
        put(-10614, "参数错误");
        put(-10613, "IC卡复位失败");
        put(-10612, "IC卡命令失败");
        put(-10611, "数据错误");
        put(-10610, "无终端支持的应用");
        put(-10609, "初始化失败");
        put(-10608, "其他界面进行交易");
        put(-10607, "非UPCASH的卡");
        put(-10606, "卡已锁");
        put(-10605, "应用已锁");
        put(-10604, "余额不足");
        put(-10603, "超过脱机限额");
        put(-10602, "交易拒绝");
        put(-10601, "交易失败");
        //security
        put(-10133, "没有输入密码");
        put(-10132, "密码输入超时");
        put(-10131, " 退出输入密码");
        put(-10130, " 密码输入错误");
        put(-10112, "调用API传参错误");
        put(-10111, "密码键盘类型错误");
        put(-10110, "密钥不存在");
        put(-10109, "密钥组已存在");
        put(-10108, "操作被拒绝");
        put(-10107, "PED参数错误");
        put(-10106, "系统级别的失败");
        put(-10105, " 操作被退出");
        put(-10104, "密码键盘通讯超时");
        put(-10103, " 计算MAC出错");
        put(-10102, "主账号有误");
        put(-10101, "用户放弃");
        //printer retcode
        put(-10318, "打印机设备类型错  ");
        put(-10317, "无打印机");
        put(-10316, "打印机过热");
        put(-10315, "接收超时");
        put(-10314, "处理命令超时");
        put(-10313, "通道占用");
        put(-10312, "缺少字库");
        put(-10311, "打印数据错");
        put(-10310, "缺少驱动");
        put(-10309, "用户取消");
        put(-10308, "打印机忙 ");
        put(-10307, "存缓存失败");
        put(-10306, "分体机手柄未放回");
        put(-10305, "打开文件失败");
        put(-10304, "未获得打印句柄");
        put(-10303, "打印机缺纸");
        put(-10302, "打印机设备故障");
        put(-10301, "打印机未知故障");
        //system base error code
        put(-10401, "系统异常");
        put(-10402, "系统参数错误");
        put(-10403, "应用不是第一次运行");
        //networks error code
        put(-10700, "通讯错误");
        put(-10701, "连接时用户按取消键取消");
        put(-10702, "通讯超时");
        put(-10703, "建立SOCKET失败");
        put(-10704, "修改SOCKET属性失败");
        put(-10705, "设置主机IP地址端口失败");
        put(-10706, "发送数据失败");
        put(-10707, "接收数据失败");
        put(-10708, "关闭SOCKET连接失败");
        put(-10709, "检测不到电话线或电话占线");
        put(-10710, "MODEM通讯失败");
        put(-10711, "发送数据失败");
        put(-10712, "接收数据失败");
        put(-10713, "挂机失败");
        put(-10714, "往无线模块发送命令失败");
        put(-10715, "无线模块初始化失败 ");
        put(-10716, "无线模块注册网络失败");
        put(-10717, "P系列无线模块连接主机失败");
        put(-10718, "P系列无线模块发送数据失败");
        put(-10719, "P系列无线模块接收数据失败");
        put(-10720, "P系列无线关闭连接失败");
        put(-10721, "无限注销链路失败");
        put(-10722, "无线获取信号失败");
        put(-10723, "无线检测不到SIM卡");
        put(-10724, "打开串口失败");
        put(-10725, "发送数据失败");
        put(-10726, "接收数据失败");
        put(-10727, "关闭串口失败");
        put(-10728, "清除串口缓冲失败");
    }};
}
