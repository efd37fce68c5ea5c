package com.pax.spos.core.ped;

import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.base.exception.JniException;
import com.pax.spos.core.ped.enumerate.PedTypeEnum;
import com.pax.spos.core.ped.model.DesEntity;
import com.pax.spos.core.ped.model.DesKeyEntity;
import com.pax.spos.core.ped.model.MacEntity;
import com.pax.spos.core.ped.model.MainKeyEntity;
import com.pax.spos.core.ped.model.PinEntity;
import com.pax.spos.core.ped.model.WorkKeyEntity;

/**
 * ped接口
 */
public interface PedInterface {
    /**
     * TAG: A001
     * 获取ped模块版本信息
     * (1)存在返回ped版本信息，无法获取到版本信息时返回null。
     * (2)模块调用失败时抛出JniException。
     */
    String GetPedModuleVer() throws CoreException, JniException;

    /**
     * TAG: A002
     * 初始化ped模块
     * 初始化失败，抛出JniException
     */
    int InitPedModule(PedTypeEnum pedType) throws CoreException,JniException;

    /**
     * TAG: A003
     * 写入密钥
     * @param mainKey 主密钥明文内容
     */
    int WriteMKey(MainKeyEntity mainKey) throws CoreException;

    /**
     * TAG: A004
     * 写入工作密钥
     * @param workKey 工作密钥密文的内容
     */
    int WriteWkey(WorkKeyEntity workKey) throws CoreException;

    /**
     * TAG: A005
     * 模块密钥加密输入的PIN后，返回PIN密文。
     * @param workKey 工作密钥密文的内容
     * @param pinEntity pin输入对应的实体类
     */
    int GetPin(WorkKeyEntity workKey, PinEntity pinEntity) throws CoreException;

    /**
     * TAG: A006
     * 使用工作密钥计算mac
     * @param workKey 工作密钥
     * @param macEntity mac运算实体类
     */
    int CalMac(WorkKeyEntity workKey, MacEntity macEntity) throws CoreException;

    /**
     * TAG: A007
     * 工作密钥des解密
     * @param workKey 工作密钥
     * @param data 原始待解密的数据
     * @param isWriteWK 是否需要将该工作密钥写入pin pad
     */
    int DesDecrypt(WorkKeyEntity workKey, DesEntity data, boolean isWriteWK) throws CoreException;

    /**
     * TAG: A009
     * 明文密钥des解密
     * @param desKey 明文密钥
     * @param data 原始待解密的数据
     * @param isWriteWK 是否需要将该明文密钥写入pin pad
     */
    int DesDecryptByPlainKey(DesKeyEntity desKey, DesEntity data, boolean isWriteWK) throws CoreException;

    /**
     * TAG: A007
     * 工作密钥des加密
     * @param workKey 工作密钥
     * @param data 原始待加密的数据
     * @param isWriteWK 是否需要将该工作密钥写入pin pad
     */
    int DesEncrypt(WorkKeyEntity workKey, DesEntity data, boolean isWriteWK) throws CoreException;

    /**
     * TAG: A009
     * 明文密钥des加密
     * @param desKey 明文密钥
     * @param data 原始待加密数据
     * @param isWriteWK 是否需要将该明文密钥写入pin pad
     */
    int DesEncryptByPlainKey(DesKeyEntity desKey, DesEntity data, boolean isWriteWK) throws CoreException;

    /**
     * TAG: A008
     * 写入明文密钥
     * @param desKey 明文密钥内容
     */
    int WritePlainDesKey(DesKeyEntity desKey) throws CoreException;
}
