// Stand-in for the terminal's card readers (magnetic, contact, contactless, Mifare) and the card a run puts in.
package device;

import static com.pax.spos.core.base.constrants.SPosFuncConstrants.*;

import com.pax.spos.core.card.CardRetCodeConstrants;
import com.pax.spos.utils.math.ConvertUtil;
import com.pax.spos.utils.tlv.model.TLV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Card {
    /** How a card comes in, as the entry-mode bits of a read request. */
    public static final byte SWIPED = 1, INSERTED = 2, TAPPED = 4, FALLBACK = 16;
    /** How the card in the reader came in (SWIPED ...; FALLBACK = swiped after its chip failed); 0 = none. */
    public static byte entered;
    public static String track1, track2, track3, cardNo;
    /** ATR of a chip card, ATS of a contactless one. */
    public static byte[] atr;
    /** Serial number (UID) of a chip or contactless card. */
    public static byte[] uid;
    /** Contactless card type as reported by detection, e.g. 'A', 'B', 'M' (Mifare). */
    public static byte piccType;
    /** Command APDU in hex (header, Lc and data) to the card's answer (data, then SW1 SW2). */
    public static final Map<String, byte[]> apdus = new HashMap<>();
    /** Mifare blocks and the key of every sector. */
    public static final byte[][] blocks = new byte[64][16];
    public static byte[] mifareKey;
    /** EMV: the card's applications (AID in hex). */
    public static final List<String> aids = new ArrayList<>();
    /** EMV: the card's data objects, tag to value in hex, e.g. "9F27" (80 go online, 40 approve, 00 decline). */
    public static final Map<String, String> emvData = new HashMap<>();
    /** EMV: the cardholder verification the card asks for (1 certificate, 2 signature, 4 online PIN); 0 none. */
    public static byte cvm;
    /** Contactless parameters written by setup: the _VAL tag of each parameter whose _W flag was 1, to its value. */
    public static final Map<Integer, byte[]> piccPara = new HashMap<>();

    static boolean magOpen, iccPowered, piccOpen, piccActive;
    static int authSector;

    public static void reset() {
        entered = piccType = cvm = 0;
        aids.clear();
        emvData.clear();
        track1 = track2 = track3 = cardNo = null;
        atr = uid = mifareKey = null;
        apdus.clear();
        for (byte[] block : blocks) {
            Arrays.fill(block, (byte) 0);
        }
        piccPara.clear();
        magOpen = iccPowered = piccOpen = piccActive = false;
        authSector = -1;
    }

    /** A Mifare value block holding value for block address addr. */
    public static byte[] valueBlock(int value, int addr) {
        byte[] block = new byte[16];
        for (int i = 0; i < 4; i++) {
            block[i] = block[i + 8] = (byte) (value >> (8 * i));
            block[i + 4] = (byte) ~block[i];
        }
        block[12] = block[14] = (byte) addr;
        block[13] = block[15] = (byte) ~addr;
        return block;
    }

    static int call(String code, List<TLV> rq, List<TLV> reply) {
        switch (code) {
            case VALUE_FNCODE_CARD_READCARD: // read a card in any of the requested ways
                if ((entered & Tlvs.firstByte(rq, TAG_CARD_READCARD_ENTERMODE)) == 0) {
                    return CardRetCodeConstrants.CARD_ERR_NO_CARD;
                }
                reply.add(new TLV(TAG_CARD_READCARD_ACTURALENTER, entered));
                if (entered == SWIPED || entered == FALLBACK) {
                    addText(reply, TAG_CARD_READCARD_CARDINFO_TK1, track1);
                    addText(reply, TAG_CARD_READCARD_CARDINFO_TK2, track2);
                    addText(reply, TAG_CARD_READCARD_CARDINFO_TK3, track3);
                } else {
                    reply.add(new TLV(TAG_CARD_READCARD_CARDINFO_ICSN, uid));
                }
                addText(reply, TAG_CARD_READCARD_CARDINFO_CARDNO, cardNo);
                return 0;
            case VALUE_FNCODE_CARD_CLOSECARDCHANNEL:
                magOpen = iccPowered = piccOpen = piccActive = false;
                return 0;
            // magnetic stripe
            case VALUE_FNCODE_CARD_MAGOPEN:
                magOpen = true;
                return 0;
            case VALUE_FNCODE_CARD_MAGCLOSE:
                magOpen = false;
                return 0;
            case VALUE_FNCODE_CARD_MAGRESET:
                return 0;
            case VALUE_FNCODE_CARD_MAGSWIPED:
                return !magOpen ? CardRetCodeConstrants.CARD_PICC_ERR_MODUL_FAIL
                        : entered == SWIPED || entered == FALLBACK ? 0 : CardRetCodeConstrants.CARD_ERR_NO_CARD;
            case VALUE_FNCODE_CARD_MAGREAD:
                if (!magOpen || (entered != SWIPED && entered != FALLBACK)) {
                    return CardRetCodeConstrants.CARD_MAG_ERR_READ_ERR;
                }
                addText(reply, TAG_CARD_MAG_READ_TRACK1, track1);
                addText(reply, TAG_CARD_MAG_READ_TRACK2, track2);
                addText(reply, TAG_CARD_MAG_READ_TRACK3, track3);
                reply.add(new TLV(TAG_CARD_MAG_READ_TRACKFLAG,
                        (byte) ((track1 != null ? 1 : 0) | (track2 != null ? 2 : 0) | (track3 != null ? 4 : 0))));
                return 0;
            // contact chip, slot 0 holds the inserted card
            case VALUE_FNCODE_CARD_ICCDETECT:
                return Tlvs.firstByte(rq, TAG_CARD_ICC_DETECT_SLOT) == 0 && entered == INSERTED
                        ? 0 : CardRetCodeConstrants.CARD_ICC_ERR_NO_CARD;
            case VALUE_FNCODE_CARD_ICCINIT:
                if (Tlvs.firstByte(rq, TAG_CARD_ICC_INIT_SLOT) != 0 || entered != INSERTED) {
                    return CardRetCodeConstrants.CARD_ICC_ERR_NO_CARD;
                }
                iccPowered = true;
                reply.add(new TLV(TAG_CARD_ICC_INIT_ATR, atr));
                return 0;
            case VALUE_FNCODE_CARD_ICCAUTORESP:
                return 0;
            case VALUE_FNCODE_CARD_ICCISOCOMMAN:
                if (!iccPowered || entered != INSERTED) {
                    return CardRetCodeConstrants.CARD_ICC_ERR_NO_RESET;
                }
                return apdu(rq, reply, TAG_CARD_ICC_ISO_COMMAND_APDUSEND_CMD, TAG_CARD_ICC_ISO_COMMAND_APDUSEND_LC,
                        TAG_CARD_ICC_ISO_COMMAND_APDUSEND_DATAIN, TAG_CARD_ICC_ISO_COMMAND_APDURECV_LENOUT,
                        TAG_CARD_ICC_ISO_COMMAND_APDURECV_DATAOUT, TAG_CARD_ICC_ISO_COMMAND_APDURECV_SWA,
                        TAG_CARD_ICC_ISO_COMMAND_APDURECV_SWB);
            case VALUE_FNCODE_CARD_ICCCLOSE:
                iccPowered = false;
                return 0;
            // contactless
            case VALUE_FNCODE_CARD_PICCOPEN:
                piccOpen = true;
                return 0;
            case VALUE_FNCODE_CARD_PICCSETUP:
                byte mode = Tlvs.firstByte(rq, TAG_CARD_PICC_SETUP_MODE);
                for (TLV flag : rq) { // a flag is an odd-numbered parameter from 05 on; its value comes next
                    int nn = flag.getTag() >> 8 & 0xFF;
                    if (mode != 'r' && mode != 'R' && (flag.getTag() & 0xFFFF0000) == 0xC2070000 && nn >= 5 && nn % 2 == 1
                            && Arrays.equals(flag.getValue(), new byte[]{1})) {
                        for (TLV val : rq) {
                            if (((val.getTag() ^ (flag.getTag() + 0x100)) & 0xFFFFFF00) == 0) {
                                piccPara.put(val.getTag(), val.getValue());
                            }
                        }
                    }
                }
                return 0;
            case VALUE_FNCODE_CARD_PICCDETECT:
                if (!piccOpen) {
                    return CardRetCodeConstrants.CARD_PICC_ERR_MODUL_FAIL;
                }
                if (entered != TAPPED) {
                    return CardRetCodeConstrants.CARD_PICC_ERR_DETECT_FAIL;
                }
                piccActive = true;
                reply.add(new TLV(TAG_CARD_PICC_DETECT_CARDTYPE, piccType));
                reply.add(new TLV(TAG_CARD_PICC_DETECT_SERIALINFO, uid));
                reply.add(new TLV(TAG_CARD_PICC_DETECT_CID, (byte) 0));
                reply.add(new TLV(TAG_CARD_PICC_DETECT_OTHER, atr));
                return 0;
            case VALUE_FNCODE_CARD_PICCISOCOMMAND:
                if (!piccActive || entered != TAPPED) {
                    return CardRetCodeConstrants.CARD_PICC_ERR_ACTIVITY_FAIL;
                }
                return apdu(rq, reply, TAG_CARD_PICC_ISO_COMMAND_APDUSEND_COMMAND, TAG_CARD_PICC_ISO_COMMAND_APDUSEND_LC,
                        TAG_CARD_PICC_ISO_COMMAND_APDUSEND_DATAIN, TAG_CARD_PICC_ISO_COMMAND_APDURECV_LENOUT,
                        TAG_CARD_PICC_ISO_COMMAND_APDURECV_DATAOUT, TAG_CARD_PICC_ISO_COMMAND_APDURECV_SWA,
                        TAG_CARD_PICC_ISO_COMMAND_APDURECV_SWB);
            case VALUE_FNCODE_CARD_PICCCMDEXCHANGE:
                byte[] answer = piccActive && entered == TAPPED
                        ? apdus.get(ConvertUtil.bcd2Str(Tlvs.bytes(rq, TAG_CARD_PICC_CMDEXCHANGE_DATAIN))) : null;
                if (answer == null) {
                    return CardRetCodeConstrants.CARD_PICC_ERR_COMMAND_FAIL;
                }
                reply.add(new TLV(TAG_CARD_PICC_CMDEXCHANGE_DATAOUT, answer));
                reply.add(Tlvs.num(TAG_CARD_PICC_CMDEXCHANGE_RECVLEN, answer.length));
                return 0;
            case VALUE_FNCODE_CARD_PICCREMOVE: // waits for the card to leave the field
                if (entered == TAPPED) {
                    return CardRetCodeConstrants.CARD_PICC_ERR_REMOVE_FAIL;
                }
                piccActive = false;
                return 0;
            case VALUE_FNCODE_CARD_PICCCLOSE:
                piccOpen = piccActive = false;
                return 0;
            // Mifare
            case VALUE_FNCODE_CARD_M1AUTHORITY:
                int blk = Tlvs.firstByte(rq, TAG_CARD_M1_AUTHORITY_BLKNO);
                int keyType = Tlvs.firstByte(rq, TAG_CARD_M1_AUTHORITY_TYPE) & 0xDF;
                if (!piccActive || piccType != 'M'
                        || !Arrays.equals(Tlvs.bytes(rq, TAG_CARD_M1_AUTHORITY_SERIALNO), uid)
                        || !Arrays.equals(Tlvs.bytes(rq, TAG_CARD_M1_AUTHORITY_PWD), mifareKey)
                        || keyType != 'A' && keyType != 'B'
                        || blk < 0 || blk >= blocks.length) {
                    return CardRetCodeConstrants.CARD_PICC_ERR_M1_AUTH_FAIL;
                }
                authSector = blk / 4;
                return 0;
            case VALUE_FNCODE_CARD_M1READBLOCK:
                blk = Tlvs.firstByte(rq, TAG_CARD_M1_READBLOCK_BLKNO);
                if (!authed(blk)) {
                    return CardRetCodeConstrants.CARD_PICC_ERR_M1_READ_FAIL;
                }
                reply.add(new TLV(TAG_CARD_M1_READBLOCK_BLKVALUE, blocks[blk].clone()));
                return 0;
            case VALUE_FNCODE_CARD_M1WRITEBLOCK:
                blk = Tlvs.firstByte(rq, TAG_CARD_M1_WRITEBLOCK_BLKNO);
                byte[] data = Tlvs.bytes(rq, TAG_CARD_M1_WRITEBLOCK_BLKVALUE);
                if (!authed(blk) || data.length != 16) {
                    return CardRetCodeConstrants.CARD_PICC_ERR_M1_WRITE_FAIL;
                }
                blocks[blk] = data.clone();
                return 0;
            default: // CARD_M1OPERATE: '+' adds the value, '-' takes it off, '>' copies; into the update block
                byte type = Tlvs.firstByte(rq, TAG_CARD_M1_OPERATE_TYPE);
                blk = Tlvs.firstByte(rq, TAG_CARD_M1_OPERATE_BLKNO);
                int to = Tlvs.firstByte(rq, TAG_CARD_M1_OPERATE_UPDATEBLKNO);
                if (!authed(blk) || !authed(to) || (type != '+' && type != '-' && type != '>')) {
                    return CardRetCodeConstrants.CARD_PICC_ERR_M1_OPT_FAIL;
                }
                blocks[to] = operate(type, blocks[blk], Tlvs.bytes(rq, TAG_CARD_M1_OPERATE_VALUE), to);
                return 0;
        }
    }

    private static boolean authed(int blk) {
        return blk >= 0 && blk < blocks.length && blk / 4 == authSector && piccActive && entered == TAPPED;
    }

    /** The value block for address to after a Mifare operation on the given block: '+' adds amount, '-' takes it off, '>' copies. */
    static byte[] operate(byte type, byte[] block, byte[] amount, int to) {
        int value = valueOf(block);
        int by = type == '>' ? 0 : valueOf(amount);
        return valueBlock(type == '-' ? value - by : value + by, to);
    }

    private static int valueOf(byte[] block) {
        return (block[0] & 0xFF) | (block[1] & 0xFF) << 8 | (block[2] & 0xFF) << 16 | block[3] << 24;
    }

    /** Answers a command APDU from the card's table; a command it does not know gets 6D00. */
    private static int apdu(List<TLV> rq, List<TLV> reply, int cmdTag, int lcTag, int dataTag,
                            int lenOutTag, int dataOutTag, int swaTag, int swbTag) {
        byte[] data = Tlvs.bytes(rq, dataTag);
        int lc = Tlvs.num(rq, lcTag);
        String command = ConvertUtil.bcd2Str(Tlvs.bytes(rq, cmdTag))
                + (lc == 0 ? "" : String.format("%02X", lc) + ConvertUtil.bcd2Str(Arrays.copyOf(data, lc)));
        byte[] answer = apdus.getOrDefault(command, new byte[]{0x6D, 0x00});
        reply.add(Tlvs.num(lenOutTag, answer.length - 2));
        reply.add(new TLV(dataOutTag, Arrays.copyOf(answer, answer.length - 2)));
        reply.add(new TLV(swaTag, answer[answer.length - 2]));
        reply.add(new TLV(swbTag, answer[answer.length - 1]));
        return 0;
    }

    private static void addText(List<TLV> reply, int tag, String value) {
        if (value != null) {
            reply.add(Tlvs.text(tag, value));
        }
    }
}
