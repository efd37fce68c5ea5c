/*
 * Binds the terminal's native API to Java. A static block loads the paxapijni library, and nearly
 * every method is a native call that trades raw byte arrays and byte, char or int results.
 * RpcClient opens the link through open_rpc and compares the result with the ERROR_DATA constants
 * below. The few non-native overloads take model objects and serialize them with serialToBuffer.
 * They then call the byte-array native of the same name and, where output is expected, parse the
 * filled buffers back with serialFromBuffer.
 */
package pax.util;

import com.pax.api.model.APDU_RESP;
import com.pax.api.model.APDU_SEND;
import com.pax.api.model.FILE_INFO;
import com.pax.api.model.RSA_PINKEY;
import com.pax.api.model.R_RSA_PRIVATE_KEY;
import com.pax.api.model.R_RSA_PUBLIC_KEY;
import com.pax.api.model.ST_KCV_INFO;
import com.pax.api.model.ST_KEY_INFO;

import java.nio.ByteBuffer;

public class OsPaxApi {
    /**
     * Result codes for the RPC link. RpcClient checks open_rpc against ERROR_DATA_OK,
     * ERROR_DATA_INITED and ERROR_DATA_CONNECT and raises an exception for any other value as
     * well.
     */
    public static final int ERROR_DATA_OK = 0; //PAX 调用函数成功返回
    public static final int ERROR_DATA_SOCKET = 0x80002000; //主机socket 创建失败
    public static final int ERROR_DATA_BAD_SOCKET = 0x80008000; //主机互联异常
    public static final int ERROR_DATA_CONNECT = 0x80010000; //远程连接失败
    public static final int ERROR_DATA_UNINITED = 0x80004000; //还没有初始化
    public static final int ERROR_DATA_INITED = 0x80001000; //已经初始化
    public static final int ERROR_TCP_DISCONNECTTED = 0x80080000; //TCP链路断开
    public static final int ERROR_DATA_SEND = 0x80020000; // 电脑端发送数据失败
    public static final int ERROR_DATA_RECV = 0x80040000; // 电脑端接收数据失败

    static {
        // Runs once, when the class is first initialized, so the first use of any member loads the
        // library. If the library cannot be found, that first use fails with UnsatisfiedLinkError
        // and no native here can be bound.
        System.loadLibrary("paxapijni");
    }

    //PAX_API_JNI_METHOD
    public static native int open_rpc();

    /**
     * RpcClient calls this only while its own open flag is set, and it clears that flag before the
     * call.
     */
    public static native void close_rpc();

    public static native int is_rpc_connected();

    //0x010
    public static native byte ReadVerInfo(byte[] version) throws java.io.IOException;

    public static native void Beep() throws java.io.IOException;

    /**
     * The frequency is a signed Java byte, so ids above 127 must be passed as a cast; for example,
     * (byte) 200 holds -56.
     */
    public static native void BeepF(byte freqId, int onTime) throws java.io.IOException;

    public static native void DelayMs(int delayTime) throws java.io.IOException;

    /**
     * The time goes in as raw bytes, and the byte result is the only status the caller gets back.
     */
    public static native byte SetTime(byte[] timeData) throws java.io.IOException;

    /**
     * Returns nothing, so the time reaches the caller only through the native writing into
     * timeData, which the caller must allocate.
     */
    public static native void GetTime(byte[] timeData) throws java.io.IOException;

    /**
     * The timer is named by a byte id here and in TimerCheck, so the same id must be given to both
     * calls.
     */
    public static native void TimerSet(byte timerId, int tick) throws java.io.IOException;

    public static native int TimerCheck(byte timerId) throws java.io.IOException;

    public static native int GetTimerCount() throws java.io.IOException;

    /**
     * Names and contents travel as byte arrays, not Strings, so any terminator or encoding the
     * native side expects is the caller's to supply.
     */
    public static native byte GetEnv(byte[] name, byte[] content) throws java.io.IOException;

    public static native byte PutEnv(byte[] name, byte[] content) throws java.io.IOException;

    public static native int SysConfig(byte[] inBuf, int inLen) throws java.io.IOException;

    public static native void Reboot() throws java.io.IOException;

    /**
     * outLen is passed apart from output, so nothing on the Java side keeps the two in agreement.
     */
    public static native int GetHardwareConfig(byte[] name, byte[] output, int outLen) throws java.io.IOException;

