/*
 * Shows a centered dialog with a grid of suggested stars fetched eight at a time; tapping an
 * entry's add control marks it ordered and sends an add-order request. getData reads the Mac and
 * Token values, creates the adapter over stardatas and asks SearchRequest for page 1. The answer
 * comes back to getStarListSuccess or getStarListFailed, which swap between the grid and the
 * remind text. PageIndex is shared by every request: each successful page advances it, so the
 * change button and the remind text fetch the following page, and a result 2 past page 1 wraps
 * back to page 1. Closing through the cancel image sends an ORDERSTAR broadcast before dismissing.
 */
package peldedex.youda.com.peldedex.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Adapter.SuggestStarAdapter;
import peldedex.youda.com.peldedex.Bean.StarListBean;
import peldedex.youda.com.peldedex.Listener.SearchStarListListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.SearchRequest;
import peldedex.youda.com.peldedex.Request.SignStarRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class PopFragmentDialog extends DialogFragment implements View.OnClickListener, SearchStarListListener {
    Activity activity;
    ImageView imgcancle;
    Button btnchange;
    GridView starlist;
    TextView remindstar;

    String Mac, Token;
    SearchRequest searchRequest;
    /**
     * PageIndex is the page the next search asks for, starting at 1; PageSize 8 is sent with every
     * search.
     */
    int PageIndex = 1, PageSize = 8;
    SuggestStarAdapter starAdapter;
    /**
     * Created once in getData and handed to the adapter; each new page clears and refills this
     * same list instead of assigning a new one, then notifies the adapter.
     */
    List<StarListBean> stardatas;

    SignStarRequest signStarRequest;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        Dialog dialog = new Dialog(activity, R.style.CustomDatePickerDialog);
        dialog.setContentView(R.layout.popdialogview);
        // getData creates starAdapter and signStarRequest, so it must run before the adapter is
        // attached and the listener is set below.
        initViews(dialog);
        getData();
        starlist.setAdapter(starAdapter);
        starAdapter.setAddStarListener(new SuggestStarAdapter.OrderListener() {
            @Override
            public void addStar(int position) {
                // A star already marked ordered is ignored, so repeated taps on one entry send the
                // add-order request at most once; the flag is set and the grid redrawn before the
                // request goes out.
                StarListBean listBean = stardatas.get(position);
                boolean isOrder = listBean.isHasOrder();
                if (!isOrder) {
                    listBean.setHasOrder(true);
                    starAdapter.notifyDataSetChanged();
                    signStarRequest.getAddOrder(Mac, Token, listBean.getID());
                }
            }
        });

        Window window = dialog.getWindow();
        //设置弹出框弹出位置
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        //设置全屏适应
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        // The dialog is the screen width less the popwidth dimension in pixels, truncated to int;
        // for example a 1080px screen with a 60px popwidth gives a 1020px wide dialog.
        wlp.width = (int) (screenWidth - getResources().getDimension(R.dimen.popwidth));
        window.setAttributes(wlp);
        return dialog;
    }

    public void initViews(Dialog dialog) {
        imgcancle = (ImageView) dialog.findViewById(R.id.starimgcancle);
        imgcancle.setOnClickListener(this);
        btnchange = (Button) dialog.findViewById(R.id.btnchange);
        btnchange.setOnClickListener(this);
        starlist = (GridView) dialog.findViewById(R.id.stargrid);
        remindstar = (TextView) dialog.findViewById(R.id.starremind);
        remindstar.setOnClickListener(this);
    }

    public void getData() {
        searchRequest = new SearchRequest();
        Mac = OverAllTool.getLocalMacAddress(activity);
        // The UserToken preference is used when set; an empty one falls back to the Token
        // preference, and both default to an empty string.
        Token = (String) SPTool.get(activity, SPTool.UserToken, "");
        if (TextUtils.isEmpty(Token)) {
            Token = (String) SPTool.get(activity, SPTool.Token, "");
        }
        stardatas = new ArrayList<>();
        starAdapter = new SuggestStarAdapter(activity, stardatas);
        // The first search uses an empty keyword and page 1; its answer arrives through this
        // dialog's own SearchStarListListener callbacks.
        searchRequest.getSearch(Mac, Token, "", PageIndex, PageSize, this);
        signStarRequest = new SignStarRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.starimgcancle:
                // Before closing, an ORDERSTAR broadcast with position 0 and action "get" is sent
                // through the host activity.
                Intent intent = new Intent();
                intent.setAction("ORDERSTAR");
                intent.putExtra("position", 0);
                intent.putExtra("action", "get");
                activity.sendBroadcast(intent);
                dismiss();
                break;

            case R.id.starremind:
                // Both the remind text and the change button repeat the search with the current
                // PageIndex: after a success that is the next page, after a failure the same page
                // again.
                searchRequest.getSearch(Mac, Token, "", PageIndex, PageSize, this);
                break;

            case R.id.btnchange:
                searchRequest.getSearch(Mac, Token, "", PageIndex, PageSize, this);
                break;
        }
    }

    @Override
    public void getStarListSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only result 1 and result 2 change the view; any other result, and a JSON parse
            // error, leave the grid and the text as they were.
            if (jsonObject.optInt("result") == 1) {
                remindstar.setVisibility(View.GONE);
                starlist.setVisibility(View.VISIBLE);
                if (stardatas != null) {
                    stardatas.clear();
                }
                // Advancing here makes the next change request fetch the following page; for
                // example once page 1 is shown PageIndex is 2.
                PageIndex++;
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    StarListBean listBean = new StarListBean();
                    listBean.parseJSON(object);
                    stardatas.add(listBean);
                }
                starAdapter.notifyDataSetChanged();
            } else if (jsonObject.optInt("result") == 2) {
                remindstar.setVisibility(View.VISIBLE);
                starlist.setVisibility(View.GONE);
                // Past the last page, paging restarts at 1 and the first page is requested again;
                // the next result 1 hides this text again. When page 1 itself has no stars, this
                // text stays and nothing more is requested.
                remindstar.setText("暂无更多明星");
                if(stardatas!=null&&PageIndex>1){
                    PageIndex=1;
                    searchRequest.getSearch(Mac, Token, "", PageIndex, PageSize, this);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getStarListFailed(String errormsg) {
        remindstar.setVisibility(View.VISIBLE);
        starlist.setVisibility(View.GONE);
        // The loaded list is kept but hidden; tapping this text runs the search again with the
        // unchanged PageIndex.
        remindstar.setText("网络连接失败,点击重试");
    }
}
