/*
 * Validates each form screen by running the InputChecker checks for its fields and returns true
 * only when all of them pass. Each check shows its own toast on failure. Because the conditions
 * are joined with ||, evaluation stops at the first failing check, so one toast appears per
 * attempt. Some methods first catch the case where both key fields are empty and show one combined
 * toast. The single instance keeps the application context, so DuoBaoApplication.appContext must
 * be set before getInstance is first called.
 */
package com.norretia.duobao.util;

import android.content.Context;
import android.text.TextUtils;

import com.norretia.duobao.DuoBaoApplication;
import com.norretia.duobao.R;

/**
 * 在 InputChecker 基础之上完成页面表单的有效性验证
 */
public class FormValidator {
	
	private static FormValidator instance;
	private Context context;
	
	/**
	 * A private constructor means the instance is only obtained through getInstance.
	 */
	private FormValidator(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 获得该类的一个单实例
	 */
	public static FormValidator getInstance() {
		if (instance == null) {
			instance = new FormValidator(DuoBaoApplication.appContext);
		}
		return instance;
	}

	/**
	 * 验证用户登录
	 * @param phone 登录手机号
	 * @param password 登录密码
	 * @return
	 */
	public boolean validateLogin(String phone, String password) {
		// Only when both fields are empty does the combined toast appear. For example, phone ""
		// with password "abc123" reaches checkPhone instead, which shows the phone-empty toast.
		if (TextUtils.isEmpty(password) && TextUtils.isEmpty(phone)) { 
			UiHelper.showToastRes(context, R.string.toast_input_phone_and_password);
			return false;
		} else if (!InputChecker.checkPhone(context, phone) ||
				!InputChecker.checkPassword(context, password) ||
				!InputChecker.checkPhone(context, phone) ) {
			// The failing check has already shown its toast, so nothing more is displayed here.
			return false;
		}
		return true;
	}
	

	public boolean validatePhone(String phone){
		// Shows the phone toast itself when the number is empty or malformed.
		return InputChecker.checkPhone(context, phone);
	}
	/**
	 * 验证用户注册/忘记密码
	 * @param isAgreeProtocol 是否接受平台协议
	 * @param vertifyCode 用户输入的验证码
	 * @param password 用户输入的密码
	 * @param phone 用户输入的手机号
	 * @return
	 */
	public boolean validateRegister(boolean isAgreeProtocol, String vertifyCode, 
			String password, String phone) {
		// Protocol agreement is checked first, so no field messages appear until the box is
		// ticked.
		if (!isAgreeProtocol) {//没选中用户协议
			UiHelper.showToastRes(context, R.string.register_must_read_law);
			return false;
		} else if (!InputChecker.checkPhone(context, phone) ||
				!InputChecker.checkVerifyCode(context, vertifyCode) ||
				!InputChecker.checkPhone(context, phone) ||
				!InputChecker.checkVerifyCode(context, vertifyCode) ||
				!InputChecker.checkPassword(context, password)) {
			return false;
		}
		return true;
	}
	
	/**
	 * 验证手机绑定
	 * @param phone 绑定的手机号
	 * @param verifyCode 验证码
	 * @param password 登录密码
	 * @return
	 */
	public boolean validatePhoneBinding(String phone, String verifyCode, String password) {
		// With the phone filled in and the code empty, the checks below run and checkVerifyCode
		// reports the code. The code is checked before the phone.
		if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(verifyCode)) { 
			UiHelper.showToastRes(context, R.string.phone_binding_input_phone_and_code);
			return false;
		} else if (!InputChecker.checkVerifyCode(context, verifyCode) ||
				!InputChecker.checkVerifyCode(context, verifyCode) ||
				!InputChecker.checkPhone(context, phone) ||
				!InputChecker.checkPassword(context, password)) {
			return false;
		}
		return true;
	}
	
	/**
	 * 验证绑定手机号及验证码
	 * @param phone 绑定的手机号
	 * @param verifyCode 验证码
	 * @return
	 */
	public boolean validateBindingCode(String phone, String verifyCode) {
		// Same flow as validatePhoneBinding without the password check.
		if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(verifyCode)) { 
			UiHelper.showToastRes(context, R.string.phone_binding_input_phone_and_code);
			return false;
		} else if (!InputChecker.checkVerifyCode(context, verifyCode) ||
				!InputChecker.checkVerifyCode(context, verifyCode) ||
				!InputChecker.checkPhone(context, phone)) {
			return false;
		}
		return true;
	}

	
	// 验证充值金额与支付方式
	public boolean validateRecharge(int payWay, int payType, String rechargeAmount){
		// rechargeNumInt changes from 0 only when payType is 1 and the amount text parses as an
		// int.
		int rechargeNumInt = 0;
		if (!TextUtils.isEmpty(rechargeAmount) 
				&& payType == 1) {
			try {
				// Text such as "abc", or a number beyond int range, throws here and leaves 0, so
				// the payType 1 branch below rejects it. A negative value such as "-5" is nonzero
				// and passes.
				rechargeNumInt = Integer.parseInt(rechargeAmount);
			} catch (Exception e) {
				UiHelper.showToastRes(context, R.string.toast_please_input_right_num);
			}
		}
		if (payType == 0 &&
				rechargeNumInt == 0) {
			UiHelper.showToastRes(context, R.string.toast_please_select_recharge_num);
			return false;
		} else if (payType == 1 &&
				rechargeNumInt == 0) {
			UiHelper.showToastRes(context, R.string.toast_please_input_right_num);
			return false;
		} else if (payWay == -1) {
			UiHelper.showToastRes(context, R.string.toast_not_select_pay_way);
			return false;
		}
		return true;
	}

}
