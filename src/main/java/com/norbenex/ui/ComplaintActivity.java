/*
 * Lets the user file a complaint about a question. initData pulls a QuestionDetail from the
 * launching intent's extras. Tapping the top bar's right button then sends the checked reasons,
 * the free text and that question's id in one POST. The checked boxes become a JSON array of
 * codes, built fresh on each submit. The reply goes to ComplaintSubmitCallback, which receives
 * this activity; without a network only an image toast is shown and nothing is sent.
 */
package com.norbenex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.entity.QuestionDetail;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ComplaintActivity extends BaseActivity {

    static String TAG = ComplaintActivity.class.getName();

    private CheckBox reasonCheckBox1;
    private CheckBox reasonCheckBox2;
    private CheckBox reasonCheckBox3;
    private EditText contentEdit;

    private QuestionDetail questionDetail;


    /**
     * Each checked box adds its fixed code in box order. With boxes 1 and 3 checked the result is
     * ["1","3"], and with none checked it is [] rather than an empty string.
     */
    private String collectComplainReasons() {
        List<String> complaints = new ArrayList<String>();
        if (reasonCheckBox1.isChecked()) {
            complaints.add("1");
        }
        if (reasonCheckBox2.isChecked()) {
            complaints.add("2");
        }
        if (reasonCheckBox3.isChecked()) {
            complaints.add("3");
        }

        return JSON.toJSONString(complaints);
    }


    /**
     * Relies on initData having already set questionDetail from the intent extra "QuestionDetail".
     * The content text is sent exactly as typed, even when empty, because no validation runs
     * before the request.
     */
    private void submitComplain() {
        RequestParams params = new RequestParams();
        params.put("complain_reason", collectComplainReasons());
        params.put("complain_content", contentEdit.getText().toString());
        params.put("question_id", questionDetail.getQuestion().getQuestion_id());

        // Loading data
        if (HttpClient.isNetworkAvailable(appContext)) {
            HttpClient.post("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/SubmitComplain",
                    params, new ComplaintSubmitCallback(ComplaintActivity.this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_complaint);
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_btn: {
                finish();
                break;
            }
            case R.id.topbar_right_btn: {
                submitComplain();
                break;
            }
        }
    }

    @Override
    protected void findViews() {
        leftButton = (Button) findViewById(R.id.topbar_left_btn);
        rightButton = (Button) findViewById(R.id.topbar_right_btn);
        titleText = (TextView) findViewById(R.id.topbar_title);
        reasonCheckBox1 = (CheckBox) findViewById(R.id.complain_chx_01);
        reasonCheckBox2 = (CheckBox) findViewById(R.id.complain_chx_02);
        reasonCheckBox3 = (CheckBox) findViewById(R.id.complain_chx_03);
        contentEdit = (EditText) findViewById(R.id.complain_edit);
    }

    @Override
    protected void setListeners() {
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.submit);
        titleText.setText(R.string.complain);
        // The extra is cast straight to QuestionDetail, so the launching screen must put an object
        // of that type under this exact key.
        questionDetail = (QuestionDetail) getIntent().getExtras().get("QuestionDetail");
    }
}
