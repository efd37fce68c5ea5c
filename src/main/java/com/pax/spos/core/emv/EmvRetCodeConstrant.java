/*
 * Integer return codes for the card-payment layer, in two negative ranges. The PDKEMV codes are
 * offsets below PDKEMV_ERROR_BASE and run from -10500 down to -10529. The PDKQPBOC codes are
 * literal values from -10600 down to -10616. No two codes across both ranges share a value.
 */
package com.pax.spos.core.emv;

/**
 * Each PDKEMV value follows from its offset; for example, PDKEMV_NO_CAPK is -10500 - 18 = -10518.
 * PDKEMV_EMVII_ERROR equals the base itself. PDKEMV_CMD_ERR (offset 9) is declared before
 * PDKEMV_RESET_ERR (offset 8), so declaration order is not numeric order.
 */
public class EmvRetCodeConstrant {
	/* PDK Error Base. */
	public static final int PDKEMV_ERROR_BASE = -10500;

	/* 参数错误. */
	public static final int PDKEMV_EMVII_ERROR = PDKEMV_ERROR_BASE;

	/* 参数错误. */
	public static final int PDKEMV_INVALID_PARA = (PDKEMV_ERROR_BASE - 1);

	/* 初始化错误. */
	public static final int PDKEMV_INIT_EMVCORE = (PDKEMV_ERROR_BASE - 2);

	/* 操作文件错误. */
	public static final int PDKEMV_OPER_FILE = (PDKEMV_ERROR_BASE - 3);

	/* 信息太多. */
	public static final int PDKEMV_OVER_FLOW = (PDKEMV_ERROR_BASE - 4);

	/* 过多. */
	public static final int PDKEMV_TOO_MANY = (PDKEMV_ERROR_BASE - 5);

	/* 记录个数太多. */
	public static final int PDKEMV_DATA_ERROR = (PDKEMV_ERROR_BASE - 6);

	/* 添加AID列表. */
	public static final int PDKEMV_ADD_AIDLIST = (PDKEMV_ERROR_BASE - 7);

	/* 执行指令错误. */
	public static final int PDKEMV_CMD_ERR = (PDKEMV_ERROR_BASE - 9);

	/* IC卡重置错误. */
	public static final int PDKEMV_RESET_ERR = (PDKEMV_ERROR_BASE - 8);

	/* 处理指令错误，命令不被支持. */
	public static final int PDKEMV_ICC_BLOCK = (PDKEMV_ERROR_BASE - 10);

	/* 应用列表为空. */
	public static final int PDKEMV_NO_APP = (PDKEMV_ERROR_BASE - 11);

	/* 选择未成功. */
	public static final int PDKEMV_APP_BLOCK = (PDKEMV_ERROR_BASE - 12);

	/* APP数据格式错误. */
	public static final int PDKEMV_ICC_DATA_ERR = (PDKEMV_ERROR_BASE - 13);

	/* 使用候选列表中的下一个. */
	public static final int PDKEMV_SELECT_NEXT = (PDKEMV_ERROR_BASE - 14);

	/* 应用选择错误. */
	public static final int PDKEMV_RSP_ERR = (PDKEMV_ERROR_BASE - 15);

	/* 校验和错误. */
	public static final int PDKEMV_SUM_ERR = (PDKEMV_ERROR_BASE - 16);

	/* 无数据. */
	public static final int PDKEMV_NO_DATA = (PDKEMV_ERROR_BASE - 17);

	/* 无公钥. */
	public static final int PDKEMV_NO_CAPK = (PDKEMV_ERROR_BASE - 18);

	/* 不再支持该CVM. */
	public static final int PDKEMV_QUIT_CVM = (PDKEMV_ERROR_BASE - 19);

	/* 联机PIN错误. */
	public static final int PDKEMV_PIN_BLOCK = (PDKEMV_ERROR_BASE - 20);

	/* 交易拒绝. */
	public static final int PDKEMV_DENIAL = (PDKEMV_ERROR_BASE - 21);

	/* 交易不接收. */
	public static final int PDKEMV_NOT_ACCEPT = (PDKEMV_ERROR_BASE - 22);

	/* ICC初始化错误. */
	public static final int PDKEMV_ICC_INIT = (PDKEMV_ERROR_BASE - 23);

	/* 终端参数传输参数错误. */
	public static final int PDKEMV_CALLBACK_PARA = (PDKEMV_ERROR_BASE - 24);

	/* 终端数据传输错误. */
	public static final int PDKEMV_CALLBACK_DATA = (PDKEMV_ERROR_BASE - 25);

	/* 交易取消. */
	public static final int PDKEMV_TRANS_CANCEL = (PDKEMV_ERROR_BASE - 26);

	/* 交易超时. */
	public static final int PDKEMV_TRANS_TIMEOUT = (PDKEMV_ERROR_BASE - 27);

	/* 无电子现金. */
	public static final int PDKEMV_EC_ONLY_ERR = (PDKEMV_ERROR_BASE - 28);

	/* 读ICC参数错误. */
	public static final int PDKEMV_ICC_READ_ERR = (PDKEMV_ERROR_BASE - 29);

	/* qPBOC Error code. */
	/*--- Error Code ---*/
	public static final int PDKQPBOC_FAIL = (-10600);	/* 一般错误. */
	/*--- Error Code ---*/
	public static final int PDKQPBOC_TRANS_FAIL = (-10601);	/* 交易失败. */
	/**
	 * These values are written out rather than derived from a base, so adding a code means picking
	 * an unused number in this range by hand.
	 */
	public static final int PDKQPBOC_REF_FAIL = (-10602);	/* 参考币失败. */
	public static final int PDKQPBOC_OVERAMT_FAIL = (-10603);	/* 超过卡余额. */
	public static final int PDKQPBOC_NOBALAN_FAIL = (-10604);	/* 无卡不平衡. */
	public static final int PDKQPBOC_APPBLOCK_FAIL = (-10605);	/* 非接触式选择
																 *失败. */

	public static final int PDKQPBOC_ICCBLOCK_FAIL = (-10606);	/* 非接触式并行
																 *处理失败. */
	public static final int PDKQPBOC_NOUPCASH_FAIL = (-10607);	/* 无上传现金交
																 *易. */
	public static final int PDKQPBOC_OTHERCONT_FAIL = (-10608);	/* 联系其他界面. */
	public static final int PDKQPBOC_INIT_FAIL = (-10609);	/* 初始化卡失败. */
	public static final int PDKQPBOC_NOAPP_FAIL = (-10610);	/* 需要他的应用. */
	public static final int PDKQPBOC_DATA_FAIL = (-10611);	/* 数据错误. */
	public static final int PDKQPBOC_ICCMD_FAIL = (-10612);	/* 卡片指令错误. */
	public static final int PDKQPBOC_ICRESET_FAIL = (-10613);	/* 卡片重置错误. */
	public static final int PDKQPBOC_CLSSPARAM_FAIL = (-10614);	/* 无效的非接触式
																**参数. */
	public static final int PDKQPBOC_NOFINDCAPK_FAIL = (-10615);  /* 未找到CAPK. */
	/**
	 * The lowest value in this range, 16 below PDKQPBOC_FAIL at -10600.
	 */
	public static final int PDKQPBOC_NOSUPPORTCARD_FAIL = (-10616);  /* 不支持的卡类
																	  *型. */
}
