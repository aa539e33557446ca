/*
 * Sends one SMS through the default SmsManager, with the code appended to fixed text and no sent
 * or delivery callbacks.
 */
package com.lanlelin.huojionlineshop.MessgeCommunication;

import android.telephony.SmsManager;

/**
 * 发送短信验证码
 * */
public class communication {

    public void sendMessage(String phone, String code) {
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phone, null, "【伙计】您的验证码是" + code, null, null);
    }
}
