// Stand-in for the payment terminal behind OsPaxApi's natives: answers each call from device state.
package device;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pax.util.OsPaxApi;

@Implements(OsPaxApi.class)
public class ShadowOsPaxApi {

    @Implementation
    protected static int open_rpc() {
        // Fixed 0 in this stub: no link is opened, and is_rpc_connected reports 1 whether or not
        // it was.
        return 0;
    }

    @Implementation
    protected static int is_rpc_connected() {
        return 1;
    }

    // printer
    @Implementation
    protected static byte PrnInit() {
        Printer.init();
        return 0;
    }

    @Implementation
    protected static void PrnStep(short pixel) {
        Printer.step(pixel);
    }

    @Implementation
    protected static byte PrnStart() {
        return Printer.start();
    }

    @Implementation
    protected static byte PrnStatus() {
        return Printer.status;
    }

    // ethernet
    @Implementation
    protected static byte EthOpen() {
        return Ethernet.open();
    }

    @Implementation
    protected static byte EthClose() {
        return Ethernet.close();
    }

    @Implementation
    protected static int EthCheck() {
        return Ethernet.check();
    }

    @Implementation
    protected static byte EthOpenDhcp() {
        return Ethernet.openDhcp();
    }

    @Implementation
    protected static byte EthSet(byte[] ethPara) {
        return Ethernet.set(ethPara);
    }

    // ---- Terminal SDK (com.pax.api): system, files, keypad (Terminal), cards (Cards), PED (PinPad), ports, modem, LAN (Ports)
    @Implementation
    protected static void Beep() {
        Terminal.beeps++;
    }

    @Implementation
    protected static void GetTime(byte[] timeData) {
        Terminal.getTime(timeData);
    }

    @Implementation
    protected static byte SetTime(byte[] timeData) {
        return Terminal.setTime(timeData);
    }

    @Implementation
    protected static void ReadSN(byte[] sn) {
        Terminal.put(Terminal.serialNumber, sn);
    }

    @Implementation
    protected static byte ReadVerInfo(byte[] version) {
        System.arraycopy(Terminal.version, 0, version, 0, 10);
        return 0;
    }

    @Implementation
    protected static int GetTermInfo(byte[] output) {
        System.arraycopy(Terminal.termInfo, 0, output, 0, Terminal.termInfo.length);
        return Terminal.termInfo.length;
    }

    @Implementation
    protected static byte GetEnv(byte[] name, byte[] content) {
        return Terminal.getEnv(name, content);
    }

    @Implementation
    protected static byte PutEnv(byte[] name, byte[] content) {
        return Terminal.putEnv(name, content);
    }

    @Implementation
    protected static void TimerSet(byte timerId, int tick) {
        Terminal.timerSet(timerId, tick);
    }

    @Implementation
    protected static int TimerCheck(byte timerId) {
        return Terminal.timerCheck(timerId);
    }

    @Implementation
    protected static void PciGetRandom(byte[] rand) {
        Terminal.random(rand);
    }

    @Implementation
    protected static int EnumFont(byte[] buff, int sect) {
        return Terminal.enumFont(buff, sect);
    }

    @Implementation
    protected static int open(byte[] filename, int flags) {
        return Terminal.open(filename, flags);
    }

    @Implementation
    protected static int close(int fd) {
        return Terminal.close(fd);
    }

    @Implementation
    protected static int read(int fd, byte[] buff, int size) {
        return Terminal.read(fd, buff, size);
    }

    @Implementation
    protected static int write(int fd, byte[] buff, int size) {
        return Terminal.write(fd, buff, size);
    }

    @Implementation
    protected static int seek(int fd, int offset, int origin) {
        return Terminal.seek(fd, offset, origin);
    }

    @Implementation
    protected static long tell(int fd) {
        return Terminal.tell(fd);
    }

    @Implementation
    protected static int truncate(int fd, int length) {
        return Terminal.truncate(fd, length);
    }

    @Implementation
    protected static int remove(byte[] path) {
        return Terminal.remove(path);
    }

    @Implementation
    protected static int fexist(byte[] fileName) {
        return Terminal.exists(fileName);
    }

    @Implementation
    protected static int filesize(byte[] fileName) {
        return Terminal.size(fileName);
    }

    @Implementation
    protected static int freesize() {
        return Terminal.freesize();
    }

    @Implementation
    protected static int GetFileInfo(byte[] fileOutInfo) {
        return Terminal.fileInfo(fileOutInfo);
    }

    @Implementation
    protected static int GetLastError() {
        return Terminal.lastError();
    }

    @Implementation
    protected static int FileToApp(byte[] fileName) {
        return Terminal.install("app", fileName);
    }

    @Implementation
    protected static int FileToFont(byte[] fileName) {
        return Terminal.install("font", fileName);
    }

    @Implementation
    protected static int FileToMonitor(byte[] fileName) {
        return Terminal.install("monitor", fileName);
    }