    public static native void InitFileSys() throws java.io.IOException;

    public static native int fexist(byte[] fileName) throws java.io.IOException;

    public static native int FileToApp(byte[] fileName) throws java.io.IOException;

    public static native int FileToParam(byte[] fileName, byte[] paramStatus, int percentPos) throws java.io.IOException;

    public static native int FileToMonitor(byte[] fileName) throws java.io.IOException;

    public static native int FileToFont(byte[] fileName) throws java.io.IOException;

    /**
     * The native form used by the FILE_INFO[] overload below; fileOutInfo receives all records
     * packed back to back.
     */
    public static native int GetFileInfo(byte[] fileOutInfo) throws java.io.IOException;

    // All entries are serialized into one buffer, each entry the size of the first
    public static int GetFileInfo(FILE_INFO[] fileInfos) throws java.io.IOException {
        // The first entry's serialized size fixes the record size for every entry. An empty array
        // fails here with ArrayIndexOutOfBoundsException before any native call is made.
        byte[] itemBuf = fileInfos[0].serialToBuffer();
        // The buffer is record size times entry count. For example, with 40-byte records and 3
        // entries it is 120 bytes.
        byte[] allBuf = new byte[itemBuf.length * fileInfos.length];
        for (int i = 0; i < allBuf.length; i++) {
            allBuf[i] = 0;
        }
        // ret is not inspected here: the entries are parsed from the buffer whatever the native
        // returns, and ret is then handed back unchanged.
        int ret = GetFileInfo(allBuf);
        ByteBuffer buffer = ByteBuffer.wrap(allBuf);
        for (int i = 0; i < fileInfos.length; i++) {
            // Each get advances the buffer by itemBuf.length, so entry i reads bytes i*len to
            // (i+1)*len-1. With 40-byte records, entry 2 reads offsets 80 to 119. The same itemBuf
            // is refilled for every entry.
            buffer.get(itemBuf);
            fileInfos[i].serialFromBuffer(itemBuf);
        }
        return ret;
    }

    public static native int filesize(byte[] fileName) throws java.io.IOException;

    public static native byte Read_CardSlotInfo(byte cType) throws java.io.IOException;

    public static native void Write_CardSlotInfo(byte cType, byte slot) throws java.io.IOException;

    public static native void FsRecycle(int layer) throws java.io.IOException;

    /**
     * Like closefile, this takes an int named fs rather than the fd used by read, write and tell.
     */
    public static native int truncate(int fs, int length) throws java.io.IOException;

    /**
     * The int returned here is the kind of value that read, write, tell, seek and close take as
     * fd.
     */
    public static native int open(byte[] filename, int flags) throws java.io.IOException;

    public static native int ex_open(byte[] pcFileName, int iFlag, byte[] pcRemoteFile) throws java.io.IOException;

    public static native int close(int fd) throws java.io.IOException;

    /**
     * size is passed apart from buff, so no Java-side check keeps size within buff.length; the
     * same holds for write.
     */
    public static native int read(int fd, byte[] buff, int size) throws java.io.IOException;

    public static native int write(int fd, byte[] buff, int size) throws java.io.IOException;

    /**
     * Returns a long, while seek takes its offset as an int.
     */
    public static native long tell(int fd) throws java.io.IOException;

    public static native int closefile(int fs) throws java.io.IOException;

    /**
     * Void, so the serial number reaches the caller only through the sn array; EXReadSN follows
     * the same pattern.
     */
    public static native void ReadSN(byte[] sn) throws java.io.IOException;

    public static native int freesize() throws java.io.IOException;

    public static native int GetTermInfo(byte[] output) throws java.io.IOException;

    /**
     * Unlike GetTermInfo, this takes an explicit outLen alongside the buffer.
     */
    public static native int GetTermInfoExt(byte[] output, int outLen) throws java.io.IOException;

    public static native int EnumFont(byte[] buff, int sect) throws java.io.IOException;

    public static native int ReadFontLib(int offset, byte[] fontData, int len) throws java.io.IOException;

    /**
     * Returns nothing, so dot and len are the only ways results can come back; len is an array
     * rather than a value for that reason.
     */
    public static native void s_GetMatrixDot(byte[] str, byte[] dot, byte[] len, byte flag) throws java.io.IOException;

