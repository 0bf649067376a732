/*
 * A two-tab screen that hosts the text-record and phone-record activities for one patient. Its own
 * radio buttons switch the tabs. onCreate inflates the layout, then sets up the top bar, then the
 * tabs, then the buttons. Each tab is given the same bundle carrying the "patient" extra taken
 * from this activity's intent. onClick switches the tab by tag and highlights the chosen button,
 * and updateTabStyles resets the other button to its normal look.
 */
package com.norbenex.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.Patient;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class PatientTabHostActivity extends TabActivity implements
        View.OnClickListener {

    private Button topBarLeftButton;
    private Button topBarRightButton;
    private TextView titleView;

    private TabHost tabHost;
    private RadioButton graphicTabButton;
    private RadioButton phoneTabButton;

    /**
     * The order of this list gives the index updateTabStyles uses: 0 is the text-record button and
     * 1 is the phone-record button.
     */
    private List<View> tabButtons;

    private void initTopBar() {
        topBarLeftButton = (Button) this.findViewById(R.id.topbar_left_btn);
        topBarRightButton = (Button) this.findViewById(R.id.topbar_right_btn);
        titleView = (TextView) this.findViewById(R.id.topbar_title);
        titleView.setText("咨询详情");
        topBarLeftButton.setOnClickListener(new PatientTabHostBackClickListener(this));
        topBarLeftButton.setVisibility(View.VISIBLE);
        topBarRightButton.setVisibility(View.GONE);
    }

    /**
     * Resets every button except the one at index to its normal background and black text. For
     * example, index 0 leaves the text-record button alone and resets the phone button. Each index
     * has its own drawable because the left and right tab shapes differ.
     */
    private void updateTabStyles(int index) {
        for (int i = 0; i < tabButtons.size(); i++) {
            if (i != index) {
                if (i == 0) {
                    graphicTabButton
                            .setBackgroundResource(R.drawable.jgsz_tabnormalleft);
                    graphicTabButton.setTextColor(getResources().getColor(
                            R.color.black));
                }
                if (i == 1) {
                    phoneTabButton
                            .setBackgroundResource(R.drawable.jgsz_tabnormalright);
                    phoneTabButton.setTextColor(getResources().getColor(
                            R.color.black));
                }
            }
        }
    }

    private void initTabs() {
        tabHost = getTabHost();
        // These tags must match the ones passed to setCurrentTabByTag in onClick.
        TabHost.TabSpec recordGraphicTabSpec = tabHost.newTabSpec("record_graphic");
        TabHost.TabSpec recordPhoneTabSpec = tabHost.newTabSpec("record_phone");
        recordPhoneTabSpec.setIndicator("record_phone");
        Patient patient = (Patient) getIntent().getExtras().get("patient");
        // getExtras() must be non-null here, so this activity needs a "patient" extra. The same
        // bundle is attached to both tab intents.
        Bundle bundle = new Bundle();
        bundle.putSerializable("patient", patient);
        recordPhoneTabSpec.setContent(new Intent(this,
                PatientRecordPhoneActivity.class).putExtras(bundle));

        recordGraphicTabSpec.setIndicator("record_graphic");
        recordGraphicTabSpec.setContent(new Intent(this,
                PatientRecordGraphicActivity.class).putExtras(bundle));

        // The text-record tab is added first, so it is the tab shown at start. initTabButtons
        // highlights its button to match.
        tabHost.addTab(recordGraphicTabSpec);
        tabHost.addTab(recordPhoneTabSpec);
    }

    private void initTabButtons() {
        tabButtons = new ArrayList<View>();
        graphicTabButton = (RadioButton) this
                .findViewById(R.id.patient_tab_graphic);
        graphicTabButton.setOnClickListener(this);
        phoneTabButton = (RadioButton) this
                .findViewById(R.id.patient_tab_phone);
        phoneTabButton.setOnClickListener(this);

        tabButtons.add(graphicTabButton);
        tabButtons.add(phoneTabButton);

        // Only the initial highlight is set here. The phone button keeps the look from the layout
        // until updateTabStyles or onClick changes it.
        graphicTabButton.setBackgroundResource(R.drawable.jgsz_tabclickleft);
        graphicTabButton.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        // Each case first switches the tab, then highlights the clicked button, then asks
        // updateTabStyles to reset the other one.
        switch (v.getId()) {
            case R.id.patient_tab_graphic:
                tabHost.setCurrentTabByTag("record_graphic");
                graphicTabButton
                        .setBackgroundResource(R.drawable.jgsz_tabclickleft);
                graphicTabButton.setTextColor(getResources().getColor(
                        R.color.white));
                updateTabStyles(0);
                break;
            case R.id.patient_tab_phone:
                tabHost.setCurrentTabByTag("record_phone");
                phoneTabButton
                        .setBackgroundResource(R.drawable.jgsz_tabclickright);
                phoneTabButton.setTextColor(getResources().getColor(
                        R.color.white));
                updateTabStyles(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById needs the layout set first. initTabs runs before initTabButtons, so tabHost
        // already exists when a button click can arrive.
        setContentView(R.layout.activity_patient_tab_host);
        initTopBar();
        initTabs();
        initTabButtons();
    }

}