    /**
     * size is ignored; only the NUL-terminated name in funName goes into the install record.
     */
    @Implementation
    protected static int FileToParam(byte[] fileName, byte[] funName, int size) {
        return Terminal.install("param " + Terminal.cstr(funName), fileName);
    }

    @Implementation
    protected static char getkey() throws IOException {
        return Terminal.getkey();
    }

    @Implementation
    protected static char kbhit() throws IOException {
        return Terminal.kbhit();
    }

    @Implementation
    protected static void kbflush() throws IOException {
        Terminal.keypad();
        Terminal.keys.clear();
    }

    @Implementation
    protected static void kbmute(byte flag) throws IOException {
        Terminal.keypad();
        Terminal.keyMute = flag;
    }

    @Implementation
    protected static void MagOpen() {
        Cards.magOpen = true;
    }

    @Implementation
    protected static void MagClose() {
        Cards.magOpen = false;
    }

    @Implementation
    protected static void MagReset() {
        Cards.swiped = null;
    }

    @Implementation
    protected static byte MagSwiped() {
        return (byte) (Cards.magOpen && Cards.swiped != null ? 0 : -1);
    }

    @Implementation
    protected static byte MagRead(byte[] track1, byte[] track2, byte[] track3) {
        return Cards.magRead(track1, track2, track3);
    }

    @Implementation
    protected static byte IccDetect(byte slot) {
        return (byte) (Cards.slots.containsKey(slot) ? 0 : 0xff);
    }

    @Implementation
    protected static byte IccInit(byte slot, byte[] dataBuffer) {
        return Cards.iccInit(slot, dataBuffer);
    }

    @Implementation
    protected static byte IccIsoCommand(byte slot, byte[] sendAPDU, byte[] retAPDU) {
        return Cards.iccCommand(slot, sendAPDU, retAPDU);
    }

    @Implementation
    protected static void IccClose(byte slot) {
        Cards.iccClose(slot);
    }

    @Implementation
    protected static byte PiccOpen() {
        Cards.piccOpen = true;
        return 0;
    }

    @Implementation
    protected static void PiccClose() {
        Cards.piccClose();
    }

    /** as PiccManager sends it: card type, UID (length first), CID, other */
    @Implementation
    protected static byte PiccDetect(byte mode, byte[] type, byte[] uid, byte[] cid, byte[] other) {
        // mode and other are not passed on to Cards, so other is left as the caller gave it.
        return Cards.piccDetect(type, uid, cid);
    }

    @Implementation
    protected static byte PiccCmdExchange(int cmdLen, byte[] pCmd, int[] pLen, byte[] pData) {
        return Cards.piccExchange(cmdLen, pCmd, pLen, pData);
    }

    @Implementation
    protected static byte M1Authority(byte type, byte blkNo, byte[] pwd, byte[] serialNo) {
        return Cards.m1Authority(type, blkNo, pwd, serialNo);
    }

    @Implementation
    protected static byte M1ReadBlock(byte blkNo, byte[] blkValue) {
        return Cards.m1Block(blkNo, blkValue, false);
    }

    @Implementation
    protected static byte M1WriteBlock(byte blkNo, byte[] blkValue) {
        return Cards.m1Block(blkNo, blkValue, true);
    }

    /** as PiccManager sends it: type, block, value, update block */
    @Implementation
    protected static byte M1Operate(byte type, byte blkNo, byte[] value, byte updateBlkNo) {
        return Cards.m1Operate(type, blkNo, value, updateBlkNo);
    }

    @Implementation
    protected static byte PiccRemove(byte device, byte param) {
        // device and param are ignored; every call goes to the same Cards.piccRemove.
        return Cards.piccRemove();
    }

    @Implementation
    protected static int PedWriteKey(byte[] pKeyInfo, byte[] pKcvInfo) {
        return PinPad.writeKey(pKeyInfo, pKcvInfo);
    }

    @Implementation
    protected static int PedGetKcv(byte keyType, byte keyIndex, byte[] kcv) {
        return PinPad.getKcv(keyType, keyIndex, kcv);
    }

    @Implementation
    protected static int PedGetPinBlock(byte keyIndex, byte[] pinLengths, byte[] cardNo, byte[] pinBlock, byte mode, int timeoutMs) {
        // mode and timeoutMs are ignored: the block comes straight from PinPad, with no PIN keyed
        // in and nothing waiting out the timeout.
        return PinPad.pinBlock(keyIndex, pinLengths, cardNo, pinBlock);
    }

    /** as PedManager sends it: the mode first, the key index last */
    @Implementation
    protected static int PedGetMac(byte mode, byte[] dataIn, int dataInLen, byte[] macOut, byte keyIndex) {
        return PinPad.calcMac(keyIndex, dataIn, dataInLen, macOut);
    }

