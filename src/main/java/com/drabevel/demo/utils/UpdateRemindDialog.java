/*
 * Shows an update prompt as a DialogFragment: current and new version, a title, content given
 * either as plain text or as a list, and two optional buttons. The host constructs it with an
 * activity and both versions, then calls show(), which uses showNow so onCreateView has already
 * run when it returns. All view fields are assigned in onCreateView, so setTitle, setContent and
 * the button setters must be called after show(); before that the views are null. The dialog
 * cannot be closed by touching outside or by back, so the buttons, which dismiss by default, are
 * the way out.
 */
package com.drabevel.demo.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentafen.common.utils.ScreenUtils;
import com.drabevel.demo.R;
import com.drabevel.uikit.adapter.BaseRecyclerAdapter;
import com.drabevel.uikit.adapter.BaseRecyclerHolder;

import java.util.List;

/**
 * 提示框
 */
public class UpdateRemindDialog extends DialogFragment {

    /**
     * activity supplies the fragment manager in show(); context is the application context, used
     * only to build the RecyclerView parts.
     */
    private final FragmentActivity activity;
    private final Context context;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvCurrentVersion;
    private TextView tvNewVersion;

    private TextView tvContentTitle;
    private TextView tvContent;
    private RecyclerView rvList;

    private Button btnConfirm;
    private Button btnCancel;

    private List<String> infos;
    private String content;
    private BaseRecyclerAdapter<String> listAdapter;
    private String currentVersion;
    private String newVersion;

    /**
     * Keeps the version strings; they are written into the views in onCreateView with a "V"
     * prefix, e.g. "1.2.0" shows as "V1.2.0".
     */
    public UpdateRemindDialog(FragmentActivity activity, String currentVersion, String newVersion) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.currentVersion = currentVersion;
        this.newVersion = newVersion;
    }

    /**
     * The fragment manager needs this no-argument constructor to re-instantiate the fragment.
     * Such an instance has no versions and no button listeners, so it closes itself in onCreate.
     */
    public UpdateRemindDialog() {
        this.activity = null;
        this.context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_remind, container, true);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done here because DialogFragment attaches the returned view as the dialog's content
            // afterwards, and window features must be requested before content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //点击弹框外面，弹框不消失
            dialog.setCanceledOnTouchOutside(false);
            //弹框不可取消
            dialog.setCancelable(false);
            //去掉弹框黑色背景
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //去掉对话框边界背景
            dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            //调节弹窗大小
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            //宽度为屏幕宽度的80%
            layoutParams.width = (int) (0.8 * ScreenUtils.getScreenWidth());
            //高度自适应
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Attributes are written back so the size change takes effect; a screen width of 1080
            // px gives (int) (0.8 * 1080) = 864 px.
            dialog.getWindow().setAttributes(layoutParams);
        }
        // These lookups are the first assignments of the view fields, which is why every setter
        // depends on onCreateView having run.
        tvTitle = view.findViewById(R.id.tv_title);
        tvSubTitle = view.findViewById(R.id.tv_sub_title);
        tvCurrentVersion = view.findViewById(R.id.tv_current_version);
        tvNewVersion = view.findViewById(R.id.tv_new_version);
        tvContentTitle = view.findViewById(R.id.tv_content_title);
        tvContent = view.findViewById(R.id.tv_content);
        rvList = view.findViewById(R.id.rv_list);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        btnCancel = view.findViewById(R.id.btn_cancel);

        // 显示当前版本号和新版本号
        tvCurrentVersion.setText("V"+currentVersion);
        tvNewVersion.setText("V"+newVersion);
        return view;
    }

    /**
     * Same as the three-argument form with isDismiss true.
     */
    public void setCancelBtn(String btnName, View.OnClickListener onClickListener) {
        setCancelBtn(btnName, onClickListener, true);
    }

    /**
     * A null or empty name hides the button entirely. On click the dialog is dismissed first (when
     * isDismiss) and only then is the optional listener called, so the listener runs after the
     * dismiss call. Each call replaces the previous click listener.
     */
    public void setCancelBtn(String btnName, View.OnClickListener onClickListener, boolean isDismiss) {
        if (TextUtils.isEmpty(btnName)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(btnName);
            btnCancel.setOnClickListener(v -> {
                if (isDismiss) {
                    dismiss();
                }
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            });
        }
    }

    /**
     * Same as the three-argument form with isDismiss true.
     */
    public void setConfirmBtn(String btnName, View.OnClickListener onClickListener) {
        setConfirmBtn(btnName, onClickListener, true);
    }

    /**
     * Same rules as setCancelBtn: an empty name hides the button, and a click dismisses before
     * calling the optional listener.
     */
    public void setConfirmBtn(String btnName, View.OnClickListener onClickListener, boolean isDismiss) {
        if (TextUtils.isEmpty(btnName)) {
            btnConfirm.setVisibility(View.GONE);
        } else {
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText(btnName);
            btnConfirm.setOnClickListener(v -> {
                if (isDismiss) {
                    dismiss();
                }
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            });
        }
    }

    public void show() {
        // showNow commits the fragment transaction synchronously, unlike show(manager, tag), so
        // the views exist as soon as this returns.
        showNow(activity.getSupportFragmentManager(), "");
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        // Fake bold is drawn by the Paint, so it applies without changing the typeface.
        tvTitle.getPaint().setFakeBoldText(true);
    }


    /**
     * List content always hides the text view; a null or empty list hides the list as well,
     * leaving no content shown. A non-empty list is stored and a new adapter is built on every
     * call.
     */
    public void setContent(List<String> infos) {
        tvContent.setVisibility(View.GONE);
        if (infos == null || infos.size() == 0) {
            rvList.setVisibility(View.GONE);
        } else {
            rvList.setVisibility(View.VISIBLE);
            this.infos = infos;
            if (this.infos != null && this.infos.size() > 0) {
                initRecyclerView();
            }
        }
    }

    /**
     * Text content always hides the list; an empty string hides the text view too.
     */
    public void setContent(String content) {
        rvList.setVisibility(View.GONE);
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
    }

    /**
     * Builds a vertical list with a divider decoration and a new adapter over infos, using the
     * koal_item_cert_manager item layout.
     */
    private void initRecyclerView() {
        LinearLayoutManager llmLayoutManager = new LinearLayoutManager(context);
        llmLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(llmLayoutManager);
        listAdapter = new BaseRecyclerAdapter<String>(context, R.layout.koal_item_cert_manager, this.infos) {
            @Override
            public void convert(BaseRecyclerHolder holder, int position) {
                String listDTO = UpdateRemindDialog.this.listAdapter.items.get(position);
            }
        };
        rvList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        rvList.setAdapter(listAdapter);
    }

    public void setBackBtn() {

    }
}