    public static native void EXReadSN(byte[] sn) throws java.io.IOException;

    public static native int usbSwitch(byte mode) throws java.io.IOException;

    //0x020
    public static native void MagOpen() throws java.io.IOException;

    public static native void MagClose() throws java.io.IOException;

    public static native void MagReset() throws java.io.IOException;

    public static native byte MagSwiped() throws java.io.IOException;

    //track1: 79, track2: 40, track3: 107, ASCII Code
    public static native byte MagRead(byte[] track1, byte[] track2, byte[] track3) throws java.io.IOException;

    //0x030
    public static native byte IccDetect(byte slot) throws java.io.IOException;

    public static native void IccAutoResp(byte slot, byte mode) throws java.io.IOException;

    public static native byte IccInit(byte slot, byte[] dataBuffer) throws java.io.IOException;

    public static native void IccClose(byte slot) throws java.io.IOException;

    /**
     * Both APDUs are serialized first, so the native receives buffers of their full serialized
     * sizes. Both buffers are then parsed back whatever ret is.
     */
    public static byte IccIsoCommand(byte slot, APDU_SEND sendAPDU, APDU_RESP retAPDU) throws java.io.IOException {
        byte[] jniSendAPDU_buf = sendAPDU.serialToBuffer();
        byte[] jniRetAPDU_buf = retAPDU.serialToBuffer();
        // Byte array arguments select the native overload.
        byte ret = IccIsoCommand(slot, jniSendAPDU_buf, jniRetAPDU_buf);
        // Unlike PiccIsoCommand, sendAPDU is refreshed from its buffer too, so any bytes the
        // native writes there reach the caller's object.
        sendAPDU.serialFromBuffer(jniSendAPDU_buf);
        retAPDU.serialFromBuffer(jniRetAPDU_buf);
        return ret;
    }

    /**
     * 供IccIsoCommand(byte, APDU_SEND, APDU_RESP)调用，参数为sendAPDU, APDU_RESP 的序列化数据
     */
    public static native byte IccIsoCommand(byte slot, byte[] sendAPDU, byte[] retAPDU) throws java.io.IOException;

    public static native void IccLight(byte mode) throws java.io.IOException;

    //0x040
    public static native int SyncCardIdentify(int timeout) throws java.io.IOException;

    /*
     *  return 0: SUCC
     *  else: FAIL
     **/
    public static native byte PiccOpen() throws java.io.IOException;

    public static native void PiccClose() throws java.io.IOException;

    public static native void PiccLight(byte mode, byte ucLight) throws java.io.IOException;

    /**
     * Only mode goes in. The four array parameters let the native hand back several values beside
     * the byte status, since a Java method returns just one.
     */
    public static native byte PiccDetect(byte mode, byte[] type, byte[] serialNo, byte[] atq, byte[] sak) throws java.io.IOException;

    /*
    mode should be byte
    mode: 0 --- 'A'; 1 --- 'B'
    ret: 0 --- SUCC; 1 --- COMM_ERR; 2 --- NO_TRANSMIT;
    param: 当mode=0时，param为0,1,2,3，对应106/212/424/848kbps;当mode=1时，param为0,1,2,3，对
    应106/212/424/848kbps
    */
    public static native byte PiccSetup(byte mode, byte[] param) throws java.io.IOException;

    /*
    return  0：SUCC/FAIL, 1：COMM_ERR
    device: 1：硬件断电, 0：中断通信
    param: 0：TYPEA的断电模式，和device相关；1：TYPEB的断电模式，0/3：发送HLTB指令，1/2:硬件模拟
           2/4/5/ff：发送AFI=0ff指令，其他：UID=0
     */
    public static native byte PiccRemove(byte device, byte param) throws java.io.IOException;

    /*
    return  0：SUCC/FAIL, 1：COMM_ERR
    cmdLen:APDU指令命令数据长度 pCmd:APDU指令命令数据内容 *pLen:返回的APDU响应数据长度 pData:返回的APDU响应数据内容
     */
    public static native byte PiccCmdExchange(int cmdLen, byte[] pCmd, int pLen[], byte[] pData) throws java.io.IOException;

