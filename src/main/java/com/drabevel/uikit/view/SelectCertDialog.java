/*
 * Lets the user pick one certificate from a list and, after a password prompt, hands the
 * certificate and password to SelectCertListener. The list comes from the constructor or
 * setCertBeanData and is loaded through reloadRecyclerView, which also keeps one certificate
 * selected. Each row's radio button changes checkedCertInfo and rebinds the rows, and checks a row
 * only when its SN matches the selected certificate. CertManager shows the password dialog and,
 * for a file picked with chooseCertFile, imports it and the list is reloaded with the result.
 */
package com.drabevel.uikit.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentafen.IDeviceMgr;
import com.zentafen.common.bean.CertInfoBean;
import com.zentafen.common.utils.DpUtils;
import com.zentafen.common.utils.FileUtils;
import com.zentafen.common.utils.ToastUtils;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.R;
import com.drabevel.uikit.adapter.BaseRecyclerAdapter;
import com.drabevel.uikit.adapter.BaseRecyclerHolder;
import com.drabevel.uikit.util.CertManager;

import java.util.ArrayList;
import java.util.List;

public class SelectCertDialog extends DialogFragment {

    private static final String TAG = SelectCertDialog.class.getSimpleName();

    /**
     * Holds the list until onCreateView loads it into the adapter.
     */
    List<CertInfoBean> certInfoBeanList = new ArrayList<>();
    /**
     * The single selected certificate; rows compare their SN with its SN to decide which radio
     * button is checked.
     */
    private CertInfoBean checkedCertInfo;
    private BaseRecyclerAdapter listAdapter;
    private RecyclerView recyclerView;
    private Context context;
    private Button confirmBtn;
    private CertManager certManager;
    protected IDeviceMgr deviceMgr;
    private SelectCertDialog.SelectCertListener selectCertListener;
    /**
     * Registered while the fragment is constructed, since the activity result API needs
     * registration before the fragment is created.
     */
    private final ActivityResultLauncher<Intent> chooseCertFile = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // 获取返回的数据
                    if (result.getData() == null) {
                        return;
                    }
                    Intent data = result.getData();
                    Uri uri = data.getData();
                    try {
                        // The returned Uri is turned into a file path, and the password dialog
                        // opens in import mode; any failure there only logs and shows a toast.
                        String certPath = FileUtils.getPath(context, uri);
                        certManager.showPwdDialog(certPath, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShort("文件获取失败");
                    }
                }
            }
    );

    /**
     * 构造证书选择弹窗
     *
     * @param certInfoBeanList 传入的证书列表
     */
    public SelectCertDialog(@NonNull List<CertInfoBean> certInfoBeanList) {
        this.certInfoBeanList = certInfoBeanList;
    }

    /**
     * 供系统重建弹窗时使用
     */
    public SelectCertDialog() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for building the adapter, converting dp and resolving picked file paths.
        this.context = context;
    }

    public void setSelectCertListener(SelectCertListener selectCertListener) {
        this.selectCertListener = selectCertListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.koal_dialog_select_cert, null);
        recyclerView = contentView.findViewById(R.id.rv_list);
        confirmBtn = contentView.findViewById(R.id.btn_cert_confirm);
        TextView title = contentView.findViewById(R.id.tv_label);
        title.setText("请选择证书");
        // Passing false adds no import footer row, and certManager is created only after this
        // call.
        initRecyclerView(false);
        // 设置证书选择相关信息
        deviceMgr = KztUikitSdk.getInstance().getDrabeVel().getDeviceMgr();
        certManager = new CertManager(getActivity(),deviceMgr, chooseCertFile, (importCert, filePath, pwd) -> {
            Log.d(TAG, "initListener: importCert= "+importCert);
            // Only import-mode password results import the file; on success the list shown is
            // replaced by the returned one.
            if (importCert) {
                certManager.handleImportCert(filePath, pwd, new CertManager.GetCertListCallback() {
                    @Override
                    public void onResult(List<CertInfoBean> list) {
                        reloadRecyclerView(list);
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        CertManager.GetCertListCallback.super.onFail(errCode, errMsg);
                        ToastUtils.showError(errMsg + "["+errCode+"]");
                    }
                });
            }

        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, and with no selection the listener gets two nulls right
                // away without a password prompt.
                dismiss();
                if (selectCertListener != null) {
                    if (checkedCertInfo == null) {
                        selectCertListener.onSelected(null,null);
                        return;
                    }
                    // The password dialog runs without a file path and not in import mode; its
                    // entered password is passed on together with the selected certificate.
                    certManager.showPwdDialog("", false, (i, s, pwd) -> {
                        selectCertListener.onSelected(checkedCertInfo, pwd);
                    });
                }
            }
        });
        Window window = getDialog().getWindow();
        // 16 dp of side padding on the decor view keeps the full-width window off the screen
        // edges, and the height wraps the list centered on screen.
        int margin = DpUtils.dip2px(context, 16);
        window.getDecorView().setPadding(margin, 0, margin, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity =  Gravity.CENTER;
        layoutParams.horizontalMargin = 0;
        getDialog().getWindow().setAttributes(layoutParams);
        reloadRecyclerView(certInfoBeanList);
        return contentView;
    }

    /**
     * Only valid after onCreateView, because listAdapter is created there.
     */
    public void setCertBeanData(List<CertInfoBean> certBeanList) {
        reloadRecyclerView(certBeanList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE;
        // STYLE_NO_TITLE with the full-screen style removes the title bar; the window size is then
        // set in onCreateView.
        setStyle(style, R.style.koal_FullscreenDialog);
    }

    /**
     * A non-empty list keeps the current selection if the list contains it and otherwise selects
     * the first item, so with A selected and a new list of B and C, B becomes selected; an empty
     * list leaves the selection unchanged.
     */
    private void reloadRecyclerView(List<CertInfoBean> certBeanList) {
        listAdapter.setData(certBeanList);
        if (certBeanList.size() > 0) {
            if (checkedCertInfo == null || !certBeanList.contains(checkedCertInfo)) {
                checkedCertInfo = (CertInfoBean) listAdapter.items.get(0);
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Rows are laid out vertically with dividers, starting from an empty list filled later by
     * reloadRecyclerView.
     */
    private void initRecyclerView(boolean isImport) {
        // 线性布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 初始化数据
        List<CertInfoBean> list = new ArrayList<>();
        // 设置Adapter
        listAdapter = new BaseRecyclerAdapter<CertInfoBean>(context, getRecyclerviewItemLayout(), list) {

            @Override
            public void convert(BaseRecyclerHolder holder, int position) {
                recyclerviewConvert(holder, position);
            }
        };
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(listAdapter);
        // With isImport true a footer row is added whose click lets the user pick a certificate
        // file through certManager.
        if (isImport) {
            View footerView = LayoutInflater.from(context).inflate(R.layout.koal_item_cert_import, recyclerView, false);
            listAdapter.setFooterView(footerView);
            listAdapter.getFooterView().setOnClickListener(v -> {
                certManager.onPickCertFile(context);
            });
        }
    }

    /**
     * Subclasses can supply a different row layout together with a matching recyclerviewConvert.
     */
    protected int getRecyclerviewItemLayout() {
        return R.layout.koal_item_cert_info;
    }

    protected void recyclerviewConvert(BaseRecyclerHolder holder, int position) {
        CertInfoBean history = (CertInfoBean) listAdapter.items.get(position);
        history.getCertType();
        String SN = history.getSN();
        // Keeps the text before the first space of the start and end dates and joins them, so
        // start "X Y" and end "Z W" show as "X到Z".
        String validDate = history.getActionDate().split(" ")[0] + "到" + history.getValidDate().split(" ")[0];
        if (history.isSM2Cert()) {
            ((ImageView) holder.getView(R.id.iv_cert_type)).setImageResource(R.mipmap.ic_cert_sm2);
        } else {
            ((ImageView) holder.getView(R.id.iv_cert_type)).setImageResource(R.mipmap.ic_cert_normal);
        }
        ((TextView) holder.getView(R.id.tv_cert_user)).setText(history.getSubjectName().getCN());
        ((TextView) holder.getView(R.id.tv_cert_issuer)).setText("颁发者: " + history.getIssuerName().getCN());
        ((TextView) holder.getView(R.id.tv_cert_time)).setText("有效期: " + validDate);
        RadioButton radioButton = holder.itemView.findViewById(R.id.rb_cert);
        // Tapping anywhere on the row behaves like tapping its radio button.
        holder.itemView.setOnClickListener(v -> {
            radioButton.performClick();
        });

        radioButton.setOnClickListener(v -> {
            checkedCertInfo = history;
            // Rebinding all rows unchecks the one selected before, since only rows whose SN
            // matches the new choice stay checked.
            listAdapter.notifyDataSetChanged();
        });
        // If nothing is selected yet, the first row bound becomes the selection.
        if(checkedCertInfo == null){
            checkedCertInfo = history;
        }
        radioButton.setChecked(SN.equals(checkedCertInfo.getSN()));
    }

    public interface SelectCertListener {
        /**
         * Receives the chosen certificate and entered password, or two nulls when nothing was
         * selected.
         */
        void onSelected(CertInfoBean certInfoBean, String pwd);
    }
}
