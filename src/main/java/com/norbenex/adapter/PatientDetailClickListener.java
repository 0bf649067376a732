/*
 * Opens PatientTabHostActivity with the row's patient as the serializable extra "patient", started
 * from the context that PatientManagerAdapter exposes to its package.
 */
package com.norbenex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norbenex.entity.Patient;
import com.norbenex.ui.PatientTabHostActivity;

class PatientDetailClickListener implements View.OnClickListener
{
	final PatientManagerAdapter adapter;
	private final Patient patient;

	PatientDetailClickListener(PatientManagerAdapter adapter, Patient patient)
	{
		this.adapter = adapter;
		this.patient = patient;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(adapter.context,
				PatientTabHostActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("patient", patient);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
