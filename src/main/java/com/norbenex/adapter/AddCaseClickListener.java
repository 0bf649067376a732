/*
 * Opens AddCaseActivity with a new Case prefilled from the row's patient and passed as the
 * serializable extra "case". The adapter supplies the context used to start it.
 */
package com.norbenex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norbenex.entity.Case;
import com.norbenex.entity.Patient;
import com.norbenex.ui.AddCaseActivity;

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
		// Only the patient's id, name, age and sex are copied; every other Case field keeps its
		// default.
		Case newCase = new Case();
		newCase.setUser_id(patient.getUser_id());
		newCase.setUser_name(patient.getUser_name());
		newCase.setUser_age(patient.getUser_age());
		newCase.setUser_sex(patient.getUser_sex());
		Intent intent = new Intent();
		intent.setClass(adapter.context, AddCaseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("case", newCase);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
