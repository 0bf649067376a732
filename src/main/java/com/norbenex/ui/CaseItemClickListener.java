/*
 * Opens the case editor for a tapped row. The listener takes the matching case from the activity's
 * adapterCases list and starts AddCaseActivity with that case attached.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norbenex.entity.Case;

class CaseItemClickListener implements AdapterView.OnItemClickListener {
    final CaseManagerActivity activity;

    CaseItemClickListener(CaseManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this.activity, AddCaseActivity.class);
        // position 0 is taken by the list's header view
        Case selectedCase = this.activity.adapterCases.get(position - 1);
        Bundle bundle = new Bundle();
        // The whole Case object is put in the bundle under the key "case", so Case must stay
        // Serializable for putSerializable to accept it.
        bundle.putSerializable("case", selectedCase);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