    /**
     * Only retAPDU is parsed back. sendAPDU is serialized just to pass its bytes, so anything the
     * native writes into that buffer is dropped.
     */
    public static byte PiccIsoCommand(byte cid, APDU_SEND sendAPDU, APDU_RESP retAPDU) throws java.io.IOException {
        byte[] jniSendAPDU_buf = sendAPDU.serialToBuffer();
        byte[] jniRetAPDU_buf = retAPDU.serialToBuffer();
        byte ret = PiccIsoCommand(cid, jniSendAPDU_buf, jniRetAPDU_buf);
        retAPDU.serialFromBuffer(jniRetAPDU_buf);
        return ret;
    }

    /**
     * Same behaviour as PiccIsoCommand(byte, APDU_SEND, APDU_RESP).
     */
    public static byte java_PiccIsoCommand(byte cid, APDU_SEND sendAPDU, APDU_RESP retAPDU) throws java.io.IOException {
        // The body is identical to PiccIsoCommand(byte, APDU_SEND, APDU_RESP) line for line, so a
        // change to one should be made to both.
        byte[] jniSendAPDU_buf = sendAPDU.serialToBuffer();
        byte[] jniRetAPDU_buf = retAPDU.serialToBuffer();
        byte ret = PiccIsoCommand(cid, jniSendAPDU_buf, jniRetAPDU_buf);
        retAPDU.serialFromBuffer(jniRetAPDU_buf);
        return ret;
    }

    /**
     * 供PiccIsoCommand及java_PiccIsoCommand调用，参数为sendAPDU, APDU_RESP 的序列化数据
     */
    public static native byte PiccIsoCommand(byte cid, byte[] sendAPDU, byte[] retAPDU) throws java.io.IOException;

    /*
    FeliCa reset
    slot: mode of init(refer to typedef enum EM_PICC_INIT_MODE), default FELICA_POLL
    timeslot: value of time slot(refer to typedef enum EM_TIMESLOT_VALUE), default EMV_TIMESLOT_1
    return 错误码见PICC_RET宏定义
    */
    public static native byte PiccInitFelica(byte mode, byte timeSlot) throws java.io.IOException;

    public static native byte M1Authority(byte type, byte blkNo, byte[] pwd, byte[] serialNo) throws java.io.IOException;

    /**
     * Block numbers are signed Java bytes, so numbers above 127 must be passed as a cast, such as
     * (byte) 200, which holds -56.
     */
    public static native byte M1ReadBlock(byte blkNo, byte[] blkValue) throws java.io.IOException;

    public static native byte M1WriteBlock(byte blkNo, byte[] blkValue) throws java.io.IOException;

    /**
     * value carries the operand, and updateBlkNo is a separate byte from blkNo, so the source and
     * target blocks are given independently.
     */
    public static native byte M1Operate(byte type, byte blkNo, byte[] value, byte updateBlkNo) throws java.io.IOException;

    //0x050
    public static native void kblight(byte mode) throws java.io.IOException;

    public static native void kbmute(byte flag) throws java.io.IOException;

    public static native void kbflush() throws java.io.IOException;

    public static native void kbsound(byte sndtype, int ontime) throws java.io.IOException;

    /**
     * Returns a char, Java's unsigned 16-bit type, so key codes above 127 arrive without the sign
     * wrap a byte would give; kbhit does the same.
     */
    public static native char getkey() throws java.io.IOException;

    public static native char kbhit() throws java.io.IOException;

    //0x090
    public static native void Hash(byte[] dataIn, int dataInSize, byte[] dataOut) throws java.io.IOException;

    /**
     * dataLen and keyLen are passed apart from the arrays and the int result, so no Java-side
     * check ties them to input.length or key.length.
     */
    public static native int Tdes(byte[] output, byte[] input, int dataLen, byte[] key, int keyLen, byte mode) throws java.io.IOException;

    public static native int Des(byte[] output, byte[] input, int dataLen, byte[] key, byte mode) throws java.io.IOException;

    /**
     * Void, so the random bytes arrive only by the native filling rand; its length is the only
     * size the native receives.
     */
    public static native void PciGetRandom(byte[] rand) throws java.io.IOException;

    public static native int PedInjectKey(byte[] data) throws java.io.IOException;

