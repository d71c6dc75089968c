/*
 * Settings screen whose rows go back, open the feedback or about screens, or show an exit dialog,
 * all through one onClick switch on the view id. The push toggle starts from the stored ISPUSH
 * flag, which counts as true when unset. On each change it stores the new state and starts or
 * stops PushService to match.
 */
package peldedex.youda.com.peldedex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import peldedex.youda.com.peldedex.Fragment.ExitCountDialog;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Service.PushService;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class SettingActivity  extends BaseActivity implements View.OnClickListener{
    LinearLayout onback;
    RelativeLayout clearCache;
    RelativeLayout suggest;
    RelativeLayout about;
    RelativeLayout exit;
    ToggleButton toggleButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingview);
        initViews();
    }

    public void initViews(){
        onback=(LinearLayout)findViewById(R.id.onbacksetting);
        clearCache=(RelativeLayout)findViewById(R.id.clearCache);
        suggest=(RelativeLayout)findViewById(R.id.suggest);
        about=(RelativeLayout)findViewById(R.id.about);
        toggleButton=(ToggleButton)findViewById(R.id.pushset);
        // Defaulting to true means push shows as on for a user who has never changed it.
        boolean isPush=(Boolean) SPTool.get(this,SPTool.ISPUSH,true);
        toggleButton.setChecked(isPush);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleButton.setChecked(isChecked);
                // The new state is written under the key "Push", and the service is started or
                // stopped at once, so the setting takes effect without a restart.
                SPTool.put(SettingActivity.this,"Push",isChecked);
                Intent intent=new Intent(SettingActivity.this,PushService.class);
                if(isChecked){
                    startService(intent);
                }else{
                    stopService(intent);
                }
            }
        });
        exit=(RelativeLayout)findViewById(R.id.exit);
        clearCache.setOnClickListener(this);
        suggest.setOnClickListener(this);
        about.setOnClickListener(this);
        exit.setOnClickListener(this);
        onback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.onbacksetting:
                onBackPressed();
                break;
            case R.id.suggest:
                startActivity(new Intent(this,UserSuggestActivity.class));
                break;
            case R.id.about:
                startActivity(new Intent(this,AboutUsActivity.class));
                break;
            case R.id.exit:
            ExitCountDialog dialog=new ExitCountDialog();
                // Not cancelable, so back presses and outside taps do not dismiss the dialog.
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(),"");
                break;
        }
    }
}
