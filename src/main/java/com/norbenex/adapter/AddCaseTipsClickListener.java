/*
 * Starts AddCaseTips with the row's patient as the serializable extra "patient", using the
 * adapter's context, and adds the write-URI-permission and from-background flags to the intent.
 */
package com.norbenex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norbenex.entity.Patient;
import com.norbenex.ui.AddCaseTips;

class AddCaseTipsClickListener implements View.OnClickListener
{
	final PatientManagerAdapter adapter;
	private final Patient patient;

	AddCaseTipsClickListener(PatientManagerAdapter adapter, Patient patient)
	{
		this.adapter = adapter;
		this.patient = patient;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(adapter.context, AddCaseTips.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("patient", patient);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_FROM_BACKGROUND);
		adapter.context.startActivity(intent);
	}
}