    @Implementation
    protected static int PedCalcDES(byte mode, byte[] input, int inputlen, byte[] output, byte keyIndex) {
        return PinPad.calcDes(mode, input, inputlen, output, keyIndex);
    }

    /** as PedManager sends it: source key index, group, TIK length, TIK, KSN, check value */
    @Implementation
    protected static int PedWriteTIK(byte srcKeyIdx, byte keyIdx, byte tikLen, byte[] tik, byte[] ksn, byte[] pKcvInfo) {
        return PinPad.writeTik(srcKeyIdx, keyIdx, tikLen, tik, ksn, pKcvInfo);
    }

    @Implementation
    protected static int PedGetDukptKSN(byte nKeyID, byte[] ksn) {
        return PinPad.ksn(nKeyID, ksn);
    }

    /** as PedManager sends it: the MAC before the KSN */
    @Implementation
    protected static int PedGetMacDukpt(byte keySrc, byte[] pInData, short wInLen, byte[] macOut, byte[] ksnOut, byte byMac) {
        // byMac is not passed on, so every mode gives the same PinPad.macDukpt result.
        return PinPad.macDukpt(keySrc, pInData, wInLen, macOut, ksnOut);
    }

    /** as PedManager sends it: the KSN before the PIN block */
    @Implementation
    protected static int PedGetPinDukpt(byte keySrc, byte[] pinLengths, byte[] cardNo, byte[] ksnOut, byte[] pinBlock, byte mode, int timeoutMs) {
        // mode and timeoutMs are ignored here, as in PedGetPinBlock.
        return PinPad.pinDukpt(keySrc, pinLengths, cardNo, ksnOut, pinBlock);
    }

    /** as PedManager sends it: type, group, KSN, length, data, data out, KSN out, mode (1 encrypt, 0 decrypt) */
    @Implementation
    protected static int PedDukptDes(byte type, byte keySrc, byte[] ksn, short len, byte[] in, byte[] out, byte[] ksnOut, byte mode) {
        // type and ksn are not passed on to PinPad; only keySrc, the data, its length, the outputs
        // and mode are.
        return PinPad.desDukpt(keySrc, in, len, out, ksnOut, mode);
    }

    @Implementation
    protected static int PedDukptIncreaseKsn(byte keySrc) {
        return PinPad.increaseKsn(keySrc);
    }

    @Implementation
    protected static int PedWriteRsaKey(byte keyIndex, byte[] rsaKey) {
        return PinPad.writeRsa(keyIndex, rsaKey);
    }

    @Implementation
    protected static int PedRsaRecover(byte keyId, byte[] indata, byte[] outdata, byte[] keyInfo) {
        return PinPad.rsaRecover(keyId, indata, outdata, keyInfo);
    }

    @Implementation
    protected static byte PortOpen(byte port, byte[] szCfg) {
        return Ports.open(port, szCfg);
    }

    @Implementation
    protected static byte PortClose(byte port) {
        return Ports.control(port, true);
    }

    @Implementation
    protected static byte PortReset(byte port) {
        return Ports.control(port, false);
    }

    @Implementation
    protected static byte PortSends(byte port, byte[] pData, int length) {
        return Ports.send(port, pData, length);
    }

    @Implementation
    protected static int PortRecvs(byte port, byte[] pData, int maxLen, int millisecond) {
        // millisecond is ignored: the call returns at once with what Ports holds, instead of
        // waiting for data to arrive.
        return Ports.recv(port, pData, maxLen);
    }

    @Implementation
    protected static int PortPeep(byte port, byte[] pData, short length) {
        return Ports.peep(port, pData, length);
    }

    @Implementation
    protected static byte ModemCheck() throws IOException {
        Ports.modemPresent();
        return 0;
    }

    /** as ModemManager sends it: the COMM_PARA, then the number */
    @Implementation
    protected static byte ModemDial(byte[] commPara, byte[] number, byte mode) throws IOException {
        Ports.modemPresent();
        // commPara and mode are dropped; only the number reaches Ports.dial.
        return Ports.dial(number);
    }

    @Implementation
    protected static byte ModemTxd(byte[] pack, short len) throws IOException {
        Ports.modemPresent();
        return Ports.modemSend(pack, len);
    }

    @Implementation
    protected static byte ModemRxd(byte[] pack, byte[] len) throws IOException {
        Ports.modemPresent();
        return Ports.modemRecv(pack, len);
    }

    @Implementation
    protected static byte OnHook() throws IOException {
        Ports.modemPresent();
        Ports.modemConnected = false;
        return 0;
    }

    @Implementation
    protected static byte ModemExCommand(byte[] cmd, byte[] timeout, byte[] reply, short maxReply) throws IOException {
        Ports.modemPresent();
        // timeout is ignored and maxReply is not passed on, so Ports.command alone decides how
        // much of reply it fills.
        return Ports.command(cmd, reply);
    }

    // ---- end of Terminal SDK
}
