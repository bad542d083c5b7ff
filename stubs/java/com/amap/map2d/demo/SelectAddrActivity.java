package com.amap.map2d.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the address picker of AMap's map demo (no map is drawn): the user types an address
 * and "确定" closes the screen with it as the result, in the "address" extra with RESULT_OK.
 * The app's one caller starts it without asking for a result, so that result reaches no one.
 */
public class SelectAddrActivity extends Activity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SelectAddrActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择地址");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText address = new EditText(this);
        address.setHint("输入地址");
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = address.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    setResult(RESULT_OK, new Intent().putExtra("address", text));
                    finish();
                }
            }
        });
        root.addView(address);
        root.addView(confirm);
        setContentView(root);
    }
}
