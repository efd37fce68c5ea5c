package com.pax.spos.ui;

/**
 * Callbacks that let transaction code drive prompts and collect the user's answers.
 */
public interface UiDisplayCallBackInteface {

	/**
	 * display a string
	 * 
	 * @param prompt
	 * @param buzzer
	 */
	public void uiDispPrompt(String prompt, final boolean buzzer);

	/**
	 * display processing progress dialog
	 * 
	 * @param prompt
	 * @param buzzer
	 */
	public void uiDispProcPrompt(String prompt, final boolean buzzer);

	/**
	 * display processing progress dialog detail
	 * 
	 * @param prompt
	 * @param noCancelAble
	 *            if true then cannot cancel this progress flag
	 * @param cancelCallBackTask
	 *            notice UI thread how to execute when cancel
	 */
	public void uiDispCancelProcPrompt(String prompt, boolean noCancelAble, Runnable cancelCallBackTask);

	/**
	 * Counterpart to the processing prompts above.
	 */
	public void uiDismissProcPrompt();

	/**
	 * ask user to confirm an information
	 * 
	 * @param prompt
	 * @param timeout
	 * @param cancelCode
	 */
	public boolean uiDispConfirmAsyncPrompt(final String prompt, int timeout, int cancelCode);

	/**
	 * ask user to confirm an information,include yes/no two button to choose
	 * 
	 * @param prompt
	 * @param timeout
	 */
	public boolean uiDispYesNoAsynPrompt(final String prompt, int timeout);

	/**
	 * callback for app select
	 * 
	 * @param aidLabel aid label list
	 * @param timeout
	 * @return index value chosen by user
	 */
	public int uiAsyncEmvAppSel(final String[] aidLabel, int timeout);

	/**
	 * callback for pan confirm
	 * 
	 * @param pan PAN card NO
	 * @param timeout
	 * @return result of ui confirm operation
	 */
	public int uiAsyncEmvDispCardNo(final String pan, int timeout);

}
