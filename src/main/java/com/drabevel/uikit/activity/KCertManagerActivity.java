/*
 * Certificate management screen. initData builds a list adapter with an import footer, links a
 * CertManager to the device manager and the file-picker launcher, then loads the certificate list
 * on a background thread. Tapping the footer opens the picker through CertManager. The picked
 * file's path goes to CertManager's password dialog, and after a successful import the list is
 * replaced by the one returned. It relies on drabeVel from KBaseActivity, so the SDK must be
 * initialised before this screen opens.
 */
package com.drabevel.uikit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentafen.common.bean.CertInfoBean;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.FileUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.drabevel.uikit.R;
import com.drabevel.uikit.adapter.BaseRecyclerAdapter;
import com.drabevel.uikit.adapter.BaseRecyclerHolder;
import com.drabevel.uikit.util.CertManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 证书管理：证书设备中的证书列表，以及导入 PFX/P12 证书文件（在 KLocalCertListActivity 中选择，输入证书密码）
 */
public class KCertManagerActivity extends KBaseActivity {
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<CertInfoBean> adapter;
    private CertManager certManager;

    /**
     * Registered in a field initialiser, which runs during construction, before the activity is
     * started, as the Activity Result API requires. certManager is read only when a result
     * arrives, and by then initData has set it.
     */
    private final ActivityResultLauncher<Intent> chooseCertFile = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // A cancelled pick or a missing result Intent does nothing.
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
                    return;
                }
                // FileUtils.getPath resolves the picked Uri to a path. Any exception from that
                // call or from the dialog is caught and shown as a toast.
                try {
                    certManager.showPwdDialog(FileUtils.getPath(context, result.getData().getData()), true);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("文件获取失败");
                }
            });

    public static void start(Context context) {
        context.startActivity(new Intent(context, KCertManagerActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_cert_manager;
    }

    @Override
    public void initView() {
        setToolbar("证书管理");
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    public void initData() {
        adapter = new BaseRecyclerAdapter<CertInfoBean>(context, R.layout.koal_item_cert_info, new ArrayList<>()) {
            @Override
            public void convert(BaseRecyclerHolder holder, int position) {
                // Each row shows the SM2 icon for SM2 certificates and the normal icon otherwise.
                // Both dates keep only the text before their first space.
                CertInfoBean cert = adapter.items.get(position);
                ((ImageView) holder.getView(R.id.iv_cert_type)).setImageResource(cert.isSM2Cert() ? R.mipmap.ic_cert_sm2 : R.mipmap.ic_cert_normal);
                ((TextView) holder.getView(R.id.tv_cert_user)).setText(cert.getSubjectName().getCN());
                ((TextView) holder.getView(R.id.tv_cert_issuer)).setText("颁发者: " + cert.getIssuerName().getCN());
                ((TextView) holder.getView(R.id.tv_cert_time)).setText("有效期: " + cert.getActionDate().split(" ")[0] + "到" + cert.getValidDate().split(" ")[0]);
                // The shared item layout's selection button is hidden, because this list only
                // displays certificates.
                holder.getView(R.id.rb_cert).setVisibility(View.GONE);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        // The footer is inflated against the RecyclerView without being attached, so its layout
        // params fit the list. initListener reads getFooterView, so it depends on running after
        // initData, as KBaseActivity orders them.
        adapter.setFooterView(LayoutInflater.from(context).inflate(R.layout.koal_item_cert_import, recyclerView, false));
        // The import callback refers to certManager itself. It runs only after this assignment has
        // finished.
        certManager = new CertManager(activity, drabeVel.getDeviceMgr(), chooseCertFile, (importCert, certPath, pwd) ->
                certManager.handleImportCert(certPath, pwd, new CertManager.GetCertListCallback() {
                    @Override
                    public void onResult(List<CertInfoBean> certList) {
                        ToastUtils.showShort("导入成功");
                        adapter.setData(certList);
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        // Runs the interface's default onFail first, then shows the message with
                        // the code in brackets. For example, message "bad password" with code "1"
                        // shows "bad password[1]".
                        CertManager.GetCertListCallback.super.onFail(errCode, errMsg);
                        ToastUtils.showError(errMsg + "[" + errCode + "]");
                    }
                }));
        loadCertList();
    }

    @Override
    public void initListener() {
        adapter.getFooterView().setOnClickListener(v -> certManager.onPickCertFile(context));
    }

    private void loadCertList() {
        // drabeVel.getCertList runs on a background thread, and the adapter update is posted back
        // to the UI thread. On failure, the list keeps what it already had, which is empty on
        // first load.
        ThreadUtils.runInBackGroundThread(() -> {
            ResultBean<List<CertInfoBean>> result = drabeVel.getCertList();
            ThreadUtils.runInUiThread(() -> {
                if (result.isSuccess()) {
                    adapter.setData(result.getResultObj());
                } else {
                    ToastUtils.showShort(result.getError());
                }
            });
        });
    }
}
