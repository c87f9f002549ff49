/*
 * Static field checks that each show a toast naming the first problem found and return false.
 * Callers therefore add no messages of their own.
 */
package com.norretia.duobao.util;

import android.content.Context;
import android.text.TextUtils;

import com.norretia.duobao.R;

/**
 * 检查输入是否符合规定的通用方法
 */
public class InputChecker {
	/**
	 * 检查手机号码是否合理，不合理会弹出提示
	 * @param context 上下文
	 * @param phone 需要校验的手机号
	 * @return 校验通过返回true，否则返回false
	 */
	public static boolean checkPhone(Context context, String phone) {
		// The emptiness check comes first, so the regex never receives null.
		if (TextUtils.isEmpty(phone)) {
			UiHelper.showToastRes(context, R.string.toast_phone_num_no_empty);
			return false;
		} else if (!RegexUtils.isMobileNumber(phone)) {
			UiHelper.showToastRes(context, R.string.toast_phone_num_no_legal);
			return false;
		}
		return true;
	}

	/**
	 * 检查验证码是否合理，不合理会弹出提示
	 * @param context 上下文
	 * @param verifyCodeText 需要校验的验证码
	 * @return 校验通过返回true，否则返回false
	 */
	public static boolean checkVerifyCode(Context context, String verifyCodeText) {
		// Only emptiness is checked here; any non-empty code, even "0", passes.
		if (verifyCodeText == null|| TextUtils.isEmpty(verifyCodeText)) {
			UiHelper.showToastRes(context, R.string.toast_vertify_code_no_empty);
			return false;
		}
		return true;
	}

	/**
	 * 检查密码是否合理，不合理会弹出提示
	 * @param context 上下文
	 * @param password 需要校验的密码
	 * @return 校验通过返回true，否则返回false
	 */
	public static boolean checkPassword(Context context, String password) {
		if (password == null|| TextUtils.isEmpty(password)) {
			UiHelper.showToastRes(context, R.string.toast_password_no_empty);
			return false;
		} else if (password.length() < 6){
			UiHelper.showToastRes(context, R.string.toast_password_bigger_6);
			return false;
		} else if (password.length() > 16){
			UiHelper.showToastRes(context, R.string.toast_password_little_16);
			return false;
		} else if (!RegexUtils.isValidChars(password)) {
			UiHelper.showToastRes(context, R.string.toast_password_no_legal);
			return false;
		}
		return true;
	}
}
