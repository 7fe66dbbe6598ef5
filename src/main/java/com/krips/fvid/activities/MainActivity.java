/*
 * Main screen whose only wired action is the member button, which opens MemberActivity; it holds
 * no state.
 */
package com.krips.fvid.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.krips.fvid.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.member).setOnClickListener(v -> startActivity(new Intent(this, MemberActivity.class)));
    }
}
