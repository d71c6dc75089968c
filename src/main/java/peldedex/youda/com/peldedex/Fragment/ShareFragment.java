/*
 * Shows a full-width share sheet at the bottom of the screen and forwards one piece of content to
 * the chosen share target. getData copies Title, Content, FaceImg and targeturl from the fragment
 * arguments. onClick passes those four values as extras to the activity for the tapped target,
 * then dismisses the dialog. shareQQ and shareQzone both open ShareTencentActivity, told apart by
 * a ShareType extra of 0 or 1. shareWX and sharePYQ open WXEntryActivity with a type extra of 0 or
 * 1, and shareWB opens WBShareActivity with no type. The cancel button, or a touch outside, only
 * closes the sheet.
 */
package peldedex.youda.com.peldedex.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import peldedex.youda.com.peldedex.Activity.ShareTencentActivity;
import peldedex.youda.com.peldedex.Activity.WBShareActivity;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.wxapi.WXEntryActivity;

/**
 * 分享弹窗
 */

public class ShareFragment extends DialogFragment implements View.OnClickListener {
    LinearLayout shareQQ, shareQzone, shareWX, sharePYQ, shareWB;
    Button shareCancle;
    Activity activity;
    String Title, Content, FaceImg, targeturl;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        Dialog dialog = new Dialog(activity, R.style.CustomDatePickerDialog);
        // The no-title feature has to be requested before setContentView, since Android rejects
        // window features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sharedialogview);
        initView(dialog);
        getData();
        // Touching outside the sheet cancels it without starting any share activity.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width pins the sheet across the full bottom edge of the
        // screen.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        return dialog;
    }

    public void getData() {
        // Without an arguments bundle all four fields stay null and are forwarded as null extras;
        // the values are only read when a target is tapped, so this may run after initView.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Title = bundle.getString("Title");
            Content = bundle.getString("Content");
            FaceImg = bundle.getString("FaceImg");
            targeturl = bundle.getString("targeturl");
        }
    }

    public void initView(Dialog dialog) {
        shareQQ = (LinearLayout) dialog.findViewById(R.id.shareQQ);
        shareQzone = (LinearLayout) dialog.findViewById(R.id.shareQzone);
        shareWX = (LinearLayout) dialog.findViewById(R.id.shareWX);
        sharePYQ = (LinearLayout) dialog.findViewById(R.id.sharePYQ);
        shareWB = (LinearLayout) dialog.findViewById(R.id.shareWB);
        shareCancle = (Button) dialog.findViewById(R.id.sharecancle);

        shareQQ.setOnClickListener(this);
        shareQzone.setOnClickListener(this);
        shareWX.setOnClickListener(this);
        sharePYQ.setOnClickListener(this);
        shareWB.setOnClickListener(this);
        shareCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareQQ:
                Intent QQintent = new Intent(getActivity(), ShareTencentActivity.class);
                // ShareType 0 here and 1 below is the only difference between the QQ and Qzone
                // launches.
                QQintent.putExtra("ShareType", 0);
                QQintent.putExtra("Title", Title);
                QQintent.putExtra("Content", Content);
                QQintent.putExtra("FaceImg", FaceImg);
                QQintent.putExtra("targeturl", targeturl);
                startActivity(QQintent);
                dismiss();
                break;

            case R.id.shareQzone:
                Intent Qzoneintent = new Intent(getActivity(), ShareTencentActivity.class);
                Qzoneintent.putExtra("ShareType", 1);
                Qzoneintent.putExtra("Title", Title);
                Qzoneintent.putExtra("Content", Content);
                Qzoneintent.putExtra("FaceImg", FaceImg);
                Qzoneintent.putExtra("targeturl", targeturl);
                startActivity(Qzoneintent);
                dismiss();
                break;

            case R.id.shareWX:
                //0 表示分享到微信，1表示分享到朋友圈
                Intent wxintent = new Intent(getActivity(), WXEntryActivity.class);
                // The key here is type, not the ShareType key that ShareTencentActivity receives.
                wxintent.putExtra("type", 0);
                wxintent.putExtra("Title", Title);
                wxintent.putExtra("Content", Content);
                wxintent.putExtra("FaceImg", FaceImg);
                wxintent.putExtra("targeturl", targeturl);
                startActivity(wxintent);
                dismiss();
                break;
            case R.id.sharePYQ:
                Intent pyqintent = new Intent(getActivity(), WXEntryActivity.class);
                pyqintent.putExtra("type", 1);
                pyqintent.putExtra("Title", Title);
                pyqintent.putExtra("Content", Content);
                pyqintent.putExtra("FaceImg", FaceImg);
                pyqintent.putExtra("targeturl", targeturl);
                startActivity(pyqintent);
                dismiss();
                break;
            case R.id.shareWB:
                // WBShareActivity gets the same four extras but no type value.
                Intent wbIntent = new Intent(getActivity(), WBShareActivity.class);
                wbIntent.putExtra("Title", Title);
                wbIntent.putExtra("Content", Content);
                wbIntent.putExtra("FaceImg", FaceImg);
                wbIntent.putExtra("targeturl", targeturl);
                startActivity(wbIntent);
                dismiss();
                break;
            case R.id.sharecancle:
                // Cancel only dismisses; nothing is started.
                dismiss();
                break;
        }
    }
}
