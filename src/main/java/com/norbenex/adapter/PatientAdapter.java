/*
 * Binds patients to rows showing name, age, sex and link type, caching views in a
 * PatientViewHolder stored as each row's tag so recycled rows skip lookups. The background varies
 * by position to draw a grouped list.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.Patient;

import java.util.List;

public class PatientAdapter extends BaseAdapter
{
	private List<Patient> patients;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Shared field reassigned on each getView to the holder of the row being bound.
	 */
	private PatientViewHolder holder;

	public PatientAdapter(Context context, List<Patient> patients)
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
		Patient patient = patients.get(position);
		if (convertView == null)
		{
			holder = new PatientViewHolder();
			convertView = inflater
					.inflate(R.layout.adapter_new_patient_list, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.adapter_new_patient_name_text);
			holder.ageText = (TextView) convertView
					.findViewById(R.id.adapter_new_patient_age_text);
			holder.genderText = (TextView) convertView
					.findViewById(R.id.adapter_new_patient_gender_text);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.adapter_new_patient_type_text);
			convertView.setTag(holder);
		}
		else
		{
			holder = (PatientViewHolder) convertView.getTag();
		}
		// Top shape for the first row, bottom for the last, middle otherwise; a single patient
		// then gets the full frame instead. For two patients, row 0 is top and row 1 bottom.
		if (position == 0)
		{
			convertView.setBackgroundResource(R.drawable.regist_top_selector);
		}
		else if (position == patients.size() - 1)
		{
			convertView.setBackgroundResource(R.drawable.regist_down_selector);
		}
		else
		{
			convertView.setBackgroundResource(R.drawable.regist_middle_selector);
		}
		if (patients.size() == 1)
		{
			convertView.setBackgroundResource(R.drawable.regist_fram_selector);
		}

		holder.nameText.setText(patient.getUser_name());
		// Age gets the suffix for years, so an age of 30 shows as "30岁".
		holder.ageText.setText(patient.getUser_age() + "岁");
		holder.genderText.setText(patient.getUser_sex());
		holder.typeText.setText(patient.getVerify_link_type());
		return convertView;
	}

}
