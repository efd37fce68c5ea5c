/*
 * Loads an ISO 8583 message template from an Android asset XML file into a static attribute set,
 * then uses it to turn Iso8583Message objects into bytes and back. getInstance creates a
 * synchronized singleton whose constructor parses the template, so the template is loaded before
 * pack or unpack can be called. Packing writes an optional header, then the message code through
 * field 0's send format, then a 64- or 128-bit bitmap built from the fields that hold values, then
 * each flagged field through its type's packer. Unpacking reads a header of the configured length,
 * the code, an 8- or 16-byte bitmap chosen by its first bit, and then each flagged field through
 * the template's attributes.
 */
package com.pax.spos.packet.iso8583;

import android.content.Context;
import android.util.Log;

import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.packet.BasePackerInterface;
import com.pax.spos.packet.iso8583.enumerate.EnumIsoFieldAction;
import com.pax.spos.packet.iso8583.enumerate.IsoBaseCfgEnum;
import com.pax.spos.packet.iso8583.exception.Iso8583Exception;
import com.pax.spos.packet.iso8583.model.Iso8583Field;
import com.pax.spos.packet.iso8583.model.Iso8583FieldAttr;
import com.pax.spos.packet.iso8583.model.Iso8583Message;
import com.pax.spos.packet.iso8583.model.Iso8583MessageAttr;
import com.pax.spos.utils.math.ConvertUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class Iso8583Packer implements BasePackerInterface<Iso8583Message, byte[]> {
    private final static String TAG = Iso8583Packer.class.getSimpleName();
    private static Iso8583Packer instance = null;
    /**
     * Default asset path; getInstance(context, filepath) replaces it when a different path is
     * passed.
     */
    private static String templatePath = "Iso8583/8583Tpl.xml";
    /**
     * Static and shared by every instance; each construction overwrites it, so a reload changes
     * the template seen by any earlier reference.
     */
    private static Iso8583MessageAttr messageAttr = new Iso8583MessageAttr();

    /**
     * 报文模版必须合法
     *
     * @param context meta
     */
    private Iso8583Packer(Context context) {
        messageAttr = loadMessageAttr(context, templatePath);
    }

    /**
     * 校验模版加载，模版校验
     *
     * @param context meta
     * @param filepath 报文模版地址
     * @return 消息属性
     */
    @SneakyThrows
    private static Iso8583MessageAttr loadMessageAttr(Context context, String filepath) {
        // @SneakyThrows lets checked exceptions, such as those raised by setFeature and
        // Iso8583Exception, leave this method without a throws clause.
        Iso8583MessageAttr attr = new Iso8583MessageAttr();
        InputStream in;
        try {
            in = context.getResources().getAssets().open(filepath);
        } catch (IOException e) {
            e.printStackTrace();
            throw new Iso8583Exception("0000#" + e.getMessage());
        }

        SAXReader reader = new SAXReader();
        reader.setEncoding("UTF-8");
        /*不解析外部实体*/
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document document;
        try {
            document = reader.read(in);
        } catch (DocumentException e) {
            throw new Iso8583Exception("#" + e.getMessage());
        }

        // The template must have a root Fmt element with both BaseCfg and Common children; a
        // missing one aborts loading.
        Element baseCfgElment = (Element) document.selectSingleNode("/Fmt/BaseCfg");
        if (null == baseCfgElment) {
            throw new Iso8583Exception("0000#BaseCfg未定义");
        }

        for (int i = 0; i < baseCfgElment.elements().size(); i++) {
            /*解析模版基本参数的配置*/
            IsoBaseCfgEnum cfgEnum = IsoBaseCfgEnum.getIsoCfg(baseCfgElment.elements().get(i).getName());
            if (null != cfgEnum) {
                cfgEnum.paserAction(attr, baseCfgElment.elements().get(i));
            }
        }

        /*加载域属性*/
        Element commonElement = (Element) document.selectSingleNode("/Fmt/Common");
        if (null == commonElement) {
            throw new Iso8583Exception("0000#Common未定义");
        }

        /*循环解析域属性*/
        for (int i = 0; i < commonElement.elements().size(); i++) {
            // Each child of Common defines one field, and each of its XML attributes is applied by
            // the EnumIsoFieldAction of the same name.
            Iso8583FieldAttr fieldAttr = new Iso8583FieldAttr();
            Element bitElement = commonElement.elements().get(i);

            /*循环解析当前域的各种属性*/
            for (int j = 0; j < bitElement.attributes().size(); j++) {
                List<Attribute> attrs = bitElement.attributes();
                EnumIsoFieldAction isoFieldAction = EnumIsoFieldAction.getEnumIsoFieldAction(attrs.get(j).getName());
                if (isoFieldAction == null) {
                    Log.e("noattr", attrs.get(j).getName());
                    // Any unrecognised attribute name aborts loading of the whole template.
                    throw new Iso8583Exception(attrs.get(j).getName() + "#属性配置错!");
                }
                isoFieldAction.paserAction(fieldAttr, attrs.get(j));
            }

            // Definitions are keyed by bit number, so a later element with the same number
            // replaces an earlier one; key 0 holds the message-code definition used by pack and
            // unpack.
            attr.getIso8583FieldAttrs().put(fieldAttr.getiBitNo(), fieldAttr);
        }


        return attr;
    }

    /**
     * Returns eight ASCII '0'/'1' characters, most significant bit first and left-padded with '0';
     * for example, 0x05 gives "101" and then "00000101". The 0xFF mask keeps a byte such as 0x80
     * from sign-extending into a 32-character string.
     */
    private static byte[] byteToBits(byte oneByte) {
        byte[] bytes = new byte[8];
        Arrays.fill(bytes, (byte) '0');
        byte[] tmp = Integer.toBinaryString(oneByte & 0xFF).getBytes();
        System.arraycopy(tmp, 0, bytes, 8 - tmp.length, tmp.length);
        return bytes;
    }

    private static byte[] bitSetToBytes(BitSet bitSet) {
        // size() is the allocated bit count, 64 or 128 for the bitmaps built in pack, giving 8 or
        // 16 bytes; bit i goes to byte i/8 at mask 1 << (7 - i%8), so bit 0 is 0x80 of byte 0 and
        // bit 10 is 0x20 of byte 1.
        byte[] bytes = new byte[bitSet.size() / 8];
        for (int i = 0; i < bitSet.size(); i++) {
            bytes[i / 8] |= bitSet.get(i) ? (1 << (7 - i % 8)) : 0;
        }
        return bytes;
    }

    public static synchronized Iso8583Packer getInstance(Context context) {
        // The context is only used when no instance exists yet.
        if (instance == null) {
            instance = new Iso8583Packer(context);
        }
        return instance;
    }

    public static synchronized Iso8583Packer getInstance(Context context, String filepath) {
        // A non-null path that differs from the current one discards the instance and reloads the
        // template, while a null or equal path reuses the existing instance.
        if (filepath != null && !filepath.equals(templatePath)) {
            instance = null;
            templatePath = filepath;
        }
        if (instance == null) {
            instance = new Iso8583Packer(context);
        }
        return instance;
    }

    public Iso8583MessageAttr getIso8583MsgAttr() {
        return Iso8583Packer.messageAttr;
    }

    /**
     * 打包
     *
     * @param src clazz
     * @return bytes
     * @throws Iso8583Exception Iso8583Exception
     */
    @Override
    public byte[] pack(Iso8583Message src) throws Iso8583Exception {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            HashMap<Integer, Iso8583Field> allFields = src.getIsoFields();
            int max;
            BitSet bitSet;
            // The header bytes are written verbatim ahead of everything else.
            if (src.getPackHead() != null) {
                byteArrayOutputStream.write(src.getPackHead());
            }

            Iso8583Field field = allFields.get(0);
            if (field == null) {
                throw new Iso8583Exception("0000#消息域属性未定义");
            }
            // The code comes from getMsgCode() and is encoded with field 0's send format; field
            // 0's own value is not used here.
            byteArrayOutputStream.write(field.getFieldAttr().getSendFmt().paserPack(src.getMsgCode().getBytes(), field.getFieldAttr()));

            // max becomes the highest bit number that holds a value. For example, with values in
            // fields 3, 11 and 70, max is 70, which selects a 128-bit bitmap with bits 0, 2, 10
            // and 69 set.
            max = 0;
            for (Integer bitNo : allFields.keySet()) {
                if (allFields.get(bitNo).getValue() != null && bitNo > max) {
                    max = bitNo;
                }
            }

            if (max > 64) {
                bitSet = new BitSet(128);
                // Bit 0 (field 1) marks the presence of the secondary bitmap.
                bitSet.set(0, true);
            } else {
                bitSet = new BitSet(64);
            }
            // The loop starts at field 2 because field 1 is the bitmap indicator, and field i sets
            // bit i-1.
            for (int i = 2; i <= max; i++) {
                field = allFields.get(i);
                if (field != null && field.getValue() != null) {
                    bitSet.set(i - 1, true);
                }
            }

            byteArrayOutputStream.write(bitSetToBytes(bitSet));
            Log.d(TAG, "size:" + bitSet.size());
            // Index 1 onward skips the indicator bit; bit i maps to field i+1, and fields are
            // written in ascending order, which is the order unpack reads them back.
            for (int i = 1; i < bitSet.size(); i++) {
                if (bitSet.get(i)) {
                    field = allFields.get(i + 1);
                    if (field == null) {
                        throw new Iso8583Exception("0000#" + String.valueOf(i) + "域属性未定义");
                    }
                    if (field.getValue() != null) {

                        byteArrayOutputStream.write(field.getFieldAttr().getType().packer(field));
                    } else {
                        throw new Iso8583Exception("0000#打包IO数据错");
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw new Iso8583Exception("0000#打包IO数据错");
        }
        ConvertUtil.prnHexStr("当前打包数据[无MAC运算]", byteArrayOutputStream.toByteArray());
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 解包
     *
     * @param src bytes
     * @return clazz
     * @throws CoreException CoreException
     */
    @Override
    public Iso8583Message unpack(byte[] src) throws CoreException {
        Iso8583Message message = null;

        try {
            //刚从xml载入,解包的字段属性模板
            message = new Iso8583Message(messageAttr.getIso8583FieldAttrs());
        } catch (CoreException e) {
            e.printStackTrace();
        }

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(src);
        try {
            // The header length comes from BaseCfg in the loaded template, and the header is read
            // before the code.
            byte[] head = new byte[messageAttr.getBaseCfg().getHeadLen()];
            byteArrayInputStream.read(head);
            message.setPackHead(head);

            Iso8583Field field = message.getIsoFields().get(0);
            if (field == null) {
                throw new Iso8583Exception("0000#消息域属性未定义");
            }

            // The receive format reads the code directly from the stream, leaving the stream
            // positioned at the bitmap.
            byte[] code = field.getFieldAttr().getRecvFmt().paserUnPack(byteArrayInputStream, field.getFieldAttr());

            message.setMsgCode(new String(code));

            ByteArrayOutputStream bitbyteout = new ByteArrayOutputStream();
            bitbyteout.write(byteArrayInputStream.read());//取第一组位数据域

            byte[] remainingBitmap;
            // If the high bit of the first bitmap byte is set, 15 more bytes follow to form a
            // 128-bit bitmap, otherwise 7 bytes form a 64-bit bitmap; for example, 0xF2 is
            // "11110010", which selects 15.
            if (new String(byteToBits(bitbyteout.toByteArray()[0]))
                    .charAt(0) == '1') {
                remainingBitmap = new byte[15];
            } else {
                remainingBitmap = new byte[7];
            }
            byteArrayInputStream.read(remainingBitmap);//取剩余位数据域

            bitbyteout.write(remainingBitmap);

            byte[] bitmap = bitbyteout.toByteArray();
            // Holds one character per bit, so character i describes field i+1.
            String bitdatas = "";
            for (int i = 0; i < bitmap.length; i++) {
                bitdatas += new String(byteToBits(bitmap[i]));
            }

            // Fields are decoded in ascending order from a single stream, and each unpacker
            // consumes only its own bytes, so every field's position depends on all of the fields
            // before it.
            for (int i = 1; i < bitdatas.length(); i++) {
                if (bitdatas.charAt(i) == '1') {
                    // Definitions are looked up in the static template, and a flagged field with
                    // no definition aborts unpacking.
                    Iso8583FieldAttr fieldAttr = messageAttr.getIso8583FieldAttrs().get(i + 1);
                    if (fieldAttr == null) {
                        throw new CoreException(String.valueOf(++i) + "域未定义");
                    }

                    byte[] fieldval = fieldAttr.getType().unpacker(fieldAttr, byteArrayInputStream);
                    field = new Iso8583Field(fieldAttr, fieldval);
                    ConvertUtil.prnHexStr("解包数据" + String.valueOf(fieldAttr.getiBitNo()), fieldval);
                    // The decoded field is stored under its field number, i+1.
                    message.setBitData(i + 1, field);

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return message;
    }
}
