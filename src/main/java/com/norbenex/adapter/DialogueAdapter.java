/*
 * Binds an inquiry's dialogue to chat rows, drawing each entry either as a doctor reply or as the
 * patient's question, in text, voice or picture form. Voice rows attach click listeners that fetch
 * the audio file asynchronously, and their callbacks drive playVoice, stopVoiceAnimation and
 * startVoiceAnimation here. Playback state is shared through isPlaying, isPatientVoice and a tag
 * on firstView that records the holder of the row being played, so one clip is tracked at a time.
 * Pictures and avatars load through the shared ImageLoader with two option sets.
 */
package com.norbenex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.Dialogue;
import com.norbenex.entity.QuestionDetail;
import com.norbenex.utils.AudioPlayer;
import com.norbenex.utils.FileDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DialogueAdapter extends BaseAdapter {
	private static final String TAG = DialogueAdapter.class.getSimpleName();
	private QuestionDetail questionDetail;
	/**
	 * These fields are package-visible, along with voiceDownloader and context, so the click
	 * listeners and callbacks in this package can reach them. The list is the one returned by the
	 * QuestionDetail's getDialog.
	 */
	List<Dialogue> dialogues;
	FileDownloader voiceDownloader;
	private LayoutInflater inflater;
	Context context;
	// 播放动画
	boolean isPlaying = false;
	/**
	 * This flag chooses which icon the animation methods change: questionPlayIcon for the patient's
	 * voice, replyPlayIcon for the doctor's. The click listeners set it before fetching the file.
	 */
	boolean isPatientVoice = false;
	/**
	 * This is the first row view getView hands out. It serves as a fixed place to store the
	 * playing row's holder under the playing_position tag key, so getView must have run before any
	 * voice is played.
	 */
	View firstView;
	private View popupView;
	private ImageLoader imageLoader;
	/**
	 * Set to the entry being bound on each getView call and used only within that call.
	 */
	private Dialogue currentDialogue;
	private DisplayImageOptions imageOptions;
	private DisplayImageOptions avatarOptions;

	public DialogueAdapter(Context context, QuestionDetail questionDetail) {
		this.context = context;
		this.questionDetail = questionDetail;
		dialogues = this.questionDetail.getDialog();
		inflater = LayoutInflater.from(context);
		popupView = inflater.inflate(R.layout.popupwindow_colse_question, null);
		imageLoader = ImageLoader.getInstance();
		voiceDownloader = FileDownloader.getInstance();
		// Pictures fade in over 200 ms and show the failure image for an empty or broken link.
		// Both option sets cache in memory and on disk and decode to RGB_565, which uses two bytes
		// per pixel.
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.zc3_loading)
				.showImageForEmptyUri(R.drawable.zc3_failed)
				.showImageOnFail(R.drawable.zc3_failed).cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(200)).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Avatars get 5-pixel rounded corners and fall back to the default header image instead of
		// the failure picture.
		avatarOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.zc3_loading)
				.showImageForEmptyUri(R.drawable.ysk_header)
				.showImageOnFail(R.drawable.ysk_header).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(5)).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 停止播放语音并更新动画
	 */
	final void stopVoiceAnimation() {
		isPlaying = false;
		// Reads back the holder that playVoice stored, so playVoice must have run first. The icon
		// to reset is chosen by isPatientVoice as it stands now, which the most recent voice click
		// set.
		DialogueViewHolder holder = (DialogueViewHolder) firstView
				.getTag(R.id.playing_position);

		if (!isPatientVoice) {
			// 主治医生发的
			holder.replyPlayIcon.setBackgroundResource(R.drawable.jl_pause);

		} else {
			// 患者自己发的语音
			holder.questionPlayIcon.setBackgroundResource(R.drawable.jl_pause);

		}
		AudioPlayer.stop();
	}

	/**
	 * 标记为正在播放并更新动画
	 */
	final void startVoiceAnimation(DialogueViewHolder holder) {
		// Sets the playing flag and the play icon on the given row. The voice callbacks check the
		// flag to choose between starting and stopping playback.
		isPlaying = true;
		if (!isPatientVoice) {
			holder.replyPlayIcon.setBackgroundResource(R.drawable.jl_play);

		} else {
			holder.questionPlayIcon.setBackgroundResource(R.drawable.jl_play);

		}
	}

	/**
	 * 播放语音
	 */
	final void playVoice(File voiceFile, DialogueViewHolder holder)
			throws IOException {
		// The holder is tagged before playback starts so that stopVoiceAnimation and the voice
		// callbacks can find the playing row later. All three listeners receive this adapter, and
		// the prepared listener also gets the holder.
		firstView.setTag(R.id.playing_position, holder);
		AudioPlayer.play(voiceFile,
				new PlaybackCompletionListener(DialogueAdapter.this),
				new PlaybackPreparedListener(DialogueAdapter.this, holder),
				new PlaybackErrorListener(DialogueAdapter.this));
	}

	@Override
	public int getCount() {
		return dialogues.size();
	}

	@Override
	public Object getItem(int position) {
		return dialogues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled through DialogueViewHolder in the view tag. Each layout holds both the
		// doctor part and the patient part, and one of them is shown per entry.
		DialogueViewHolder holder = null;
		if (convertView == null) {
			holder = new DialogueViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_graphic_item_patient, null);

			holder.questionText = (TextView) convertView
					.findViewById(R.id.adapter_graphic_patient_text);
			holder.questionImage = (ImageView) convertView
					.findViewById(R.id.adapter_graphic_patient_image);
			holder.questionVoiceLayout = (RelativeLayout) convertView
					.findViewById(R.id.adapter_graphic_patient_sound);
			holder.questionDate = (TextView) convertView
					.findViewById(R.id.adapter_graphic_patient_date);
			holder.patientHead = (ImageView) convertView
					.findViewById(R.id.adapter_graphic_user_head);
			holder.questionPlayIcon = (ImageView) convertView
					.findViewById(R.id.adapter_graphic_patient_play);
			holder.questionVoiceLength = (TextView) convertView
					.findViewById(R.id.adapter_graphic_patient_voice_long);

			holder.replyText = (TextView) convertView
					.findViewById(R.id.adapter_graphic_doctor_text);
			holder.replyImage = (ImageView) convertView
					.findViewById(R.id.adapter_graphic_doctor_image);
			holder.replyVoiceLayout = (RelativeLayout) convertView
					.findViewById(R.id.adapter_graphic_doctor_sound);
			holder.replyDate = (TextView) convertView
					.findViewById(R.id.adapter_graphic_doctor_date);
			holder.doctorHead = (ImageView) convertView
					.findViewById(R.id.adapter_graphic_doctor_head);
			holder.replyPlayIcon = (ImageView) convertView
					.findViewById(R.id.adapter_graphic_doctor_play);
			holder.doctorName = (TextView) convertView
					.findViewById(R.id.adapter_graphic_doctor_name);
			holder.replyVoiceLength = (TextView) convertView
					.findViewById(R.id.adapter_graphic_doctor_voice_time);
			holder.doctorView = convertView.findViewById(R.id.adapter_graphic_doctor_v);

			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.adapter_graphic_loading_progress);
			holder.sendFailIcon = (ImageView) convertView
					.findViewById(R.id.adapter_graphic_send_fail_img);
			
			holder.doctorLayout= convertView.findViewById(R.id.adapter_graphic_doctor_layout);
			holder.patientLayout=convertView.findViewById(R.id.adapter_graphic_patient_layout);
			convertView.setTag(holder);
		} else {
			holder = (DialogueViewHolder) convertView.getTag();
		}

		// Only the first view is kept, and later calls leave it unchanged even as other rows are
		// recycled.
		if (firstView == null) {
			firstView = convertView;
		}

		currentDialogue = dialogues.get(position);

		// 这里隐藏各状态视图防止出现ListView复用ConverView时界面显示混乱
		holder.progressBar.setVisibility(View.GONE);
		holder.sendFailIcon.setVisibility(View.GONE);
		holder.doctorName.setVisibility(View.GONE);

		holder.replyText.setVisibility(View.GONE);
		holder.replyImage.setVisibility(View.GONE);
		holder.replyVoiceLayout.setVisibility(View.GONE);
		holder.doctorHead.setVisibility(View.GONE);
		holder.replyDate.setVisibility(View.GONE);
		holder.replyVoiceLength.setVisibility(View.GONE);

		holder.questionText.setVisibility(View.GONE);
		holder.questionVoiceLength.setVisibility(View.GONE);
		holder.questionImage.setVisibility(View.GONE);
		holder.questionDate.setVisibility(View.GONE);
		holder.patientHead.setVisibility(View.GONE);
		holder.questionVoiceLayout.setVisibility(View.GONE);
		
		// Both side containers start hidden, and the branch below reveals exactly one of them.
		holder.doctorLayout.setVisibility(View.GONE);
		holder.patientLayout.setVisibility(View.GONE);
		
		
		// Extra type 1 means text and 2 means voice, and any other value is drawn as a picture, in
		// both branches.
		if (currentDialogue.isExtra_doctor_reply()) {
			// 医生回复
			holder.doctorLayout.setVisibility(View.VISIBLE);
			holder.replyDate.setText(currentDialogue.getReply_created());
			holder.replyDate.setVisibility(View.VISIBLE);
			holder.doctorHead.setVisibility(View.VISIBLE);
			holder.doctorName.setVisibility(View.VISIBLE);
			// The doctor's name and avatar come from the inquiry's doctor, not from the entry
			// itself.
			holder.doctorName.setText(questionDetail.getDoctor()
					.getDoctor_name());
			imageLoader.displayImage(questionDetail.getDoctor()
					.getDoctor_photo(), holder.doctorHead, avatarOptions);
			// isSend shows the progress bar while sending. A failed send shows sendFailIcon, which
			// acts as the retry button.
			if (currentDialogue.isSend()) {
				// 正在发送，显示进度条
				holder.progressBar.setVisibility(View.VISIBLE);
			} else {
				// 发送完毕，隐藏进度条
				holder.progressBar.setVisibility(View.GONE);

			}
			if (currentDialogue.isSuccess()) {
				// 发送成功
				holder.sendFailIcon.setVisibility(View.GONE);
			} else {
				// 发送失败
				holder.sendFailIcon.setVisibility(View.VISIBLE);
			}
			// 重新发送对话消息
			holder.sendFailIcon.setOnClickListener(new OnRetryClickListener(this,
					holder, position));
			// The listeners below are created anew on each bind with the current position, so a
			// recycled row acts on the entry it now shows.
			if (currentDialogue.getExtra_type() == 1) {
				holder.replyText.setVisibility(View.VISIBLE);
				holder.replyText.setText(currentDialogue.getReply_content());
			} else if (currentDialogue.getExtra_type() == 2) {
				holder.replyVoiceLength.setVisibility(View.VISIBLE);
				// The voice length is followed by two apostrophes, so a length of 12 displays as
				// 12''.
				holder.replyVoiceLength.setText(currentDialogue.getReply_voicelong()
						+ "''");
				holder.replyVoiceLayout.setVisibility(View.VISIBLE);
				holder.replyVoiceLayout.setOnClickListener(new ReplyVoiceClickListener(this, position, holder));
			} else {
				holder.replyImage.setVisibility(View.VISIBLE);
				if (currentDialogue.getReply_smallpic() != null) {
					imageLoader.displayImage(currentDialogue
							.getReply_smallpic(), holder.replyImage, imageOptions);
				} else {
					// The failure image for an empty link, not a recycled row's picture.
					imageLoader.displayImage(null, holder.replyImage, imageOptions);
				}
				// The big-image viewer reads this position's reply picture links when the picture
				// is tapped.
				holder.replyImage.setOnClickListener(new BigImageClickListener(
						this, position));
			}
		} else {
			holder.patientLayout.setVisibility(View.VISIBLE);
			holder.questionDate.setVisibility(View.VISIBLE);
			// 患者自己的问题
			holder.questionDate.setText(currentDialogue.getQuestion_created());
			holder.patientHead.setVisibility(View.VISIBLE);

			if (currentDialogue.getExtra_type() == 1) {
				holder.questionText.setVisibility(View.VISIBLE);
				holder.questionText.setText(currentDialogue.getQuestion_content());
			} else if (currentDialogue.getExtra_type() == 2) {
				holder.questionVoiceLayout.setVisibility(View.VISIBLE);
				holder.questionVoiceLength.setVisibility(View.VISIBLE);
				holder.questionVoiceLength.setText(currentDialogue.getQuestion_voicelong()
						+ "''");
				// The position and holder are captured so the callback can play this row's
				// question voice and record it in firstView's tag.
				holder.questionVoiceLayout.setOnClickListener(new QuestionVoiceClickListener(this, position, holder));
			} else {
				holder.questionImage.setVisibility(View.VISIBLE);
				if (currentDialogue.getQuestion_smallpic() != null) {
					imageLoader.displayImage(currentDialogue
							.getQuestion_smallpic(), holder.questionImage,
							imageOptions);
				} else {
					// Same empty-link handling as for the reply picture above.
					imageLoader.displayImage(null, holder.questionImage, imageOptions);
				}
				// Question pictures open through a separate listener from reply pictures.
				holder.questionImage.setOnClickListener(new QuestionBigImageClickListener(this,position));
			}
		}

		return convertView;
	}

	

	

}
