package com.pax.spos.packet;

import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.packet.iso8583.exception.Iso8583Exception;

/**
 * 打包解包基类
 */
public interface BasePackerInterface<T, O> {
    /**
     * 数据封包
     *
     * @param src clazz
     * @return clazz
     * @throws Iso8583Exception Iso8583Exception
     */
    O pack(T src) throws Iso8583Exception;

    /**
     * 数据解包
     *
     * @param src clazz
     * @return clazz
     * @throws CoreException CoreException
     */
    T unpack(O src) throws CoreException;
}