    /**
     * GTL Send Data by Length info
     *
     * @param port    port id :0,1,...,n
     * @param pData   buffer to fill
     * @param length  pData Length
     * @return 0 SUCC, -1 FAIL
     */
    public static native byte PortSends(byte port, byte[] pData, int length) throws java.io.IOException;

    /**
     * Retrieve the error code for the last API call that failed
     *
     * @return the last error code
     */
    public static native int GetLastError() throws java.io.IOException;

    /*
     * Description: a modem check
     * return 0:exist 1:not exist
     */
    public static native byte ModemCheck() throws java.io.IOException;

    /**
     * maxRecevice is a short, so a single call can ask for at most 32767 bytes, and timeout is
     * passed as raw bytes rather than a number.
     */
    public static native byte ModemExCommand(byte[] cmd, byte[] timeout, byte[] recevice, short maxRecevice) throws java.io.IOException;

    public static native byte ModemDial(byte[] dialNum, byte[] timeout, byte mode) throws java.io.IOException;

    /**
     * len is a short, capping one send at 32767 bytes.
     */
    public static native byte ModemTxd(byte[] pack, short len) throws java.io.IOException;

    /**
     * len is a byte array here, unlike the short in ModemTxd, so the native can report the
     * received length through it.
     */
    public static native byte ModemRxd(byte[] pack, byte[] len) throws java.io.IOException;

    public static native byte OnHook() throws java.io.IOException;

    public static native byte HangOff() throws java.io.IOException;

    public static native byte ModemAsyncGet(byte[] data) throws java.io.IOException;

    public static native byte ModemReset() throws java.io.IOException;

    public static native byte PortTxPoolCheck(byte port) throws java.io.IOException;

    /**
     * Takes the same parameter types as BeepF.
     */
    public static native void Beef(byte byFreqID, int iOnTime) throws java.io.IOException;

    /**
     * change icc voltage
     * input, slotno  ----0~5
     * input  vol     ----0:5v
     * 1:3.3v
     * 2:1.8v
     */
    public static native void Mc_Vcc(byte slotno, byte u8Voltage) throws java.io.IOException;

    /**
     * set ICC clk frequence
     * input, slotno  ----0~5
     * input, clscfg  ----
     * 0: 5M
     * 1: 4M
     * 2: 3.75M
     * 3: 3M
     * 4: 2M
     * 5: 1M
     * 6: 500K
     * 7: 400K
     * 8: 375K
     */
    public static native void Mc_Clk(byte slotno, byte u8ClkCfg) throws java.io.IOException;

    /**
     * enable or disable clk
     * input, slotno  ----0~5
     * input, clscfg  ----0: disable
     * 1: enable
     */
    public static native void Mc_Clk_Enable(byte slotno, byte u8Clken) throws java.io.IOException;

    /**
     * ICC control
     * 对于接触式IC卡来说，复位信号线，高电平为0，低电平为1
     * input, slotno  ----0~5
     * input, ucHL  ----0: high
     * 1: low
     */
    public static native void Mc_Reset(byte slotno, byte u8Hl) throws java.io.IOException;

    /**
     * The argument order is value, then addr; swapping them still compiles because both are byte,
     * and the same holds for Mc_C8_Write and Mc_Io_Write.
     */
    public static native void Mc_C4_Write(byte value, byte addr) throws java.io.IOException;

    public static native byte Mc_C4_Read(byte addr) throws java.io.IOException;

    public static native void Mc_C8_Write(byte value, byte addr) throws java.io.IOException;

    public static native byte Mc_C8_Read(byte addr) throws java.io.IOException;

    /**
     * io direction control(C04)
     */
    public static native void Mc_Io_Dir(byte u8IoDir, byte b01) throws java.io.IOException;

    public static native byte Mc_Io_Read(byte b01) throws java.io.IOException;

    public static native void Mc_Io_Write(byte value, byte b01) throws java.io.IOException;

    //****************************************************************************
    //* File System functions
    public static native int remove(byte[] szPath) throws java.io.IOException;

    /**
     * Offset and Origin are ints, while tell reports the position as a long.
     */
    public static native int seek(int fd, int Offset, int Origin) throws java.io.IOException;

    //* End of File System functions
    //****************************************************************************
    //* Start of gtl dev functions

