/*
 * Reuses the parent activity's tabs unchanged but checks the rb_employees button once they are
 * built. super.onCreate must run first, because the button exists only after the parent has set
 * its layout.
 */
package com.lanlelin.huojionlineshop.MainActivityEmployees;

import android.os.Bundle;
import android.widget.RadioButton;

import com.lanlelin.huojionlineshop.R;

/**
 * 已上线的配送员：与未上线相同的四个页卡，打开时显示员工页
 * */
public class MainActivityEmployees_online extends MainActivityEmployees_not_online {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RadioButton) findViewById(R.id.rb_employees)).setChecked(true);
    }
}
