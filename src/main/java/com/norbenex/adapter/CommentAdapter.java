/*
 * Binds comments to rows that read "<user name> reviewed your <consultation type>", reusing a
 * holder kept in each row's tag so recycled rows skip view lookups. The background depends on
 * position to draw a grouped list.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.Comment;

import java.util.List;

public class CommentAdapter extends BaseAdapter
{
	private List<Comment> comments;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Shared across calls; each getView reassigns it to the holder of the row being bound.
	 */
	private CommentViewHolder holder;

	public CommentAdapter(Context context, List<Comment> comments)
	{
		super();
		this.context = context;
		this.comments = comments;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return comments.size();
	}

	@Override
	public Object getItem(int position)
	{
		return comments.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Comment comment = comments.get(position);
		if (convertView == null)
		{
			holder = new CommentViewHolder();
			convertView = inflater.inflate(R.layout.adapter_new_comment, null);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.adapter_new_comment_text);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CommentViewHolder) convertView.getTag();
		}
		// First row gets the top shape, last the bottom one, others the middle; a one-item list is
		// then overridden with the full frame. With three comments: row 0 top, row 1 middle, row 2
		// bottom.
		if (position == 0)
		{
			convertView.setBackgroundResource(R.drawable.regist_top_selector);
		}
		else if (position == comments.size() - 1)
		{
			convertView.setBackgroundResource(R.drawable.regist_down_selector);
		}
		else
		{
			convertView.setBackgroundResource(R.drawable.regist_middle_selector);
		}
		if (comments.size() == 1)
		{
			convertView.setBackgroundResource(R.drawable.regist_fram_selector);
		}

		String type;
		// Type "1" is shown as a free consultation, "2" as a picture-and-text one, and any other
		// value as a phone consultation.
		if (comment.getComment_type().equals("1"))
		{
			type = "免费问诊";
		}
		else if (comment.getComment_type().equals("2"))
		{
			type = "图文问诊";
		}
		else
		{
			type = "电话问诊";
		}
		holder.contentText.setText(comment.getUser_name() + "对您的" + type
				+ "进行了评价");
		return convertView;
	}

}
