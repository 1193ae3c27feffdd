package com.oblatix.accountmgt;

/**
 * 验证码流程的 Presenter. InputPhoneEmailActivity 只声明了它的字段.
 */
public class VerifyCodePresenter {
}
