/*
 * Demo entry screen whose single button opens the voice listening screen.
 */
package com.coloros.speechassist.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.coloros.speechassist.widget.R;

/**
 * 应用程序测试主界面
 */

public class MainActivity extends Activity {

    public Button listenButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        // The cast assumes the layout's btn view is a Button; if the id is missing, findViewById
        // returns null and the next line throws.
        listenButton = (Button) findViewById(R.id.btn);

        listenButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent();
                // The explicit class target means no intent resolution is needed.
                intent.setClass(MainActivity.this, VoiceListenActivity.class);
                startActivity(intent);
            }
        });

    }
}
