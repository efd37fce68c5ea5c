/*
 * Maps receipt-template XML tags to printing actions. Each constant's label is a tag name, and
 * getElement finds the constant for a tag. paserAction turns the dom4j element into calls on the
 * shared PrintManager, filling #{name} placeholders from the values ReceiptHelper.getClassVarName
 * reads from obj. The line, if and foreach tags walk their children and dispatch them again, and
 * foreach swaps obj for each list item so nested placeholders resolve against that item. Most
 * actions return 0 on success and -1 when a required attribute or child is missing, while failures
 * reading obj surface as PrintException.
 */
package com.pax.spos.core.printer.enumerate;

import android.util.Log;

import com.pax.spos.core.printer.PrintManager;
import com.pax.spos.core.printer.exception.PrintException;
import com.pax.spos.core.printer.utils.ReceiptHelper;
import com.pax.spos.utils.math.ConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Attribute;
import org.dom4j.Element;

public enum Enum_Receipter_Element {
	printinit("print-init"){
		@Override
		public <T> int paserAction(Element element, T obj){
					// Returns the printer's own status code unchanged, not the 0/-1 convention
					// used by most other tags.
					Log.d(TAG , "InitPrinter()");
					return printManager.InitPrinter();
		};
	},
	printstart("print-start"){
		@Override
		public <T> int paserAction(Element element, T obj){
					int enableExit = 0;
					if(element.attribute("enableexit") != null){
						// Any nonzero value, e.g. enableexit="5", becomes 1, and a missing
						// attribute keeps 0; a non-integer value makes parseInt throw
						// NumberFormatException.
						enableExit = Integer.parseInt(element.attribute("enableexit").getValue())==0?0:1;
					}
					Log.d(TAG , "StartPrint("+String.valueOf(enableExit)+")");
					return printManager.StartPrint((byte)enableExit);
		};
	},
	logo("logo"){
		@Override
		public <T> int paserAction(Element element, T obj){
			// Without a src attribute returns -1; otherwise the path is only logged and 0 is
			// returned.
			if(element.attribute("src") == null){
				return -1;
			}else{
				String logoImgPath = element.attribute("src").getValue();
				Log.d(TAG , "PrnBmp("+logoImgPath+")");
				return 0;
			}
			
		};
	},
	font("font"){
		@Override
		public <T> int paserAction(Element element, T obj){
					// Each size defaults to 0 when its attribute is absent; a present value goes
					// through ConvertUtil.str2Bcd and only the first byte of the result is passed
					// to SetFont.
					byte bfontsizeasc = 0;//默认0
					byte bfontsizehz = 0;//默认0
					Attribute bfontsizeascAttr  =  element.attribute("asc");
					if(bfontsizeascAttr != null)
						bfontsizeasc = ConvertUtil.str2Bcd(bfontsizeascAttr.getValue())[0];
					Attribute bfontsizehzAttr  =  element.attribute("hz");
					if(bfontsizehzAttr != null)
						bfontsizehz = ConvertUtil.str2Bcd(bfontsizehzAttr.getValue())[0];
					
					Log.d(TAG , "SetFont("+String.valueOf(bfontsizeasc)+","+String.valueOf(bfontsizehz)+");");
					printManager.SetFont(bfontsizeasc, bfontsizehz);
					return 0;
		};
	},
	space("space"){
		@Override
		public <T> int paserAction(Element element, T obj){
					// Same scheme as font: absent attributes give 0, present ones give the first
					// byte of str2Bcd.
					byte bcharspace = 0;//默认0
					byte blinespace = 0 ;//默认0
					Attribute charspaceAttr = element.attribute("char");
					if(charspaceAttr != null)
						bcharspace = ConvertUtil.str2Bcd(charspaceAttr.getValue())[0];
					Attribute linespaceAttr = element.attribute("line");
					if(linespaceAttr != null)
						blinespace = ConvertUtil.str2Bcd(linespaceAttr.getValue())[0];
					
					Log.d(TAG , "SetSpace("+String.valueOf(bcharspace)+","+String.valueOf(blinespace)+");");
					printManager.SetSpace(bcharspace, blinespace);
					return 0;
		};
	},
	seperator("seperator"){
		@Override
		public <T> int paserAction(Element element, T obj){
					// The char attribute is required here; only the first byte of its
					// default-charset encoding is drawn, so a multi-byte character is cut to its
					// lead byte.
					String drawchar = element.attribute("char").getValue();
					byte btodrawch = drawchar.getBytes()[0]; 
					String chasc = null;
					if(element.attribute("asc") != null)
						chasc = element.attribute("asc").getValue();
					// The asc attribute sets the size passed with the character and defaults to 1
					// when absent.
					if(chasc != null){
						byte bchasc = ConvertUtil.str2Bcd(chasc)[0];
						Log.d(TAG , "PaxPrnt_DrawLineByChar("+drawchar+","+chasc+")");
						printManager.DrawLineByChar(btodrawch, bchasc);
					}else{
						Log.d(TAG , "PaxPrnt_DrawLineByChar("+drawchar+",1)");
						printManager.DrawLineByChar(btodrawch, (byte)1);
					}

					Log.d(TAG , "PaxPrnt_LineStr(\\n)");
					// Ends the separator with a newline printed at the normal alignment flag 0.
					printManager.FormatPrnText("\n", (byte)0);
					return 0;
		};
	},
	line("line"){
		@Override
		public <T> int paserAction(Element element, T obj){
					byte bfontsizeasc = 0;
					byte bfontsizehz = 0;
					byte bcharspace = 0;
					byte blinespace = 0 ;
		
					// Children are handled in document order, so font and space children change
					// the settings for the cells that follow them in the same line.
					for (int i = 0; i < element.elements().size(); i++) {
							
							String eleName = ((Element)element.elements().get(i)).getName() ;
							Enum_Receipter_Element_Line subele = Enum_Receipter_Element_Line.getElement(eleName);
							switch(subele){
							case font:
								bfontsizeasc = 0;//默认0
								bfontsizehz = 0;//默认0
								Attribute bfontsizeascAttr  =  ((Element)element.elements().get(i)).attribute("asc");
								if(bfontsizeascAttr != null)
									bfontsizeasc = ConvertUtil.str2Bcd(bfontsizeascAttr.getValue())[0];
								Attribute bfontsizehzAttr  =  ((Element)element.elements().get(i)).attribute("hz");
								if(bfontsizehzAttr != null)
									bfontsizehz = ConvertUtil.str2Bcd(bfontsizehzAttr.getValue())[0];
								printManager.SetFont(bfontsizeasc, bfontsizehz);
								Log.d(TAG , "SetFont("+String.valueOf(bfontsizeasc)+","+String.valueOf(bfontsizehz)+");");
								break;
							case space:
								bcharspace = 0;//默认0
								blinespace = 0 ;//默认0
								Attribute charspaceAttr = ((Element)element.elements().get(i)).attribute("char");
								if(charspaceAttr != null)
									bcharspace = ConvertUtil.str2Bcd(charspaceAttr.getValue())[0];
								Attribute linespaceAttr = ((Element)element.elements().get(i)).attribute("line");
								if(linespaceAttr != null)
									blinespace = ConvertUtil.str2Bcd(linespaceAttr.getValue())[0];
								
								printManager.SetSpace(bcharspace, blinespace);
								Log.d(TAG , "SetSpace("+String.valueOf(bcharspace)+","+String.valueOf(blinespace)+");");
								break;
							case cell:
								// Every attribute other than align must name an
								// Enum_Receipter_Attribute_Cell constant, whose action runs before
								// the text is printed; an unknown one aborts the whole line with
								// -1, and the trailing newline is not printed.
								for (int j = 0; j < ((Element)element.elements().get(i)).attributeCount(); j++) 
								{
									Attribute attr  =  ((Element)element.elements().get(i)).attribute(j);
									if(attr.getName().equals("align")){
										continue;
									}
									Enum_Receipter_Attribute_Cell enumprintattr = Enum_Receipter_Attribute_Cell.getAttribule(attr.getName());
									if(enumprintattr == null){
										return -1;
									}else{
										enumprintattr.paserAction(attr);
									}
								}
								Attribute align = ((Element)element.elements().get(i)).attribute("align");
								// Without align the cell prints with the normal flag 0;
								// placeholders in the text are filled from obj, so a cell "Amt:
								// #{amount}" with amount 5 prints "Amt: 5".
								if(align != null){
									Enum_Receipter_PrintSytle enumPrintSytle = Enum_Receipter_PrintSytle.getEnumPrintStyle(align.getValue());
									Log.d(TAG , "PaxPrnt_LineStr("+fillPlaceholders(((Element)element.elements().get(i)).getText(), obj)+","+String.valueOf(enumPrintSytle.getAlignFlag())+")");
									printManager.FormatPrnText(fillPlaceholders(((Element)element.elements().get(i)).getText(), obj), (byte)enumPrintSytle.getAlignFlag());
								}else{
									Enum_Receipter_PrintSytle enumPrintSytle = Enum_Receipter_PrintSytle.getEnumPrintStyle("normal");
									Log.d(TAG , "PaxPrnt_LineStr("+fillPlaceholders(((Element)element.elements().get(i)).getText(), obj)+","+String.valueOf(enumPrintSytle.getAlignFlag())+")");
									printManager.FormatPrnText(fillPlaceholders(((Element)element.elements().get(i)).getText(), obj), (byte)enumPrintSytle.getAlignFlag());
								}
								break;
							case left:
								// A left child is paired with the very next sibling, which is
								// treated as the right half whatever its name, and both halves are
								// printed in one FormatPrnText call.
								Element subLeftEle = (Element)element.elements().get(i);
								Element subRightEle = (Element)element.elements().get(i+1);
								byte leftalign = 0;
								byte rightalign = 0;
								String printtextLeft = null;
								String printtextRight= null;
								
								// Each side uses only its first child cell; a side with no
								// children returns -1.
								if(subLeftEle.elements().size() == 0)
									return -1;
								Element leftCellEle = (Element)subLeftEle.elements().get(0);
								Attribute leftCellAlign = leftCellEle.attribute("align");
								printtextLeft = fillPlaceholders(leftCellEle.getText(), obj);
								if(leftCellAlign != null){
									leftalign = (byte)Enum_Receipter_PrintSytle.getEnumPrintStyle(leftCellAlign.getValue()).getAlignFlag();
								}else{
									leftalign = (byte)Enum_Receipter_PrintSytle.getEnumPrintStyle("normal").getAlignFlag();
								}
								
								if(subRightEle.elements().size() == 0)
									return -1;
								Element rightCellEle = (Element)subRightEle.elements().get(0);
								Attribute rightCellAlign = rightCellEle.attribute("align");
								printtextRight = fillPlaceholders(rightCellEle.getText(), obj);
								if(rightCellAlign != null){
									rightalign = (byte)Enum_Receipter_PrintSytle.getEnumPrintStyle(rightCellAlign.getValue()).getAlignFlag();
								}else{
									rightalign = (byte)Enum_Receipter_PrintSytle.getEnumPrintStyle("normal").getAlignFlag();
								}
								Log.d(TAG , "PaxPrnt_PrnStrStr("+String.valueOf(leftalign)+","+printtextLeft+","+String.valueOf(rightalign)+","+printtextRight+")");
								
								printManager.FormatPrnText(printtextLeft,printtextRight,leftalign,rightalign);
								break;
							// The right half was already consumed by the preceding left, so
							// nothing is printed here.
							case right:
								//这里已经在left中处理了
								break;
								
							}	
					}
					Log.d(TAG , "PaxPrnt_LineStr(\\n)");
					// Every completed line ends with a newline at alignment flag 0.
					printManager.FormatPrnText("\n", (byte) 0);
					return 0;
		};
	},
	IF("if"){
		@Override
		public <T> int paserAction(Element element, T obj){

			int issuccess=0;
			int ret=0;
			// Requires an expresion attribute such as #{status}=='OK' or #{status}!='OK'.
			if(element.attribute("expresion") == null){
				return -1;
			}
			else{
				String curexp = element.attribute("expresion").getValue();
				
				//remove blank in the expression
				String regexp = "/s*| |\t|";
				curexp=curexp.replaceAll(regexp, "");
				String property=null,propertyvalue=null,expvalue=null;
				
				// The first #{...} name in the expression is the property that gets compared.
				Pattern pathern = Pattern.compile("(?<=#\\{)[A-Za-z0-9_.]+(?=\\})");
				Matcher matcher = pathern.matcher(curexp);
				if(matcher.find()){
					property=matcher.group(); //property
				}else{
					return -1;
				}
				// Reads the value of that same first placeholder; a missing or null value makes
				// the whole if return -1.
				Object propertyObj=resolvePlaceholder(curexp,obj);
				if(propertyObj==null){
					return -1;
				}
				propertyvalue=propertyObj.toString();
				
				// Captures the quoted literal after ==' without its closing quote: for
				// #{status}=='OK' the match is OK, and the condition holds when the property's
				// toString equals it.
				pathern = Pattern.compile("(?<=#\\{"+property+"\\}(\\=\\=\\'))(\\S*[^\\'])");
				matcher = pathern.matcher(curexp);
				if(matcher.find()){
					expvalue=matcher.group();
					if(propertyvalue.equals(expvalue)){
						issuccess=1;
					}
				}else{
					// Falls back to the != form, which holds when the values differ; an expression
					// in neither form returns -1.
					pathern = Pattern.compile("(?<=#\\{"+property+"\\}(\\!\\=\\'))(\\S*[^\\'])");
					
					matcher = pathern.matcher(curexp);
					if(matcher.find()){
						expvalue=matcher.group();
						if(!propertyvalue.equals(expvalue)){
							issuccess=1;
						}
					}else{
						return -1;
					}
				}

				Log.e(TAG,"IF");
				// When the condition holds, each child tag is dispatched through getElement with
				// the same obj; the if itself returns 0 whatever its children return.
				if(issuccess == 1){
					for (int i = 0; i < element.elements().size(); i++) {
						String eleName = ((Element)element.elements().get(i)).getName() ;
						Enum_Receipter_Element subele = getElement(eleName);
						subele.paserAction(((Element)element.elements().get(i)) , obj);
					}
				}
					
			
						
				
			}
			return ret;
		};
	},
	foreach("foreach"){
		@Override
		public <T> int paserAction(Element element, T obj){
			int ret=0;
			if(element.attribute("items") == null){
				return -1;
			}
			else{
				String curexp = element.attribute("items").getValue();
				String property=null;
				Object propertyvalue=null;
				// Only the first placeholder in items is used, e.g. items="#{goods}" reads the
				// goods value from obj.
				Pattern pathern = Pattern.compile("(?<=#\\{)[A-Za-z0-9_.]+(?=\\})");
				Matcher matcher = pathern.matcher(curexp);
				if(matcher.find()){
					property=matcher.group(); //property
				}else{
					return -1;
				}
				
				HashMap<String, Object> classVar=null;
				try {
					classVar = ReceiptHelper.getClassVarName(obj);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();                                                        
					// Failures while reading obj's values become a PrintException whose code,
					// #0001 or #0002, depends on the exception type.
					throw new PrintException("#0001");
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					throw new PrintException("#0002");
				}
				propertyvalue=classVar.get(property); 
				// A missing or null property prints nothing and still returns 0; a non-null value
				// must be an ArrayList or the cast throws ClassCastException.
				if(propertyvalue!=null){
					ArrayList list=(ArrayList)propertyvalue;
					Log.e(TAG,"foreach");
					
					// For each list item the full set of children runs once, with the item in
					// place of obj, so placeholders inside resolve against the item; children with
					// unknown tag names are skipped.
					for(int j=0;j<list.size();j++){
						for (int i = 0; i < element.elements().size(); i++) {
							String eleName = ((Element)element.elements().get(i)).getName() ;
							Enum_Receipter_Element subele = getElement(eleName);
							if(subele!=null){
								subele.paserAction(((Element)element.elements().get(i)) , list.get(j));
							}
						}
					}
						
				}

			}
			return ret;
		};
	}
	;
	

