/*
 * Builds the logout confirmation as a plain AlertDialog. Only the positive button does anything:
 * it clears the stored token, sets result code 10 on the host activity and finishes it. The
 * negative button just dismisses.
 */
package peldedex.youda.com.peldedex.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import peldedex.youda.com.peldedex.Tool.SPTool;

/**
 * 退出登录确认框：确定后清除用户 Token，以结果码 10 关闭设置界面（MineFragment 据此清空头像和昵称）。
 */
public class ExitCountDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("确定退出当前账号？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The token is cleared before setResult and finish, so it is already gone
                        // by the time the host activity closes.
                        SPTool.put(getActivity(), SPTool.UserToken, "");
                        // setResult must come before finish, or the caller does not receive the
                        // code.
                        getActivity().setResult(10);
                        getActivity().finish();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