    //* tips: return value with prefix '*' means it is negative
    /**
     *
     * @param port 	: port id
     * 					PORT_NUM_COM1  (0)
     * 					PORT_NUM_MODEM (1)
     * @param szCfg	: format: type,speed,databits,stopbits,parity
     * 					type: 		RS232/RS485/SDLC/ASYNC/BSC/USB/USBEX
     * 					speed: 		4800/9600/14400/19200/38400/57600/115200/230400/460800/921600/1382400
     * 					databits: 	7/8
     * 					stopbits: 	1/2
     * 					parity: 	n/o/e
     * 			: modem dial パラメータ(SDLC), format: type,filter,dialattr
     * 					type: 		SDLC/SYNC/BSC
     * 					filter: 	the given filter (HDLC only)(FFS reversed, no support now)
     * 					dialattr: 	dialer attribute (reversed, no support now)
     * @return 0 succ, *1 fail
     */
    public static native byte PortOpen(byte port, byte[] szCfg) throws java.io.IOException;

    /**
     * Ports are named by the byte ids listed in the PortOpen comment.
     */
    public static native byte PortClose(byte port) throws java.io.IOException;

    public static native byte PortReset(byte port) throws java.io.IOException;

    public static native byte PortSend(byte port, byte data) throws java.io.IOException;

    /**
     * The wait is given in milliseconds as an int, matching PortRecvs.
     */
    public static native byte PortRecv(byte port, byte[] pData, int millisecond) throws java.io.IOException;

    /**
     * length is a short, so one peek asks for at most 32767 bytes.
     */
    public static native int PortPeep(byte port, byte[] pData, short length) throws java.io.IOException;

    /**
     * GTL Get Data To Buffer MaxLen
     *
     * @param port : port id
     *                 PORT_NUM_VCOM (0)
     *                 PORT_NUM_COM1 (2)
     * @param pData : Buffer to fill
     * @param maxLen : max length of data
     * @param millisecond :timeout millisecond
     * @return *0 fail, 1~32767: already recv length
     */
    public static native int PortRecvs(byte port, byte[] pData, int maxLen, int millisecond) throws java.io.IOException;

    // * End of gtl dev functions
    //****************************************************************************

    public static native int PedRsaRecover(byte keyId, byte[] indata, byte[] outdata, byte[] randomBuff) throws java.io.IOException;

    /**
     * inLen is passed apart from inData, and the key parts come as separate modulus and exponent
     * arrays plus an int attribute.
     */
    public static native int RSARecover(byte[] inData, int inLen, byte[] outData, int keyAttribute, byte[] modData, byte[] expData) throws java.io.IOException;

    /**
     * modData and expData are caller-allocated arrays handed to the native together with the two
     * attribute ints.
     */
    public static native int RSAKeyPairGen(byte[] modData, byte[] expData, int keyAttribute, int expAttribute) throws java.io.IOException;


    /*----------------------------------------------------------------------------
     *  PED
     *----------------------------------------------------------------------------*/
    public static native int PedErase() throws java.io.IOException;

    /**
     * Both the key type and the index are signed Java bytes, so values above 127 need a cast.
     */
    public static native int PedEraseKey(byte keyType, byte keyIndex) throws java.io.IOException;

    public static native int PedCalcDES(byte keyidx, byte[] input, int inputlen, byte[] output, byte mode) throws java.io.IOException;

    public static native int PedGetDukptKSN(byte nKeyID, byte[] ksn) throws java.io.IOException;

    /**
     * A raw command buffer goes in and resp is the caller's buffer for the reply; no length
     * travels with either array.
     */
    public static native int PedCmd(byte[] cmdIn, byte[] resp) throws java.io.IOException;

    public static native int PedSetKeyTag(byte[] nKeyTag) throws java.io.IOException;

    public static native int PedSetIntervaltime(int sintervaltime, int characterInterval) throws java.io.IOException;

    public static native int PedGetMac(byte keyIndex, byte[] dataIn, int dataInLen, byte[] macOut, byte mode) throws java.io.IOException;

    /**
     * wInLen is a short, so one call covers at most 32767 input bytes; PedDukptDes has the same
     * limit.
     */
    public static native int PedGetMacDukpt(byte KeySrc, byte[] pInData, short wInLen, byte[] pksn, byte[] pOutData, byte byMac) throws java.io.IOException;

