/*
 * Shows the app's version name and opens RegisterAgreementActivity when the agreement row is
 * tapped. onCreate binds the views in initView before initData fills them, because initData needs
 * those views set.
 */
package com.synovik.yqby.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synovik.yqby.R;
import com.synovik.yqby.base.BaseTitleActivity;

public class AboutUsActivity extends BaseTitleActivity {

    private TextView tvVersion;
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setLeftBtnFinish();
        setTitle("关于我们");
        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        tvVersion = (TextView) findViewById(R.id.about_us_version);
        linearLayout = (LinearLayout) findViewById(R.id.about_us_agreement);
    }

    private void initData() {
        // Prefixes "V ", so version 1.2 reads "V 1.2", and a failed lookup leaves just "V ".
        tvVersion.setText("V " + getVersion());
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAgreementActivity();
            }
        });

    }

    /* 获得版本号 */
    public String getVersion() {
        // Starts empty so a failed lookup returns "" rather than null.
        String versionName = "";
        try {
            PackageManager manager = this.getPackageManager();
            // Flags 0 asks for no extra package data, since only versionName is read.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void startAgreementActivity() {
        // The agreement screen is started without extras.
        Intent intent = new Intent(this, RegisterAgreementActivity.class);
        startActivity(intent);
    }
}
