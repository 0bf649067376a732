package com.norbenex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norbenex.entity.Case;
import com.norbenex.entity.Patient;
import com.norbenex.ui.AddCaseActivity;

/**
 * Starts AddCaseActivity with a new Case. Only the patient's id, name, age and sex are copied in;
 * the Case travels under the key "case".
 */
class AddCaseClickListener implements View.OnClickListener
{
	final PatientManagerAdapter adapter;
	private final Patient patient;

	AddCaseClickListener(PatientManagerAdapter adapter, Patient patient)
	{
		this.adapter = adapter;
		this.patient = patient;
	}

	@Override
	public void onClick(View v)
	{
		Case case1 = new Case();
		case1.setUser_id(patient.getUser_id());
		case1.setUser_name(patient.getUser_name());
		case1.setUser_age(patient.getUser_age());
		case1.setUser_sex(patient.getUser_sex());
		Intent intent = new Intent();
		intent.setClass(adapter.context, AddCaseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("case", case1);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
