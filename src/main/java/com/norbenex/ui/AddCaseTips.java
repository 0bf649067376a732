/*
 * Edits a list of up to five keywords. The launching intent's flags act as the mode: in mode 6 the
 * list comes from the tag names of a Patient extra and saving posts it to the server as a JSON
 * array, with TipAddCallback handling the reply. In any other mode the list comes from the "tips"
 * extra and saving returns it to the caller with result code 6. Long-pressing an item goes to
 * TipLongClickListener; tips and tipsAdapter are package-visible so it can reach them.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.adapter.TipsAdapter;
import com.norbenex.entity.Patient;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加关键词的关键词界面
 * 
 */
public class AddCaseTips extends BaseActivity {
    
    /** 输出调试信息使用的tag */
    static final String TAG = AddCaseTips.class.getName();
    
    /* 关键词的列表 */
    private ListView tipsList;
    /* 添加关键词的确定按钮 */
    private Button sureButton;
    /* 输入关键词的文本框 */
    private EditText inputEdit;
    /* 关键词显示的列表 */
    List<String> tips;
    /* 关键词ListView的Adapter */
    TipsAdapter tipsAdapter;
    /* 传递过来的Intent对象 */
    private Intent intent;
    /* 是否有过修改 */
    private boolean modified = false;
    /* 长按ListView的Item事件 */
    private AdapterView.OnItemLongClickListener longClickListener = new TipLongClickListener(this);
    
    /* InputMethodManager对象 */
    private InputMethodManager inputMethodManager;
    /* 病人对象 */
    private Patient patient;
    /* 界面的模式 */
    private int mode;
    
    /**
     * 初始化组件
     */
    private void initComponents() {
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.save);
        titleText.setText(R.string.add_tips);
    }
    
    /**
     * 读取传进来的关键词信息
     */
    private void loadTips() {
        intent = getIntent();
        // The flags of the launching intent serve as the mode; 6 selects the patient path.
        mode = intent.getFlags();
        if (tips == null) {
            tips = new ArrayList<String>();
        }
        // In the non-patient path the list from the extra replaces the new one; if the extra is
        // missing it is null and is replaced again below.
        if (mode != 6) {
            tips = intent.getExtras().getStringArrayList("tips");
        } else {
            patient = (Patient) intent.getExtras().get("patient");
            String[] tags = patient.getTag_name();
            // The patient's tag_name array must be non-null here, since its length is read
            // directly.
            for (int i = 0; i < tags.length; i++) {
                tips.add(tags[i]);
            }
        }
        if (tips == null) {
            tips = new ArrayList<String>();
        }
        tipsAdapter = new TipsAdapter(this, tips);
        tipsList.setAdapter(tipsAdapter);
    }
    
    /**
     * 添加单个关键词到列表
     */
    private void addTip() {
        String tipsStr = inputEdit.getText().toString();
        // TextUtils.isEmpty only checks for null or zero length, so input made only of spaces is
        // accepted as a keyword.
        if (!TextUtils.isEmpty(tipsStr)) {
            // At most five keywords: with five already listed, the sixth is refused with a toast
            // and the input is kept.
            if (tips.size() < 5) {
                tips.add(tipsStr);
                if (tipsAdapter == null) {
                    tipsAdapter = new TipsAdapter(this, tips);
                    tipsList.setAdapter(tipsAdapter);
                } else {
                    // The adapter wraps the same list object, so notifying it is enough to show
                    // the added item.
                    tipsAdapter.notifyDataSetChanged();
                }
                inputEdit.setText("");
            } else {
                ToastUtils.showToast(AddCaseTips.this, "最多只能有5个关键词!");
            }
        } else {
            ToastUtils.showToast(AddCaseTips.this, "输入内容不能为空!");
        }
    }

    /**
     * 生成json格式的请求参数
     * @return json格式的请求参数
     */
    private String buildTipsJson() {
        String jsonStr = null;
        // Returns null for an empty list, which submitTips treats as nothing entered; otherwise
        // e.g. a and b become the JSON array ["a","b"].
        if (tips.size() > 0) {
            String[] tipsArray = new String[tips.size()];
            for (int i = 0; i < tips.size(); i++) {
                tipsArray[i] = tips.get(i);
            }
            jsonStr = JSON.toJSONString(tipsArray);
        }
        return jsonStr;
    }
    
    /**
     * 提交关键词
     */
    private void submitTips() {
        RequestParams params = new RequestParams();
        params.put("patient_id", patient.getUser_id());
        // An empty list shows a toast and sends nothing; without a network only an image toast is
        // shown.
        if (buildTipsJson() != null) {
            params.put("tag_name", buildTipsJson());
            if (HttpClient.isNetworkAvailable(appContext)) {
                HttpClient.post("https://www.medapp.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/AddPatientTag", params, new TipAddCallback(this));
            } else {
                ToastUtils.showImageToast(appContext, R.drawable.sy_network);
            }
        } else {
            ToastUtils.showToast(appContext, "请输入关键词!");
        }
    }
     
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_add_case_tips);
    }

    @Override
    protected void handleClick(View view) {
        switch (view.getId()) {
        case R.id.add_case_tips_sure_btn:
            // modified is set on every tap, even when addTip refuses the input.
            modified = true;
            addTip();
            break;
        case R.id.topbar_left_btn:
            if (modified) {
                LoadingDialogUtils.showConfirmDialog(this, "您的关键词还没有保存,是否放弃保存？");
            } else {
                this.finish();
            }
            break;
        case R.id.topbar_right_btn:
            if (mode != 6) {
                Bundle resultBundle = new Bundle();
                // tips is an ArrayList on every path, from getStringArrayList or new ArrayList, so
                // the cast holds.
                resultBundle.putStringArrayList("tips", (ArrayList<String>) tips);
                intent.putExtras(resultBundle);
                setResult(6, intent);
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                finish();
            } else {
                submitTips();
            }
            break;
        }
    }

    @Override
    protected void findViews() {
        leftButton = (Button) findViewById(R.id.topbar_left_btn);
        rightButton = (Button) findViewById(R.id.topbar_right_btn);
        titleText = (TextView) findViewById(R.id.topbar_title);
        tipsList = (ListView) findViewById(R.id.add_case_tips_list);
        sureButton = (Button) findViewById(R.id.add_case_tips_sure_btn);
        inputEdit = (EditText) findViewById(R.id.add_case_tips_edt);
        // The input manager is fetched here; the save path uses it to close the keyboard before
        // finishing.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void setListeners() {
        sureButton.setOnClickListener(this);
        tipsList.setOnItemLongClickListener(longClickListener);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initComponents();
        loadTips();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (modified) {
                LoadingDialogUtils.showConfirmDialog(this, "您的关键词还没有保存,是否放弃保存？");
            } else {
                this.finish();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
