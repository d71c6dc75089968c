/*
 * Shows a bottom-anchored, full-width dialog with a text field for commenting on the item whose
 * artID arrives in the fragment arguments. onCreateDialog builds the views. onStart then collects
 * the host activity as EditinfoListener, the MAC address, a token and the request object, and
 * onResume opens the keyboard. A post clears the field and sends the text through
 * CommentArtRequest. The CommentListener callbacks either report success to the host and close, or
 * put the text back and show a toast.
 */
package peldedex.youda.com.peldedex.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import peldedex.youda.com.peldedex.Listener.CommentListener;
import peldedex.youda.com.peldedex.Listener.EditinfoListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Request.CommentArtRequest;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

public class CommentArtDialog extends DialogFragment implements View.OnClickListener, CommentListener {

    TextView textsure;

    TextView textcancle;

    EditText editText;

    /**
     * Taken from the host activity in onStart, so the activity must implement EditinfoListener or
     * the cast throws ClassCastException.
     */
    EditinfoListener listener;

    int artID;
    String Mac;
    String Token;
    /**
     * The tag this dialog was shown with, read in initViews and handed back to the host in
     * listener.Success.
     */
    String tag;
    // The text of the comment being posted, put back in the field if the post fails.
    String content;
    CommentArtRequest commentArtRequest;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.commentdialogview);
        initViews(dialog);
        dialog.setCanceledOnTouchOutside(true);
        //设置窗口大小
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        //设置窗口生成的位置
        wlp.gravity = Gravity.BOTTOM;
        //设置窗口的宽度为充满全屏
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        return dialog;
    }

    public void initViews(Dialog dialog) {
        tag=getTag();
       editText = (EditText) dialog.findViewById(R.id.editcomment);
        textsure = (TextView) dialog.findViewById(R.id.postcomment);
        textsure.setOnClickListener(this);
       textcancle= (TextView) dialog.findViewById(R.id.canclecomment);
       textcancle. setOnClickListener(this);

        // 让输入框在触摸模式下也能获得焦点，并一开始就获得焦点
        editText.setFocusable(true);//1.把当前View设置为可获取焦点
        editText.setFocusableInTouchMode(true);//2.把当前View设置为，在触摸模式下获取焦点
        editText.requestFocus();//3.将焦点对准这个view

    }
    @Override
    public void onStart() {
        super.onStart();
        listener=(EditinfoListener)getActivity();
        Mac=OverAllTool.getLocalMacAddress(getActivity());
        Token = (String) SPTool.get(getActivity(), SPTool.UserToken, "");
        if (TextUtils.isEmpty(Token)){
            Token = (String) SPTool.get(getActivity(), SPTool.Token, "");
        }
        Bundle bundle=getArguments();
        if(null!=bundle){
            // Without arguments, or without an artID key, the comment is posted for ID 0.
            artID=bundle.getInt("artID",0);
        }
        // Created here, and onStart runs before the dialog is shown to the user, so onClick finds
        // it set when a post is made.
        commentArtRequest=new CommentArtRequest();
    }
    @Override
    public void onResume() {
        super.onResume();
        Handler handler = new Handler();
        // Waits 100 ms after resuming before asking the input method to show the keyboard for the
        // field focused in initViews.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 100);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.canclecomment:
                dismiss();
                break;
            case R.id.postcomment:
                content=editText.getText().toString();
                // TextUtils.isEmpty rejects only null or zero-length text, so a comment made only
                // of spaces is still sent.
                if(TextUtils.isEmpty(content)){
                    OverAllTool.showToast(getActivity(),"内容不能为空");
                }else {
                    // Clears the field at once, before the server answers.
                    editText.setText("");
                    commentArtRequest.postComment(Mac,Token,artID,content, "",0,this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void postCommentSuccess(String response) {
        try {
            JSONObject object=new JSONObject(response);
            if (object.optInt("result")==1){
                // Reports success to the host with this dialog's tag and the string "1", then
                // closes; any other result leaves the dialog open with an empty field and no
                // message.
                listener.Success(tag,String.valueOf(1));
                dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postCommentFailed(String errormsg) {
        editText.setText(content);
        OverAllTool.showToast(editText.getContext(),"评论失败，请检查网络连接");
    }
}