	/**
	 * Shared by every constant, so all actions drive this single PrintManager instance.
	 */
	static PrintManager printManager = PrintManager.getInstance();
	static String TAG = "Enum_Receipter_Element";
	
	private String label;
	Enum_Receipter_Element(String string) {
		label = string;
	}
	
	/**
	 * Linear search comparing labels exactly and case-sensitively, so tag if maps to IF and
	 * print-init maps to printinit; any other name gives null.
	 */
	public static Enum_Receipter_Element getElement(String str){
		 Enum_Receipter_Element[] elements = Enum_Receipter_Element.values();
			for (Enum_Receipter_Element subele : elements) {
				if(subele.label.equals(str))
					return subele;
			}
			return null;
	}
	public abstract <T> int paserAction(Element element,T obj);
	
	/**
	 * Returns the value of the first #{name} in the expression, or null when there is no
	 * placeholder or the value is absent or null.
	 */
	static <T> Object resolvePlaceholder(String expression, T obj) {
		Pattern patternforNumber = Pattern.compile("(?<=#\\{)[A-Za-z0-9_.]+(?=\\})");
		HashMap<String, Object> classVar = null;
		Object ret;
		try {
			classVar = ReceiptHelper.getClassVarName(obj);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new PrintException("#0001");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new PrintException("#0002");
		}
		
		Matcher matcherforNumber = patternforNumber.matcher(expression);
		if(matcherforNumber.find()){	
			if(classVar.get(matcherforNumber.group())!=null){
				ret=classVar.get(matcherforNumber.group());
			}else{
				ret=null;
			}
		}else{
			ret=null;
		}
		
		return ret;
	}
	/**
	 * Replaces each #{name} with its value's toString, and String.replace swaps every occurrence
	 * of that placeholder at once; if any placeholder has no value, the whole result is the empty
	 * string, so a cell with one unresolved field prints blank.
	 */
	static <T> String fillPlaceholders(String str, T obj) {
		Pattern patternforNumber = Pattern.compile("(?<=#\\{)[A-Za-z0-9_.]+(?=\\})");
		String tmpStr = str;
		HashMap<String, Object> classVar = null;
		try {
			classVar = ReceiptHelper.getClassVarName(obj);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new PrintException("#0001");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new PrintException("#0002");
		}
		
		// Matching runs on the original str while replacements build tmpStr, so inserted values
		// are never scanned for placeholders.
		Matcher matcherforNumber = patternforNumber.matcher(str);
		while(matcherforNumber.find()){	
			if(classVar.get(matcherforNumber.group())!=null){
				tmpStr = tmpStr.replace("#{"+matcherforNumber.group()+"}", classVar.get(matcherforNumber.group()).toString());
			}else{
				return "";
			}
		}
		
		return tmpStr;
	}
}
