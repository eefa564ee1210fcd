/*
 * Lets the user pick a .pfx or .p12 certificate file found on the device and returns its file Uri
 * to the caller. initData sets up an adapter over an empty list. initListener starts a background
 * scan whose results replace the adapter data on the UI thread. The confirm button hands back the
 * selected entry's path as the activity result.
 */
package com.drabevel.uikit.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentafen.common.bean.LocalCertInfoBean;
import com.zentafen.common.utils.FileUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.drabevel.uikit.R;
import com.drabevel.uikit.adapter.BaseRecyclerAdapter;
import com.drabevel.uikit.adapter.BaseRecyclerHolder;
import com.drabevel.uikit.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KLocalCertListActivity extends KBaseActivity {
    private static final String TAG = "KLocalCertListActivity";

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<LocalCertInfoBean> adapter;
    /**
     * The selected certificate; when nothing is chosen, the first row to be bound becomes the
     * selection, so confirm normally has one once any row is shown.
     */
    private LocalCertInfoBean checkedCertInfo;
    protected Button btnConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_local_cert_list;
    }


    @Override
    public void initView() {
        setToolbar("证书列表");
        recyclerView = findViewById(R.id.rv_list);
        btnConfirm = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initData() {
        List<LocalCertInfoBean> certInfoBeanList = new ArrayList<>();
        adapter = new BaseRecyclerAdapter<LocalCertInfoBean>(context, R.layout.koal_item_local_cert, certInfoBeanList) {
            @Override
            public void convert(BaseRecyclerHolder holder, int position) {
                LocalCertInfoBean infoBean = adapter.items.get(position);
                String path = infoBean.getPath();
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(infoBean.getName());
                ((TextView) holder.itemView.findViewById(R.id.tv_path)).setText(infoBean.getPath());
                // Tapping the row clicks the radio, so both routes run the same selection code.
                // The refresh after a choice rebinds every row, leaving checked only entries with
                // the selected path; two entries with the same path would both show as checked.
                RadioButton radioButton = holder.itemView.findViewById(R.id.rb_cert);
                holder.itemView.setOnClickListener(view -> radioButton.performClick());
                radioButton.setOnClickListener(view -> {
                    checkedCertInfo = infoBean;
                    adapter.notifyDataSetChanged();
                });
                if (checkedCertInfo == null){
                    checkedCertInfo = infoBean;
                }
                radioButton.setChecked(path.equals(checkedCertInfo.getPath()));
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // The scan's UI callback writes into the adapter built in initData, which must already
        // exist.
        scanP12FileList();

        btnConfirm.setOnClickListener(view -> {
            if (checkedCertInfo == null){
                ToastUtils.showError("请选择证书文件");
                return;
            }
            // Returns RESULT_OK with a file Uri only if the path still exists; otherwise an error
            // toast is shown and the screen stays open.
            String path = checkedCertInfo.getPath();
            File file = new File(path);
            if (file.exists()){
                Uri uri = Uri.fromFile(file);
                Intent resultIntent = new Intent();
                resultIntent.setData(uri);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }else {
                ToastUtils.showError("文件获取失败，文件不存在");
            }
        });
    }


    /**
     * The loading dialog is shown through delayShow and hidden once results arrive; the file
     * search runs on a background thread, and only the adapter update is posted back to the UI
     * thread.
     */
    private void scanP12FileList() {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.delayShow("搜索中");
        ThreadUtils.runInBackGroundThread(() -> {
            List<LocalCertInfoBean> localCertInfoBeans = FileUtils.scanFile(Arrays.asList(".pfx", ".p12"));
            ThreadUtils.runInUiThread(() -> {
                loadingDialog.hideDelayShow();
                adapter.setData(localCertInfoBeans);
            });
        });
    }
}
