/*
 * A dialog that edits one user field, named by the fragment's tag. The tag becomes the title and
 * picks the input: the tag 性别 shows a radio group, and any other tag shows a text field whose hint
 * depends on the tag. Confirming non-empty text, or checking a radio button, passes the tag and
 * the value to the host activity through EditinfoListener and then closes the dialog.
 */
package peldedex.youda.com.peldedex.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import peldedex.youda.com.peldedex.Listener.EditinfoListener;
import peldedex.youda.com.peldedex.R;
import peldedex.youda.com.peldedex.Tool.OverAllTool;

public class UserInfoFragment extends DialogFragment {
    /**
     * Read from getTag in initViews; it picks the layout mode, is shown as the title, and is the
     * first argument of both Success calls.
     */
    String tag;
    EditText editinfo;
    TextView tvtitle, btnsure, btncancell;
    /**
     * The host activity cast to EditinfoListener, so an activity that does not implement it makes
     * initViews throw ClassCastException.
     */
    EditinfoListener listener;
    LinearLayout lninfo;
    RadioGroup rgsex;
    RadioButton rbman, rbwomen;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog's own title bar, so tvtitle is the only heading shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialogview, container);    // "解析布局文件"
        // initViews must run first, since setClickListener and rgSelect use the fields it assigns.
        initViews(view);
        setClickListener();
        rgSelect();
        return view;
    }


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initViews(View view) {
        tag = getTag();
        lninfo = (LinearLayout) view.findViewById(R.id.lninfo);
        rgsex = (RadioGroup) view.findViewById(R.id.rgsexselect);
        // The 性别 tag swaps the text block for the radio group; every other tag, null included,
        // gets the text block.
        if ("性别".equals(tag)) {
            lninfo.setVisibility(View.GONE);
            rgsex.setVisibility(View.VISIBLE);
        } else {
            lninfo.setVisibility(View.VISIBLE);
            rgsex.setVisibility(View.GONE);
        }
        listener = (EditinfoListener) getActivity();
        tvtitle = (TextView) view.findViewById(R.id.tvtitle);
        editinfo = (EditText) view.findViewById(R.id.editinfo);
        tvtitle.setText(tag);
        // The 生日 tag gets a hint showing the expected date format; other tags get a prompt built
        // from the tag itself.
        if ("生日".equals(tag)) {
            editinfo.setHint("出生日期(格式：2016-10-01)");
        } else {
            editinfo.setHint("请输入" + tag);
        }
        editinfo.setHintTextColor(getActivity().getResources().getColor(R.color.wordcolor9));
        btnsure = (TextView) view.findViewById(R.id.btninfosure);
        btncancell = (TextView) view.findViewById(R.id.btninfocancell);
        rbman = (RadioButton) view.findViewById(R.id.rbman);
        rbwomen = (RadioButton) view.findViewById(R.id.rbwoman);
    }


    public void setClickListener() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btninfosure:
                        String info = editinfo.getText().toString();
                        // Empty text only shows a toast and leaves the dialog open, so nothing
                        // reaches the listener.
                        if (TextUtils.isEmpty(info)) {
                            OverAllTool.showToast(getActivity(), "您未做任何更改");
                        } else {
                            // The text goes out exactly as typed, with no trimming or format
                            // check, even for the 生日 date.
                            listener.Success(tag, info);
                            dismiss();
                        }
                        break;
                    case R.id.btninfocancell:
                        dismiss();
                        break;
                }
            }
        };
        // One listener serves both buttons and branches on the clicked view's id.
        btnsure.setOnClickListener(clickListener);
        btncancell.setOnClickListener(clickListener);

    }

    public void rgSelect() {
        // Checking either button reports at once and closes the dialog, so the 性别 mode needs no
        // confirm press.
        rgsex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rbman:
                        listener.Success(tag, "男");
                        dismiss();
                        break;
                    case R.id.rbwoman:
                        listener.Success(tag, "女");
                        dismiss();
                        break;
                }
            }
        });
    }
}
