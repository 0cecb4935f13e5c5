package com.elvano.sdk.gtarcade.ko.module.base;

/**
 * 找回账号返回的 data；账号名由服务端通过邮件或短信发送
 */
public class FindUserNameVerify {
}
