/*
 * Opens a detail screen for the tapped graphic inquiry record. A record that is still being
 * handled opens GraphicInquiryDeatilActivity, with the whole record under the "graphic" key. Any
 * other record opens CommetDeatilByGraphicActivity, with a new Comment that carries only the
 * question id under "comment".
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norbenex.entity.Comment;
import com.norbenex.entity.GraphicInquiry;

class PatientRecordGraphicItemClickListener implements AdapterView.OnItemClickListener {
  final PatientRecordGraphicActivity activity;

  PatientRecordGraphicItemClickListener(final PatientRecordGraphicActivity patientRecordGraphicActivity) {
    activity = patientRecordGraphicActivity;
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    final Intent intent = new Intent();
    // position is one ahead of the records index, so tapping position 3 reads index 2, and
    // position 0 maps to index -1, which has no record.
    final GraphicInquiry graphic = activity.records.get(position - 1);
    final Bundle bundle = new Bundle();
    if (graphic.isExtra_is_handling()) {
      intent.setClass(activity, GraphicInquiryDeatilActivity.class);
      bundle.putSerializable("graphic", graphic);
      intent.putExtras(bundle);
      activity.startActivity(intent);
    } else {
      intent.setClass(activity, CommetDeatilByGraphicActivity.class);
      final Comment comment = new Comment();
      comment.setQuestion_id(graphic.getQuestion_id());
      bundle.putSerializable("comment", comment);
      intent.putExtras(bundle);
      activity.startActivity(intent);
    }
  }
}
