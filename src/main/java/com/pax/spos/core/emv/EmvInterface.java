package com.pax.spos.core.emv;

import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.base.exception.JniException;
import com.pax.spos.core.emv.model.EmvEntity;

/**
 * Contract for EMV card work: loading public keys and application parameters, then running
 * contact, contactless PBOC or qPBOC transactions. Every method returns an int where a negative
 * value means failure. The process methods also depend on the EMV callback being registered
 * beforehand.
 */
public interface EmvInterface {


	 /**
     * 执行认证中心公钥加载操作.
     *
     * @param iAIEndIndex
     *            认证中心公钥结束索引
     * @param bExponentArray
     *            公钥指数列表
     * @return 返回码,失败为负
     * @throws JniException
     *             Jni接口调用时的错误抛出异常
     * @throws CoreException
     *             参数错误或指令组装失败时抛出异常
     */
    int LoadCAPK(int iAIEndIndex, byte[] bExponentArray)
            throws CoreException, JniException;

    /**
     * 执行PBOC流程处理.(接触式IC卡), 必须依赖EMV回调方法
     * 
     * @param emvTransParam
     *            PBOC接口使用的输入参数实体类
     * @return 返回码,失败为负
     * @throws CoreException
     *             参数错误或应答数据解析失败时抛出异常
     */
    int EmvProcess(EmvEntity emvTransParam) throws CoreException;

    /**
     * 执行PBOC流程处理.(非接触式IC卡),必须依赖EMV回调方法
     * 
     * @param emvTransParam
     *            PBOC接口使用的输入参数实体类
     * @return 返回码,失败为负
     * @throws CoreException
     *             参数错误或应答数据解析失败时抛出异常
     */
    int ClssPbocProcess(EmvEntity emvTransParam) throws CoreException;

    /**
     * 执行QPBOC流程处理.(非接触式IC卡), 必须依赖EMV回调方法
     * 
     * @param emvTransParam
     *            QPBOC接口使用的输入参数实体
     * @return 返回码,失败为负
     * @throws CoreException
     *             参数错误或应答数据解析失败时抛出异常
     */
    int QPbocProcess(EmvEntity emvTransParam) throws CoreException;
    
    /**
     * 加载金融应用参数.
     * 
     * @param iAppListNum
     *            金融应用个数,应用个数
     * @param bAppListArray
     *            (T, L, V)结构
     * @return 返回码,失败为负
     * @throws JniException
     *             Jni接口调用时的错误抛出异常
     * @throws CoreException
     *             参数错误或指令组装失败时抛出异常
     */
    int LoadPara(int iAppListNum, byte[] bAppListArray)
            throws CoreException, JniException;
    
    
}