    /**
     * pwdLen is a byte array so that the native can write a length back. The empty-PIN switch is
     * an int rather than a byte.
     */
    public static native int PedGetPinDukpt(byte KeySrc, byte[] szPin, byte[] pwdLen, byte[] pksn, byte[] pinksn, byte byGetPinMode, int bySupportEmptyPIN) throws java.io.IOException;

    /**
     * argc is an int array for the same reason as pLen in PiccCmdExchange: the native can only
     * return a count by writing argc[0].
     */
    public static native int PedInputPan(byte[] argv, int[] argc, byte[] pan, int display) throws java.io.IOException;

    public static native int iPedCheckPanInputInterval(byte mode) throws java.io.IOException;

    public static native int PedTdesPanDukpt(byte nKeyID, byte[] pInPwd, int wLen, byte[] pksn, byte[] pOutPwd) throws java.io.IOException;

    public static native int PedTdesPan(int sKeyIndex, int lTdesMode, byte[] ucPwd, byte[] pOutPwd) throws java.io.IOException;

    public static native int PedWriteRsaKey(byte keyIndex, byte[] rsaKey) throws java.io.IOException;

    public static native int PedSetFunctionKey(byte byKeyValue) throws java.io.IOException;

    public static native int PedDukptDes(byte SrcKeyID, byte iPacketType, byte[] pInData, short wInLen, byte[] pksn, byte[] pOutData, byte[] pOutKsn, byte byDukptMode) throws java.io.IOException;

    public static native int PedDukptIncreaseKsn(byte KeySrc) throws java.io.IOException;

    public static native int PedGetVer(byte[] nVer) throws java.io.IOException;

    public static native int PedGetPinBlock(byte byKeyIndex, byte[] pCardNo, byte[] pIn, byte[] pOut, byte byGetPinMode, int wTimeOutMS) throws java.io.IOException;

    public static native int PedVerifyPlainPin(byte byKeyIndex, byte[] pCardNo, byte[] pIn, byte byGetPinMode, int wTimeOutMS) throws java.io.IOException;

    public static native int PedVerifyCipherPin(byte byKeyIndex, byte[] pCardNo, byte[] pKey, byte[] pRandom, byte byGetPinMode, int wTimeOutMS) throws java.io.IOException;

    public static native int PedCalcDESDukpt(byte ucKeyIdx, int nGroupIndex, byte[] pIn, byte[] pKsn, byte[] pOut, byte byFlag) throws java.io.IOException;

    public static native int PedGetKcv(byte keyType, byte keyIndex, byte[] kcv) throws java.io.IOException;

    /**
     * The raw form used by the ST_KEY_INFO/ST_KCV_INFO overload; pKeyInfo and pKcvInfo here are
     * the serialized structs or null.
     */
    public static native int PedReGenPinBlock(byte byKeyIndex, byte[] pKeyInfo, byte[] pKcvInfo, byte[] pInputData, byte[] pKey, byte flag) throws java.io.IOException;

    /**
     * A null key or KCV info is passed to the native as a null array rather than serialized.
     * pOutputData is handed over in the native's pKey position.
     */
    public static int PedReGenPinBlock(byte keyIndex, ST_KEY_INFO pKeyInfo,
                                             ST_KCV_INFO pKcvInfo, byte[] pInputData, byte[] pOutputData, byte flag) throws java.io.IOException {
        byte[] _serialData_ST_KEY_INFO = pKeyInfo != null ? pKeyInfo.serialToBuffer() : null;
        byte[] _serialData_ST_KCV_INFO = pKcvInfo != null ? pKcvInfo.serialToBuffer() : null;
        return PedReGenPinBlock(keyIndex, _serialData_ST_KEY_INFO, _serialData_ST_KCV_INFO, pInputData, pOutputData, flag);
    }

    /**
     * Same null pattern as PedReGenPinBlock: each absent struct becomes a null array, and the int
     * result of the native is returned as is.
     */
    public static int PedWriteKey(ST_KEY_INFO pKeyInfo, ST_KCV_INFO pKcvInfo) throws java.io.IOException {
        byte[] _serialData_ST_KEY_INFO = pKeyInfo != null ? pKeyInfo.serialToBuffer() : null;
        byte[] _serialData_ST_KCV_INFO = pKcvInfo != null ? pKcvInfo.serialToBuffer() : null;
        return PedWriteKey(_serialData_ST_KEY_INFO, _serialData_ST_KCV_INFO);
    }

