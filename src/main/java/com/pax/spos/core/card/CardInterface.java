/*
 * Declares card device operations for magnetic stripe, contactless, M1 block and contact-slot
 * cards, and every one declares CoreException. All but readCard return an int result, and several
 * take arrays or entity objects that the caller supplies and that are named as outputs. readCard
 * instead returns a CardInfoEntity from an entry mode string and a timeout, and may also throw
 * JniException.
 */
package com.pax.spos.core.card;

import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.base.exception.JniException;
import com.pax.spos.core.card.model.ApduRespEntity;
import com.pax.spos.core.card.model.ApduSendEntity;
import com.pax.spos.core.card.model.CardInfoEntity;
import com.pax.spos.core.card.model.PiccParaEntity;

/**
 * 卡设备类
 * 
 */
public interface CardInterface {

	int closeCardChannel() throws CoreException;

	int magClose() throws CoreException;

	int magOpen() throws CoreException;

	/**
	 * The three track buffers and trackFlag come from the caller, and this interface does not fix
	 * their sizes.
	 */
	int magRead(byte[] sTrack1Data, byte[] sTrack2Data, byte[] sTrack3Data,
                byte[] trackFlag) throws CoreException;

	int magReset() throws CoreException;

	int magSwiped() throws CoreException;

	int piccClose() throws CoreException;

	int piccCmdExchange(int inDataLen, byte[] inData,
                        byte[] outData) throws CoreException;

	/**
	 * Card type, serial number, CID and ATR are written into the caller's arrays.
	 */
	int piccDetect(byte bMode, byte[] bCardType, byte[] bSerialInfo, byte[] bCid,
                   byte[] bATR) throws CoreException;

	int piccInitFelica(byte bMaxCardSize, byte bLV) throws CoreException;

	int piccOpen() throws CoreException;

	int piccRemove(byte bInMode, byte bDelay) throws CoreException;

	int piccSetup(byte bMode, PiccParaEntity stInOutPara) throws CoreException;

	int piccisoCommand(byte bCID, ApduSendEntity stInApduPara,
                       ApduRespEntity stOutApduRsp) throws CoreException;

	/**
	 * The M1 methods address a card block by a byte index, and m1Authority also takes the bPwd and
	 * bUid arrays.
	 */
	int m1Authority(byte bType, byte bBlockIndex, byte[] bPwd, byte[] bUid) throws CoreException;
	int m1ReadBlock(byte bBlockIndex, byte[] bBlockData) throws CoreException;
	int m1WriteBlock(byte bBlockIndex, byte[] bBlockData) throws CoreException;
	int m1Operate (byte bBlockIndex, byte bType, byte[] bValue, byte bAddrBlock) throws CoreException;


	/**
	 * The contact-card methods take a slot byte, so each call addresses one slot;
	 * CardRetCodeConstrants has a code for a wrong slot number.
	 */
	int iccDetect(byte slot) throws CoreException;

	int iccInit(byte slot, byte[] atr) throws CoreException;

	int iccAutoResp(byte slot, byte flag) throws CoreException;

	int iccIsoCommand(byte slot, ApduSendEntity stInApduPara,
                      ApduRespEntity stOutApduRsp) throws CoreException;

	int iccClose(byte slot) throws CoreException;

	// ----Card+L2---

	/**
	 * 读取标准磁道信息
	 * 
	 * return CardInfoEntity 磁道信息
	 */
	public CardInfoEntity readCard(String enterMode, int timeout) throws CoreException, JniException;
}
