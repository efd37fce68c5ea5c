/*
 * Converts one field value between its in-memory bytes and its wire body, with one constant per
 * format key from the field configuration. paserPack returns only the encoded body and adds no
 * length prefix. paserUnPack first reads the LLVAR or LLLVAR length prefix from the stream, then
 * the body, and returns the value bytes, or null when the length is zero. Numeric "n" values are
 * stored as BCD, two digits per byte, after padding with the field's pad character and direction;
 * the other formats pass bytes through unchanged. Each call reads only the Iso8583FieldAttr it is
 * given.
 */
package com.pax.spos.packet.iso8583.enumerate;

import com.pax.spos.packet.iso8583.model.Iso8583FieldAttr;
import com.pax.spos.packet.iso8583.utils.IsoUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public enum IsoFormat {
	
	n("n"){
		@Override
		public final byte[] paserPack(byte[] payload, Iso8583FieldAttr field) {
			
			// A fixed "n" field accepts exactly the configured digit count or one digit fewer.
			// With length 6, a value of 5 or 6 digits passes, 4 digits is rejected as too small
			// and 7 as too long.
			if(field.getType() == IsoType.FIX){
				//判断payload长度和field长度是否合理
				if(payload.length > field.getLength()){
					throw new IllegalArgumentException("域：" + field.getiBitNo() + "长度超范围");
				}
				
				if(field.getLength()-payload.length>1){
					throw new IllegalArgumentException("域：" + field.getiBitNo() + "值过小");
				}
				
				// BCD packs two digits per byte, so the value is padded to the field's length made
				// even. For example, "12345" in a 6-digit field and "21" in a 3-digit field both
				// take one or two pad characters to fill 3 and 2 bytes.
				int padCount = field.getLength() + field.getLength()%2 - payload.length;
				if(padCount > 0){
					
					if(field.getPadDir() == null ){
						throw new IllegalArgumentException("域：" + field.getiBitNo() + "无补位");
					}
					
					if(field.getStrPadChar() == null ){
						throw new IllegalArgumentException("域：" + field.getiBitNo() + "无补位字符");
					}
					
					// Only the first byte of the pad string, in the platform default charset, is
					// used, and the field's PaddingDirect decides where the pad bytes go.
					payload = field.getPadDir().paserPadding(payload, padCount, field.getStrPadChar().getBytes()[0]);
				}
				
				
				// Padding has already made the digit count even, so the digits fill whole BCD
				// bytes.
				payload = IsoUtil.byteToBCD(payload);
				
				
			}else{
				// A variable "n" value gets one pad digit only when its digit count is odd; for
				// example, 123 becomes four digits and two BCD bytes. The configured maximum
				// length is not checked when packing.
				if(payload.length%2 == 1){
					
					if(field.getPadDir() == null ){
						throw new IllegalArgumentException("域：" + field.getiBitNo() + "无补位");
					}
					
					if(field.getStrPadChar() == null ){
						throw new IllegalArgumentException("域：" + field.getiBitNo() + "无补位字符");
					}
					
					payload = field.getPadDir().paserPadding(payload, 1, field.getStrPadChar().getBytes()[0]);
				}
				
				payload = IsoUtil.byteToBCD(payload);
				
			}

			return payload;
		}

		@Override
		public final byte[] paserUnPack(ByteArrayInputStream isMessage, Iso8583FieldAttr field) {
			byte[] payload = null;
			int valueSize  = 0;
			// For FIX the digit count comes from configuration. For LLVAR and LLLVAR it is decoded
			// from a one- or two-byte prefix read ahead of the body.
			if(field.getType() == IsoType.FIX){
				valueSize = field.getLength();
			}else{
				 
				byte[] dataLen = null;
				if(field.getType() == IsoType.LLVAR){
					dataLen = new byte[1];
				}else if(field.getType() == IsoType.LLLVAR){
					dataLen = new byte[2];
				}
				
				try {
					isMessage.read(dataLen);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				valueSize =IsoUtil.byteToInt(dataLen);
			}
			
			// A zero length reads no body and returns null, not an empty array.
			if(valueSize>0){
				
				if(valueSize > field.getLength()){
					throw new IllegalArgumentException("域：" + field.getiBitNo() + "长度错");
				}
				
				// Two digits share a byte, so the digit count is rounded up to whole bytes: 5
				// digits read 3 bytes, and 6 digits also read 3.
				byte[] bcdValue = new byte[valueSize/2+ valueSize%2];
				
				try {
					// The count returned by read is ignored; if the stream ends early, the
					// unfilled tail of the array stays zero.
					isMessage.read(bcdValue);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				payload = IsoUtil.bcdToByte(bcdValue);
				
				//解补位
				if(valueSize%2 == 1){
					// An odd digit count means one pad digit was added when packing, so one digit
					// is removed again. The field's pad direction gives the side, so it must be
					// configured for odd lengths.
					payload = field.getPadDir().paserUnPadding(payload, 1);
				}
				
				
			}
			return payload;
		}

		
	},
	
	an("an"){
		@Override
		public final byte[] paserPack(byte[] payload,Iso8583FieldAttr field) {
			
			// For an, ans and b the bytes pass through unchanged, and only FIX fields are checked.
			// Their length must match exactly, so a 3-byte value for a 4-byte field is rejected,
			// not padded.
			if(payload.length != field.getLength() && field.getType()==IsoType.FIX){
				throw new IllegalArgumentException("域：" + field.getiBitNo() + "长度错误");
			}else{
				return payload;
			}
		}
		
		@Override
		public final byte[] paserUnPack(ByteArrayInputStream isMessage,Iso8583FieldAttr field) {
			
			int valueSize  = 0;
			// The body length is the configured length for FIX, or the decoded prefix for LLVAR
			// and LLLVAR. Any other type leaves it 0, which returns null.
			if(field.getType() == IsoType.FIX){
				valueSize = field.getLength();
			}else if(field.getType() == IsoType.LLVAR){
				byte[] dataLen = new byte[1];
				try {
					isMessage.read(dataLen);
				} catch (IOException e) {
					e.printStackTrace();
				}
				valueSize =IsoUtil.byteToInt(dataLen);
			}else if(field.getType() == IsoType.LLLVAR){
				byte[] dataLen = new byte[2];
				try {
					isMessage.read(dataLen);
				} catch (IOException e) {
					e.printStackTrace();
				}
				valueSize =IsoUtil.byteToInt(dataLen);
			}
			
			if(valueSize<=0){
				return null;
			}
			
			// A decoded length above the configured maximum is rejected before any body bytes are
			// read.
			if(valueSize > field.getLength()){
				throw new IllegalArgumentException("域：" + field.getiBitNo() + "长度错");
			}
			
			byte[] value = new byte[valueSize];
			
			try {
				isMessage.read(value);
			} catch (IOException e) {
				e.printStackTrace();
			}
		
			return value;
		}

		
	},
	ans("ans"){
		@Override
		public final byte[] paserPack(byte[] payload,Iso8583FieldAttr field) {
			
			// Same rule as an: a fixed value must be exactly the configured length, and variable
			// values are returned as given.
			if(payload.length != field.getLength() && field.getType()==IsoType.FIX){
				throw new IllegalArgumentException("域：" + field.getiBitNo() + "长度错误");
			}else{
				return payload;
			}
		}
		@Override
		public final byte[] paserUnPack(ByteArrayInputStream isMessage,Iso8583FieldAttr field) {
			
			int valueSize  = 0;
			if(field.getType() == IsoType.FIX){
				valueSize = field.getLength();
			}else if(field.getType() == IsoType.LLVAR){
				byte[] dataLen = new byte[1];
				try {
					isMessage.read(dataLen);
				} catch (IOException e) {
					e.printStackTrace();
				}
				valueSize =IsoUtil.byteToInt(dataLen);
			}else if(field.getType() == IsoType.LLLVAR){
				byte[] dataLen = new byte[2];
				try {
					isMessage.read(dataLen);
				} catch (IOException e) {
					e.printStackTrace();
				}
				valueSize =IsoUtil.byteToInt(dataLen);
			}
			
			// As in an, a zero length or an unhandled type returns null without reading a body.
			if(valueSize<=0){
				return null;
			}
			
			if(valueSize > field.getLength()){
				throw new IllegalArgumentException("域：" + field.getiBitNo() + "长度错");
			}
			
			byte[] value = new byte[valueSize];
			
			try {
				isMessage.read(value);
			} catch (IOException e) {
				e.printStackTrace();
			}
		
			return value;
		}

		
	},
	b("b"){
		@Override
		public final byte[] paserPack(byte[] payload,Iso8583FieldAttr field) {
			
			if(payload.length != field.getLength() && field.getType()==IsoType.FIX){
				throw new IllegalArgumentException("域：" + field.getiBitNo() + "长度错误");
			}else{
				return payload;
			}
		}

		@Override
		public final byte[] paserUnPack(ByteArrayInputStream isMessage,Iso8583FieldAttr field) {
			
			int valueSize  = 0;
			if(field.getType() == IsoType.FIX){
				valueSize = field.getLength();
			}else if(field.getType() == IsoType.LLVAR){
				// The LLVAR prefix is one BCD byte, as IsoType.LLVAR writes it.
				byte[] dataLen = new byte[1];
				try {
					isMessage.read(dataLen);
				} catch (IOException e) {
					e.printStackTrace();
				}
				valueSize =IsoUtil.byteToInt(dataLen);
			}else if(field.getType() == IsoType.LLLVAR){
				byte[] dataLen = new byte[2];
				try {
					isMessage.read(dataLen);
				} catch (IOException e) {
					e.printStackTrace();
				}
				valueSize =IsoUtil.byteToInt(dataLen);
			}
			
			// As with an and ans, a zero length returns null; the raw bytes that follow are
			// returned without any conversion.
			if(valueSize<=0){
				return null;
			}
			
			if(valueSize > field.getLength()){
				throw new IllegalArgumentException("域：" + field.getiBitNo() + "长度错");
			}
			
			byte[] value = new byte[valueSize];
			
			try {
				isMessage.read(value);
			} catch (IOException e) {
				e.printStackTrace();
			}
		
			return value;
		}

		
	};
	
	public abstract byte[] paserPack(byte[] payload,Iso8583FieldAttr field);
	
	public abstract byte[] paserUnPack(ByteArrayInputStream isMessage,Iso8583FieldAttr field);
	
	/**
	 * Configuration text must equal this key exactly to select the constant.
	 */
	private String formatKey = null;

	private IsoFormat(String formatKey) {
		this.formatKey = formatKey;
	}
	
	/**
	 * Exact, case-sensitive match on the key. An unknown key returns null, which
	 * EnumIsoFieldAction reports as a configuration error for sendFmt or recvFmt.
	 */
	public static IsoFormat getIsoFormat(String formatCfg){
		for(IsoFormat format : IsoFormat.values()){
			if(format.formatKey.equals(formatCfg)){
				return format;
			}
		}
		return null;
	}
	

}
