/*
 * Binds patients to expandable rows showing name, age, sex, consultation counts, link type and a
 * new-patient badge, plus three buttons that open patient records, a new case or case keywords for
 * that patient. Views are looked up once per inflated row and kept in a PatientManagerViewHolder
 * set as its tag. The context and the first row view are package-visible so the click and touch
 * listeners can start activities and share state.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.Patient;

import java.util.List;

public class PatientManagerAdapter extends BaseAdapter
{
	private List<Patient> patients;
	private LayoutInflater inflater;
	/**
	 * Read by the click listeners to start activities.
	 */
	Context context;
	/**
	 * The first view ever returned by getView, kept for the adapter's life;
	 * PatientManagerTouchListener stores the expanded row's holder as its tag under
	 * playing_position.
	 */
	View firstView;

	public PatientManagerAdapter(Context context, List<Patient> patients)
	{
		super();
		this.context = context;
		this.patients = patients;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return patients.size();
	}

	@Override
	public Object getItem(int position)
	{
		return patients.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PatientManagerViewHolder holder;
		Patient patient = patients.get(position);
		if (convertView == null)
		{
			holder = new PatientManagerViewHolder();
			convertView = inflater.inflate(R.layout.adapter_patient_manager,
					null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.adapter_patient_manager_name);
			holder.ageText = (TextView) convertView
					.findViewById(R.id.adapter_patient_manager_age);
			holder.genderText = (TextView) convertView
					.findViewById(R.id.adapter_patient_manager_gender);
			holder.graphicCountText = (TextView) convertView
					.findViewById(R.id.adapter_patinet_manager_graphic_count);
			holder.phoneCountText = (TextView) convertView
					.findViewById(R.id.adapter_patinet_manager_phone_count);
			holder.freeCountText = (TextView) convertView
					.findViewById(R.id.adapter_patinet_manager_free_count);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.adapter_patient_manager_type);
			holder.isNewText = (TextView) convertView
					.findViewById(R.id.adapter_patient_manager_is_new);
			holder.arrow1 = (ImageView) convertView
					.findViewById(R.id.adapter_patient_manager_arrow1);
			holder.arrow2 = (ImageView) convertView
					.findViewById(R.id.adapter_patient_manager_arrow2);
			holder.itemLayout = convertView
					.findViewById(R.id.adapter_patient_item_layout);
			holder.recordsButton = (Button) convertView
					.findViewById(R.id.adapter_patient_manager_records_btn);
			holder.caseButton = (Button) convertView
					.findViewById(R.id.adapter_patient_manager_case_btn);
			holder.keywordsButton = (Button) convertView
					.findViewById(R.id.adapter_patient_manager_keywords_btn);
			holder.contentView = convertView
					.findViewById(R.id.adapter_patient_manager_content);
			convertView.setTag(holder);
		}
		else
		{
			holder = (PatientManagerViewHolder) convertView.getTag();
		}
		// Set once; later calls, even for other positions or after recycling, leave it unchanged.
		if (firstView == null)
		{
			firstView = convertView;
		}

		holder.nameText.setText(patient.getUser_name());
		holder.ageText.setText(patient.getUser_age());
		holder.genderText.setText(patient.getUser_sex());
		// Each count is wrapped in its label and the times suffix, so 3 picture-and-text
		// consultations show as "图文问诊3次".
		holder.graphicCountText.setText("图文问诊"
				+ patient.getDoctor_question_count() + "次");
		holder.phoneCountText.setText("电话咨询"
				+ patient.getDoctor_dial_count() + "次");
		holder.freeCountText.setText("免费问诊"
				+ patient.getQuota_free_times() + "次");
		holder.typeText.setText(patient.getVerify_link_type());

		// Both branches set visibility because rows are recycled; GONE rather than INVISIBLE also
		// lets the layout close the badge's gap.
		if (patient.isVerify_is_new())
		{
			holder.isNewText.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.isNewText.setVisibility(View.GONE);
		}

		// New listeners are created on every bind so they carry the current patient, not that of
		// a recycled row. The row expands through the list's slide-expandable adapter alone.
		holder.recordsButton.setOnClickListener(new PatientDetailClickListener(
				this, patient));
		holder.caseButton.setOnClickListener(new AddCaseClickListener(this,
				patient));
		holder.keywordsButton
				.setOnClickListener(new AddCaseTipsClickListener(this, patient));
		return convertView;
	}
}