    public static native int PedWriteKey(byte[] pKeyInfo, byte[] pKcvInfo) throws java.io.IOException;

    /**
     * Only the KCV info is a struct here; pKey goes to the native as given.
     */
    public static int PedWriteKeyVar(byte ucKeyType, byte ucKeyIdx, byte ucAttr, byte[] pKey, ST_KCV_INFO pKcvInfo) throws java.io.IOException {
        byte[] _serialData_ST_KCV_INFO = pKcvInfo != null ? pKcvInfo.serialToBuffer() : null;
        return PedWriteKeyVar(ucKeyType, ucKeyIdx, ucAttr, pKey, _serialData_ST_KCV_INFO);
    }

    public static native int PedWriteKeyVar(byte ucKeyType, byte ucKeyIdx, byte ucAttr, byte[] pKey, byte[] pKcvInfo) throws java.io.IOException;

    /**
     * Only pKcvInfo is serialized, and a null one becomes a null array; tik and ksn pass through
     * unchanged.
     */
    public static int PedWriteTIK(byte KeyType,  byte KeyIdx, byte srcKeyIdx, byte[] tik, byte[] ksn, ST_KCV_INFO pKcvInfo) throws java.io.IOException {
        byte[] _serialData_ST_KCV_INFO = pKcvInfo != null ? pKcvInfo.serialToBuffer() : null;
        return PedWriteTIK(KeyType,KeyIdx, srcKeyIdx, tik,ksn,_serialData_ST_KCV_INFO);
    }

    public static native int PedWriteTIK(byte KeyType, byte KeyIdx, byte srcKeyIdx, byte[] tik, byte[] ksn, byte[] pKcvInfo) throws java.io.IOException;


    public static native int RSAKeyPairVerify(byte[] modData, byte[] priData) throws java.io.IOException;

    /**
     * There is no null check, so a null key throws NullPointerException from serialToBuffer before
     * the native call. The public key fills modData and the private key fills priData.
     */
    public static int RSAKeyPairVerify(R_RSA_PUBLIC_KEY pubModData, R_RSA_PRIVATE_KEY priModData) throws java.io.IOException {
        byte[] _serialData_R_RSA_PUBLIC_KEY = pubModData.serialToBuffer();
        byte[] _serialData_R_RSA_PRIVATE_KEY = priModData.serialToBuffer();
        return RSAKeyPairVerify(_serialData_R_RSA_PUBLIC_KEY, _serialData_R_RSA_PRIVATE_KEY);
    }
    /**
     * pKey must be non-null, since it is serialized without a check. The remaining arguments go to
     * the byte-array native in the same order.
     */
    public static int PedVerifyCipherPin(byte byKeyIndex, byte[] pCardNo, RSA_PINKEY pKey, byte[] pRandom, byte byGetPinMode, int wTimeOutMS) throws java.io.IOException {
        byte[] _serialData_RSA_PINKEY = pKey.serialToBuffer();
        return PedVerifyCipherPin(byKeyIndex, pCardNo, _serialData_RSA_PINKEY, pRandom, byGetPinMode, wTimeOutMS);
    }
    /**
     * iInLen is a short, so at most 32767 input bytes per call.
     */
    public static native int PedGetPanBlock(byte byKeyIndex, byte[] pOutPan, byte[] pIn, short iInLen,  byte[] pOut,byte GetPinMode) throws java.io.IOException;

    //printer
    public static native byte PrnInit() throws java.io.IOException;

    /**
     * pixel is a short, so one step is limited to 32767.
     */
    public static native void PrnStep(short pixel) throws java.io.IOException;

    public static native byte PrnStart() throws java.io.IOException;

    public static native byte PrnStatus() throws java.io.IOException;

    //ethernet
    public static native byte EthOpen() throws java.io.IOException;

    public static native byte EthClose() throws java.io.IOException;

    /*
     * return 0: link up
     */
    public static native int EthCheck() throws java.io.IOException;

    /**
     * Like EthOpen and EthClose, this reports through a byte result only.
     */
    public static native byte EthOpenDhcp() throws java.io.IOException;

    /**
     * ethPara: a serialized ETHERNET_PARA
     */
    public static native byte EthSet(byte[] ethPara) throws java.io.IOException;
}
