/*
 * CountDownTimer tied to one button. The constructor saves the button's label. Each tick disables
 * the button and shows the whole seconds left, and onFinish restores the label and re-enables the
 * button.
 */
package com.lanlelin.huojionlineshop.MineView;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码按钮倒计时，结束后恢复按钮
 * */
public class TimerCount extends CountDownTimer {
    private Button button;
    private CharSequence text;

    public TimerCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division drops the fraction, so 59500 ms left shows "59秒".
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
