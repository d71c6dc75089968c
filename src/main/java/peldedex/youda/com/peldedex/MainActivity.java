/*
 * Hosts the bottom tab bar and swaps five fragments into one container as the radio buttons
 * change, starting on orderFragment. onCreate runs these steps in order. initViews builds the
 * tabs, their icons and the fragments; switchFrg attaches the tab listener; getData loads the MAC
 * and token and requests ad data. CheckUpdateVersion then sends the MAC and local version code to
 * the update check, whose reply may open a prompt that starts UpdateService with the download
 * link. The back key needs two presses within one second to close the screen.
 */
package peldedex.youda.com.peldedex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Activity.MyApplication;
import peldedex.youda.com.peldedex.Bean.UpdateBean;
import peldedex.youda.com.peldedex.Fragment.FoundFragment;
import peldedex.youda.com.peldedex.Fragment.HotFragment;
import peldedex.youda.com.peldedex.Fragment.MainFragment;
import peldedex.youda.com.peldedex.Fragment.MineFragment;
import peldedex.youda.com.peldedex.Fragment.OrderFragment;
import peldedex.youda.com.peldedex.Listener.UpdateListener;
import peldedex.youda.com.peldedex.Request.AdverRequest;
import peldedex.youda.com.peldedex.Request.UpdateRequest;
import peldedex.youda.com.peldedex.Service.UpdateService;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;
import peldedex.youda.com.peldedex.Tool.Utils;

