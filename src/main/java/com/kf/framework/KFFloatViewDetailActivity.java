/*
 * Screen that shows the user id from KFSDKUser and the channel from the developer info; start
 * opens it from any context.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.kf.framework.java.KFSDKUser;

/**
 * The account detail screen: the logged-in account and the channel.
 */
public class KFFloatViewDetailActivity extends Activity {

    /**
     * NEW_TASK, since the floating icon's service starts it too.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, KFFloatViewDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views below must exist in this layout. If KFSDKUser.userId has not been set, the
        // string concatenation shows the word null after the label.
        setContentView(R.layout.kf_float_view_detail);
        ((TextView) findViewById(R.id.kf_detail_account)).setText("账号：" + KFSDKUser.getInstance().userId);
        ((TextView) findViewById(R.id.kf_detail_channel)).setText("渠道："
                + SDKPluginWrapper.getDeveloperInfo().get("channel"));
    }
}
