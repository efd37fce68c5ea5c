/*
 * Function screen listing every BillAction: onCreate binds the list and gives it a
 * YinLianFunctionAdapter with this activity as its click listener. onItemClick maps the clicked
 * position back to a BillAction and fetches the pay channel handler from MyApplication. The two
 * settlement actions call settle at once and 测试跳转 does nothing. Every other action opens a numeric
 * input dialog titled with the action name and passes the typed trace number to the handler method
 * chosen for that action.
 */
package com.melrotra.yunshanphone.billtoparty.unionpay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melrotra.yunshanphone.MyApplication;
import com.melrotra.yunshanphone.R;
import com.melrotra.yunshanphone.billtoparty.BillAction;
import com.melrotra.yunshanphone.billtoparty.PayHandler;

/**
 * The function screen: each BillAction runs on the application's pay channel handler.
 */
public class YinLianFunctionActivity extends Activity implements OnItemClickListener {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinlian_function);
        ButterKnife.bind(this);
        listView.setAdapter(new YinLianFunctionAdapter(this));
    }

    void gotoBack() {
        finish();
    }

    @Override
    public void onItemClick(int position) {
        // This relies on the adapter listing BillAction.values() in order, so that position equals
        // ordinal; for example, position 0 is the first declared constant.
        final BillAction action = BillAction.values()[position];
        final PayHandler handler = MyApplication.getInstance().getPayChannel();
        switch (action) {
            case 打印结算单:
                // The flag passed to settle is false here and true only for 重打结算单.
                handler.settle(false);
                return;
            case 重打结算单:
                handler.settle(true);
                return;
            case 测试跳转:
                return;
        }
        // action and handler are final so the anonymous callback can still use them after
        // onItemClick has returned.
        new MaterialDialog.Builder(this).title(action.name())
                .content(getString(R.string.input_trace_no))
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .positiveText(getString(R.string.device_check_confirm))
                .input("", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(DialogInterface dialog, CharSequence input) {
                        // The trace number is passed on exactly as typed; the numeric input type
                        // is the only restriction on it.
                        String traceNo = input.toString();
                        // An action with no case here does nothing after input, and the dialog
                        // simply closes.
                        switch (action) {
                            case 银行卡撤销:
                                handler.voidByTraceNo(traceNo);
                                break;
                            case 银行卡交易重打印:
                                handler.reprint(traceNo);
                                break;
                            case 微信撤销:
                                handler.cancelQrCode(traceNo);
                                break;
                            case 支付宝撤销:
                                handler.cancelQrCodeByTrace(traceNo);
                                break;
                            case 微信交易重打印:
                                handler.onTradeNotify(traceNo);
                                break;
                            case 支付宝交易重打印:
                                handler.onRefundNotify(traceNo);
                                break;
                        }
                    }
                }).show();
    }
}
