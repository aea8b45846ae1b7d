/*
 * Shows the login layout and nothing more, with no listeners and no data loading.
 */
package com.example.bjchaoyang.Mypage;

import android.os.Bundle;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;

public class LoginActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logon);
    }
}
