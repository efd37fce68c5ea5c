/*
 * Static helpers that drive the terminal's built-in printer through two PAX managers. The
 * com.pax.api manager is fetched once and handles job start, paper feed and status polling. The
 * spos core manager formats the text. printText reads a small inline markup on each line to choose
 * font size and alignment, queues each line, starts printing, and then calls finishPrint.
 * finishPrint waits until the status byte reads 0, feeds paper and starts a job. isReady and
 * waitIdle also treat status 0 as idle.
 */
package com.melrotra.yunshanphone.printer;

import android.util.Log;

import com.pax.api.PrintException;
import com.pax.api.PrintManager;
import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.base.exception.JniException;
import com.pax.spos.core.printer.constrants.PrintAlignStyle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 打印管理
 */

public class PrintHelper {

    /**
     * Set in the static initializer; if getInstance throws, the exception is only logged and this
     * stays null.
     */
    private static PrintManager printManager;

    static {
        try {
            printManager = PrintManager.getInstance();
        } catch (PrintException e) {
            Log.i("PAY", "exception");
            e.printStackTrace();
        }
    }

    /**
     * Maps a status byte, as returned by getStatus, to a Chinese description with a common prefix.
     * Any code not listed, for example 5, gets the generic "other error" text.
     */
    public static String statusMessage(byte status){
        String message = "";
        switch (status) {
            case 0:
                message = "打印机状态为：打印机可用";
                break;
            case 1:
                message = "打印机状态为：打印机忙";
                break;
            case 2:
                message = "打印机状态为：打印机缺纸";
                break;
            case 3:
                message = "打印机状态为：打印数据包格式错";
                break;
            case -4:
                message = "打印机状态为：打印机未装字库";
                break;
            case 8:
                message = "打印机状态为：打印机过热";
                break;
            case 97:
                message = "打印机状态为：不支持的字符集";
                break;
            case 9:
                message = "打印机状态为：打印机电压过低";
                break;
            case 4:
                message = "打印机状态为：打印机故障";
                break;
            case -16:
                message = "打印机状态为：打印未完成";
                break;
            case 98:
                message = "打印机状态为：参数为空";
                break;
            case 99:
                message = "打印机状态为：RPC连接错误";
                break;
            case -2:
                message = "打印机状态为：数据包过长";
                break;
            default:
                message = "打印机状态为：其它错误";
                break;
        }
        return  message;
    }