public class MainActivity extends AppCompatActivity implements
		UpdateListener  {
	RadioGroup selectFrg;
	RadioButton mainTab;
	RadioButton hotTab;
	RadioButton mineTab;
	RadioButton foundTab;
	RadioButton activeTab;

	MainFragment mainFragment;
	HotFragment hotFragment;
	OrderFragment orderFragment;
	FoundFragment foundFragment;
	MineFragment mineFragment;

	FrameLayout mainfrg;
	FragmentManager fragmentManager;
	/**
	 * One shared field, but each tab change begins a new transaction, since a committed
	 * transaction cannot be committed again.
	 */
	FragmentTransaction fragmentTransaction;
	AdverRequest adverRequest;
	String Mac;
	String Token;
	/**
	 * Time in milliseconds of the last back press, 0 until the first one.
	 */
	long lastBackPress = 0;
	int Version;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		switchFrg();
		// getData must run before CheckUpdateVersion because it fills Mac, which the version check
		// sends.
		getData();
		CheckUpdateVersion();
	}

	public void getData() {
		Mac= OverAllTool.getLocalMacAddress(this);
		Token= (String) SPTool.get(this,SPTool.UserToken,"");
		if(TextUtils.isEmpty(Token)){
			Token= (String) SPTool.get(this,SPTool.Token,"");
		}
		adverRequest=new AdverRequest();
		adverRequest.getAdverSite(Mac,Token,this);
	}

	public void initViews() {
		selectFrg = (RadioGroup) findViewById(R.id.selectFrg);
		mainTab = (RadioButton) findViewById(R.id.mainRB);
		setDrawable(mainTab, R.drawable.mainselector);
		hotTab = (RadioButton) findViewById(R.id.hotRB);
		// When the base URL starts with this prefix the hot tab is hidden and gets no icon;
		// otherwise it gets its selector drawable.
		if(MyApplication.baseurl.startsWith("http://203.0.113.1:16121/")){
			hotTab.setVisibility(View.GONE);
		}else {
			setDrawable(hotTab, R.drawable.hotselector);
		}
		// activeTab must be assigned before setDrawable is called on it, because setDrawable picks
		// the icon size by comparing against this field.
		activeTab = (RadioButton) findViewById(R.id.actRB);
		setDrawable(activeTab, R.drawable.actselect);
		foundTab = (RadioButton) findViewById(R.id.foundRB);
		setDrawable(foundTab, R.drawable.foundselector);
		mineTab = (RadioButton) findViewById(R.id.mineRB);
		setDrawable(mineTab, R.drawable.mineselector);
		// All five fragments are created once here and the same instances are reused on every tab
		// switch.
		mainFragment = new MainFragment();
		hotFragment = new HotFragment();
		orderFragment = new OrderFragment();
		foundFragment = new FoundFragment();
		mineFragment = new MineFragment();
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// The first screen is orderFragment, the same fragment the actRB tab shows.
		fragmentTransaction.replace(R.id.mainfrag, orderFragment);
		fragmentTransaction.commit();
	}

	// 切换标签方法；
	public void switchFrg() {
		selectFrg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
							case R.id.mainRB:
								// replace removes whatever fragment is in the container and adds
								// the chosen one.
								fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.replace(R.id.mainfrag,mainFragment);
								fragmentTransaction.commit();
								break;
							case R.id.hotRB:
								fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.replace(R.id.mainfrag,hotFragment);
								fragmentTransaction.commit();
								break;
							case R.id.actRB:
								fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.replace(R.id.mainfrag,orderFragment);
								fragmentTransaction.commit();
								break;
							case R.id.foundRB:
								fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.replace(R.id.mainfrag,foundFragment);
								fragmentTransaction.commit();
								break;
							case R.id.mineRB:
								fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.replace(R.id.mainfrag,mineFragment);
								fragmentTransaction.commit();
								break;
							default:
								break;
						}
					}
				});

	}

	public void setDrawable(RadioButton radioButton, int id) {
		// Both sizes come from dimension resources in pixels and are truncated to int.
		int smallheight= (int) getResources().getDimension(R.dimen.litterhitght);
		int largerheight= (int) getResources().getDimension(R.dimen.hiththitght);
		Drawable drawable = radioButton.getContext().getResources()
				.getDrawable(id);
		if (drawable != null) {
			// Every icon is square and shifted down 10 px. The active tab uses the larger size,
			// unless the base URL has the prefix, in which case it uses the small size and gets a
			// new label. With smallheight 48 the bounds are (0,10) to (48,58).
			if(radioButton==activeTab){
				if(MyApplication.baseurl.startsWith("http://203.0.113.1:16121/")){
					drawable.setBounds(0,10, smallheight,smallheight+10);
					activeTab.setText("星订阅");
				}else {
					drawable.setBounds(0,10, largerheight,largerheight+10);
				}
			}else {
				drawable.setBounds(0,10, smallheight,smallheight+10);
			}
		}
		// setCompoundDrawables uses the bounds set above and puts the icon above the label; with a
		// null drawable no top icon is drawn.
		radioButton.setCompoundDrawables(null, drawable, null, null);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second press under 1000 ms after the last one finishes the activity; otherwise the
			// time is stored and a hint is shown. The key is consumed either way, so the default
			// back handling never runs.
			if (System.currentTimeMillis() - lastBackPress < 1000) {
				finish();
			} else {
				lastBackPress = System.currentTimeMillis();
				Toast.makeText(MainActivity.this, "再按一次退出应用",Toast.LENGTH_SHORT).show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void CheckUpdateVersion() {
		UpdateRequest updateRequest=new UpdateRequest();
		// The local version code is kept in Version for comparison with the server's VersionIndex
		// in getVersionSuccess.
		Version=Utils.getVersionCode(this);
		updateRequest.checkVersion(Mac,Version,this);
	}


	public void remindDownload(UpdateBean updateBean) {
		final String DownLoadUrl=updateBean.getDownloadLink();
		AlertDialog.Builder builder			= new AlertDialog.Builder(this);
		// setCancelable(false) stops back presses and outside taps from closing the dialog, so it
		// closes only through its buttons.
		builder.setTitle("版本更新")
				.setMessage("发现新版本："+updateBean.getVersionName()+"是否更新?").setCancelable(false);
		// A mandatory update gets only the update button, so the dialog can close only by starting
		// the download; an optional one also gets a cancel button.
		if(updateBean.isMust()){
			builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(MainActivity.this,
							UpdateService.class);
					intent.putExtra("DownLoadUrl",DownLoadUrl);
					startService(intent);
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}else {
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(MainActivity.this,
							UpdateService.class);
					intent.putExtra("DownLoadUrl", DownLoadUrl);
					startService(intent);
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}
		builder.create().show();
	}

	@Override
	public void getVersionSuccess(String response) {
		OverAllTool.showLog("TAG",response);
		try {
			JSONObject jsonObject=new JSONObject(response);
			if(jsonObject.optInt("result")==1){
				JSONObject object=jsonObject.getJSONObject("data");
				// Prompts only when the server's VersionIndex is strictly greater than the local
				// code: server 12 against local 11 prompts, 11 against 11 does not. A missing
				// VersionIndex reads as 0 through optInt.
				if(object.optInt("VersionIndex")>Version){
					UpdateBean updateBean=new UpdateBean();
					updateBean.parseUpdateJSON(object);
					remindDownload(updateBean);
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

}
