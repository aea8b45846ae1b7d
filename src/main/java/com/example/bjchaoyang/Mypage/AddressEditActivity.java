/*
 * Fills the field from the incoming extra. Save sends the trimmed text back and closes; return
 * closes with no result.
 */
package com.example.bjchaoyang.Mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;

/**
 * Edits the address given as the "addressInfo" extra; "保存" returns it under the same key with RESULT_OK.
 */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener {
    private EditText address_edit_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        address_edit_et = (EditText) findViewById(R.id.address_edit_et);
        // A missing extra gives null, which the TextView shows as an empty field.
        address_edit_et.setText(getIntent().getStringExtra(PersonalDataActivity.EXTRA_KEY_ADDRESS_INFO));
        findViewById(R.id.address_return).setOnClickListener(this);
        findViewById(R.id.address_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_save:
                Intent intent = new Intent();
                // Trimmed before return, so "  Road 1 " comes back as "Road 1". An empty field
                // returns an empty string, not null.
                intent.putExtra(PersonalDataActivity.EXTRA_KEY_ADDRESS_INFO, address_edit_et.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.address_return:
                // setResult is not called here, so the caller gets RESULT_CANCELED and no data.
                finish();
                break;
        }
    }
}