    /**
     * 启动打印任务
     */
    public static void startPrnJob() {
        // PrintException from prnStart is logged and swallowed, so callers get no failure signal.
        try {
            printManager.prnStart();
        } catch (PrintException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印文字
     * @param printerStr 要打印的文本，按行分隔
     * @throws JniException
     */
    public static void printText(String printerStr) throws CoreException, JniException {
        try {
            com.pax.spos.core.printer.PrintManager mPrintManager = com.pax.spos.core.printer.PrintManager.getInstance();
            // Initialised once per call, before any line is formatted.
            mPrintManager.InitPrinter();
            // Each element is one printed line. Trailing empty lines are dropped by split, and an
            // empty input gives one empty line.
            String[] line = printerStr.split("\n");
            for (int i = 0; i < line.length; i++) {
                String strLine = line[i];
                // Font and spacing are reset at the start of every line, so an enlargement set by
                // a previous line does not carry over.
                mPrintManager.SetFont((byte) 2, (byte) 2);    //设置打印文字的大小
                mPrintManager.SetSpace((byte) 4, (byte) 2);   //设置打印文字的行间距
                // 大标题加粗 #{小标题}
                if(strLine.contains("#{")){
                    // The #{...} markers are only stripped; every "}" in the line is removed too,
                    // e.g. "#{Total}" becomes "Total".
                    strLine  = strLine.replace("#{","");
                    strLine = strLine.replace("}","");
                }
                // 放大几号字体 #3[标轻]
                if (strLine.contains("[")) {
                    if(strLine.contains("#")){
                        Pattern p = Pattern.compile("#[3-5]\\[(.*?)\\]");
                        Matcher m = p.matcher(strLine);
                        if (m.find()) {
                            String s = m.group();
                            // m.group() always starts with "#" followed by one digit from 3 to 5,
                            // so s is that single digit.
                            s = s.substring(s.indexOf("#") + 1,s.indexOf("["));
                            if ("3".equals(s)) {        //#3
                                mPrintManager.SetFont((byte) 6, (byte) 2);
                            } else if("4".equals(s)) { //#4
                                mPrintManager.SetFont((byte) 8, (byte) 2);
                            } else if("5".equals(s)) { //#5
                                mPrintManager.SetFont((byte) 10, (byte) 2);
                            }
                        }
                    }else{
                        mPrintManager.SetFont((byte) 4, (byte) 2);
                    }
                    // Removes the markup and every bracket in the line. If "#" is present but no
                    // pattern matched, the font stays 2x2, e.g. "#7[x]" prints as "#7x".
                    strLine  = strLine.replaceAll("#[3-5]\\[","").replaceAll("\\]","").replace("[","").replace("]","");
                }
                // 调整几号字体 #3(标轻)
                if (strLine.contains("(")) {
                    if(strLine.contains("#")){
                        Pattern p = Pattern.compile("#[3-5]\\((.*?)\\)");
                        Matcher m = p.matcher(strLine);
                        if (m.find()) {
                            String s = m.group();
                            s = s.substring(s.indexOf("#") + 1,s.indexOf("("));
                            if ("3".equals(s)) {        //#3
                                mPrintManager.SetFont((byte) 2, (byte) 6);
                            } else if("4".equals(s)) { //#4
                                mPrintManager.SetFont((byte) 2, (byte) 8);
                            } else if("5".equals(s)) { //#5
                                mPrintManager.SetFont((byte) 2, (byte) 10);
                            }
                        }
                    }else{
                        mPrintManager.SetFont((byte) 2, (byte) 4);
                    }
                    strLine  = strLine.replaceAll("#[3-5]\\(","").replaceAll("\\)","").replace("(","").replace(")","");
                }
                // 四倍字体 #3$标轻$
                if (strLine.contains("$")) {
                    if(strLine.contains("#")){
                        Pattern p = Pattern.compile("#[3-5]\\$(.*?)\\$");
                        Matcher m = p.matcher(strLine);
                        if (m.find()) {
                            String s = m.group();
                            // In a match such as "#3$x$", the first "$" sits right after the
                            // digit, at index 2.
                            s = s.substring(s.indexOf("#") + 1,s.indexOf("$"));
                            if ("3".equals(s)) {        //#3
                                mPrintManager.SetFont((byte) 6, (byte) 6);
                            } else if("4".equals(s)) { //#4
                                mPrintManager.SetFont((byte) 8, (byte) 8);
                            } else if("5".equals(s)) { //#5
                                mPrintManager.SetFont((byte) 10, (byte)10);
                            }
                        }
                    }else{
                        mPrintManager.SetFont((byte) 4, (byte) 4);
                    }
                    strLine  = strLine.replaceAll("#[3-5]\\$","").replaceAll("\\$","").replace("$","").replace("$","");
                }
                // 左对齐 <L标文L>
                if(strLine.contains("<L") && Pattern.compile("\\<L(.*?)L>").matcher(strLine).find()) {
                    // Removes every "<L" and "L>" in the line, including any that appear inside
                    // the text, e.g. "<LTotalL>" becomes "Total".
                    strLine  = strLine.replace("<L","").replace("L>","");
                    mPrintManager.FormatPrnText(strLine + "\n", PrintAlignStyle.ALIGN_LEFT);
                }else if(strLine.contains("<R") && Pattern.compile("\\<R(.*?)R>").matcher(strLine).find()){ // 右对齐 <R标文R>
                    strLine  = strLine.replace("<R","").replace("R>","");
                    mPrintManager.FormatPrnText(strLine + "\n", PrintAlignStyle.ALIGN_RIGHT);
                }else if(strLine.contains("<") && Pattern.compile("\\<(.*?)\\>").matcher(strLine).find()){ // 居中 <标文>
                    strLine = strLine.replace("<","").replace(">","");
                    mPrintManager.FormatPrnText(strLine + "\n", PrintAlignStyle.ALIGN_CENTER);
                }else if(strLine.contains("---------")){
                    String bufStr = "-";
                    mPrintManager.DrawLineByChar(bufStr.getBytes()[0],(byte)1);
                }else{
                    // Lines without alignment markup use the overload that takes a separator and
                    // two alignments.
                    mPrintManager.FormatPrnText(strLine, "\n", PrintAlignStyle.ALIGN_LEFT,
                            PrintAlignStyle.ALIGN_RIGHT);
                }
            }
            // Printing starts only after every line has been formatted; finishPrint then blocks
            // until the status reads 0.
            mPrintManager.StartPrint((byte) 0);
            finishPrint();
        } catch (JniException e) {
            e.printStackTrace();
            throw e;
        } catch (CoreException e) {
            e.printStackTrace();
            throw e;
        } catch(Exception e) {
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * 走纸
     * @param value 走纸步数
     */
    public static void feedPaper(short value) {
        try {
            // prnInit runs before each prnStep, which advances the paper by the given number of
            // steps; finishPrint passes 150.
            printManager.prnInit();
            printManager.prnStep(value);
        } catch (PrintException e) {
            e.printStackTrace();
        }
    }

    public static byte getStatus() {
        return printManager.prnStatus();
    }

    /**
     * Polls getStatus with no delay and returns only once it reads 0, so the calling thread is
     * blocked until then.
     */
    public static void waitIdle() {
        while (getStatus() != 0);
    }

    public static boolean isReady(){
        if ( getStatus() == 0){
            return true;
        }
        return false;
    }

    /**
     * 打印结束
     */
    public static void finishPrint() {
        // The steps run in this order: wait for idle after StartPrint, then feed 150 steps, then
        // call prnStart.
        waitIdle();
        feedPaper((short) 150);
        startPrnJob();
    }
    
    
}
