/*
 * Feeds a list view with rows for case attachments, each drawn either as a picture or as a voice
 * clip. The constructor keeps the caller's list, reads the pic_type string array used to label
 * pictures, and builds one set of image-loading options. getView recycles rows through a
 * CaseAttachmentViewHolder stored in the row's tag and fills them from the attachment at that
 * position. Picture rows load a thumbnail asynchronously through the shared ImageLoader, which
 * must have been initialized with init before the first row is drawn.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.CaseAttachment;
import com.norbenex.utils.VersionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * @category 病例附件列表适配器
 */
public class CaseAttachmentAdapter extends BaseAdapter {

    private static final String TAG = CaseAttachmentAdapter.class.getName();
    private LayoutInflater inflater;
    private List<CaseAttachment> attachments;
    private Context context;
    /**
     * Points at the holder of the row that getView bound most recently; it is reassigned on every
     * call and means nothing between calls.
     */
    private CaseAttachmentViewHolder holder;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Labels for picture categories, indexed from zero, while an attachment's pic_type counts from
     * one.
     */
    private String[] picTypes;

    public CaseAttachmentAdapter(Context context, List<CaseAttachment> attachments) {
        this.context = context;
        this.attachments = attachments;
        this.inflater = LayoutInflater.from(context);
        this.picTypes = context.getResources().getStringArray(R.array.pic_type);
        initImageOptions();
    }

    private void initImageOptions() {
        imageLoader = ImageLoader.getInstance();
        // The stub drawable shows while loading, and the failed drawable shows for an empty URI or
        // a failed load. RGB_565 uses two bytes per pixel instead of four, and each thumbnail
        // fades in over 200 ms.
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.zc3_loading)
                .showImageForEmptyUri(R.drawable.zc3_failed)
                .showImageOnFail(R.drawable.zc3_failed)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(200))
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Object getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CaseAttachment attachment = attachments.get(position);
        // A null convertView means no row is available for reuse, so the layout is inflated once
        // and its child views are cached in the tag; later calls skip the findViewById lookups.
        if (convertView == null) {
            holder = new CaseAttachmentViewHolder();
            convertView = inflater.inflate(R.layout.adapter_attachment, null);
            holder.typeTextView = (TextView) convertView.findViewById(R.id.adapter_case_attachment_type_tx);
            holder.typeImageView = (ImageView) convertView.findViewById(R.id.adapter_case_attachment_type_img);
            holder.imageView = (ImageView) convertView.findViewById(R.id.adapter_case_attachment_img);
            holder.explanationView = (TextView) convertView.findViewById(R.id.adapter_case_attachment_explanation_tx);
            holder.explanationTypeView = (TextView) convertView.findViewById(R.id.adapter_case_attachment_explanation_type_tx);
            holder.photoView = (ImageView) convertView.findViewById(R.id.adapter_case_attachment_photo_img);
            convertView.setTag(holder);
        } else {
            holder = (CaseAttachmentViewHolder) convertView.getTag();
        }
        // Any type other than "pic" is drawn as a voice row. Each branch sets the visibility of
        // both image views, because a recycled row may still carry the other kind's state.
        if (attachment.getType().equals("pic")) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.photoView.setVisibility(View.GONE);
            holder.typeTextView.setText(R.string.case_photo);
            holder.typeImageView.setImageResource(R.drawable.tjbl_gray_photo);
            imageLoader.displayImage(attachment.getSmall_pic_url(), holder.imageView, imageOptions);
            if (!TextUtils.isEmpty(attachment.getPic_type())) {
                // pic_type must be a number from 1 to the array length: "2" selects picTypes[1],
                // the second label. A non-numeric value makes Integer.valueOf throw.
                int type = Integer.valueOf(attachment.getPic_type());
                holder.explanationTypeView.setText(picTypes[type - 1]);
            } else {
                holder.explanationTypeView.setText("暂无类型");
            }
        } else {
            // INVISIBLE, unlike GONE, keeps the thumbnail's space, so a voice row keeps the same
            // layout as a picture row.
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.photoView.setVisibility(View.VISIBLE);
            holder.typeTextView.setText(R.string.case_voice);
            holder.typeImageView.setImageResource(R.drawable.tjbl_gray_voice);
            // For voice rows the type line shows the clip length, converted to long and formatted
            // by VersionUtils.formatDuration.
            holder.explanationTypeView.setText(VersionUtils.formatDuration(Long.valueOf(attachment.getVoicelong()).longValue()));
        }
        // An empty or null caption falls back to placeholder text, so a reused row never shows the
        // previous item's caption.
        if (!TextUtils.isEmpty(attachment.getContent())) {
            holder.explanationView.setText(attachment.getContent());
        } else {
            holder.explanationView.setText("暂无说明");
        }
        return convertView;
    }
}
