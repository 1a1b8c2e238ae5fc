/*
 * A feedback form with a content field, a contact field and up to three attached images. Each
 * image slot opens the system picker. onActivityResult resolves the returned URI to a file path
 * through MediaStore, accepts only .jpg and .png, and passes the path to ImageCompressTask. The
 * task makes a thumbnail off the main thread, uses the request code to choose the slot, shows the
 * thumbnail and reveals the next slot. Submitting requires non-empty content. It disables every
 * input, shows the progress bar, and hands both texts and the three paths to FeedbackSubmitter
 * with a FeedbackUploadCallback. The per-slot selected flags decide which slot containers stay
 * visible after an image is deleted.
 */
package com.drarivik.news.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.drarivik.news.R;
import com.drarivik.news.util.ImageCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.FeedbackSubmitter;

/**
 * 用户反馈
 */
public class ActivityFeedback extends ActivityBase implements View.OnClickListener {
	private static final String TAG2 = ActivityFeedback.class.getSimpleName();

	ProgressBar progressBar;
	private EditText contentEditText;
	private EditText contactEditText;
	private FrameLayout image1Container;
	private FrameLayout image2Container;
	private FrameLayout image3Container;
	private ImageButton image1Button;
	private ImageButton image2Button;
	private ImageButton image3Button;
	private ImageButton image1DeleteButton;
	private ImageButton image2DeleteButton;
	private ImageButton image3DeleteButton;
	private Button submitButton;
	/**
	 * The request codes double as slot numbers: ImageCompressTask gets the code back as a string
	 * and switches on these values.
	 */
	private final int IMAGE1_REQUEST = 1;
	private final int IMAGE2_REQUEST = 2;
	private final int IMAGE3_REQUEST = 3;
	/**
	 * Set to 1 when the slot's picker is opened and to 0 on delete. Because it is set at click
	 * time, a cancelled pick still leaves it at 1.
	 */
	private int image1Selected = 0;
	private int image2Selected = 0;
	private int image3Selected = 0;

	/**
	 * Thumbnail paths are null until an image is added and "" after a delete; all three go to the
	 * submitter as they are.
	 */
	private String imagePath1;
	private String imagePath2;
	private String imagePath3;

	private ImageCompressTask compressTask;

	/**
	 * Reset to "" on every activity result and filled only by resolveImagePath.
	 */
	private String selectedImagePath = "";

	// 加载图片的 配置
	private DisplayImageOptions displayOptions;

	@Override
	protected int getDayThemeRes() {
		return R.style.ThemeActivityFeedback_Day;
	}

	@Override
	protected int getNightThemeRes() {
		return R.style.ThemeActivityFeedback_Night;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate but before onResume, so StatService tracking is active from the
		// first resume.
		statEnabled = true;
		setContentView(R.layout.activity_feedback);
		applyTheme();// 初始化toolbar
		initHook();
		// The order matters: this method finds the views, and the next call enables them, so
		// reversing the two would dereference null fields.
		reportUsageIfNeeded();// 初始化控件
		saveUsageTime();// 启用界面
	}

	private void applyTheme() {
		toolbar = (Toolbar) findViewById(R.id.Toolbar);
		toolbar.setTitle("用户反馈");
		setStatusBarPadding();
		this.setSupportActionBar(toolbar);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent content) {
		selectedImagePath = "";
		// 如果请求成功
		if (RESULT_OK == resultCode) {
			// 通过ContentResolver获取图片信息
			// 即content://media/external/images/media/68453
			if (resolveImagePath(content)) {
				// 路径不为空，则由imageCompressTask处理
				if (!selectedImagePath.equals("")) {
					compressTask = new ImageCompressTask();
					// Arguments are the source path, the slot code, a maximum pixel size of 600
					// and a quality of 80, all as strings that doInBackground parses back into
					// numbers.
					compressTask.execute(selectedImagePath, requestCode + "", "600", "80");
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, content);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (compressTask != null) {
			// Only a task that is still running is cancelled; cancel(true) also interrupts its
			// worker thread.
			if (compressTask.getStatus() == AsyncTask.Status.RUNNING) {
				compressTask.cancel(true);
				this.finish();
			}
		}
	}

	@Override
	public void onClick(View views) {
		if (image1Button.getId() == views.getId()) {
			pickImage(IMAGE1_REQUEST);
			image1Selected = 1;
		} else if (image1DeleteButton.getId() == views.getId()) {
			image1Button.setImageResource(R.mipmap.feedback_image_default);
			image1DeleteButton.setVisibility(View.GONE);
			image1Selected = 0;
			// The flag is cleared before updating, so the visibility check sees the slot as empty.
			updateImageVisibility();
			imagePath1 = "";
		} else if (image2Button.getId() == views.getId()) {
			pickImage(IMAGE2_REQUEST);
			image2Selected = 1;
		} else if (image2DeleteButton.getId() == views.getId()) {
			image2Button.setImageResource(R.mipmap.feedback_image_default);
			image2DeleteButton.setVisibility(View.GONE);
			image2Selected = 0;
			updateImageVisibility();
			imagePath2 = "";
		} else if (image3Button.getId() == views.getId()) {
			pickImage(IMAGE3_REQUEST);
			image3Selected = 1;
		} else if (image3DeleteButton.getId() == views.getId()) {
			image3Button.setImageResource(R.mipmap.feedback_image_default);
			image3DeleteButton.setVisibility(View.GONE);
			image3Selected = 0;
			updateImageVisibility();
			imagePath3 = "";
		} else if (submitButton.getId() == views.getId()) {
			// Only content with at least one character passes; contact may be left empty.
			if (contentEditText.getText() != null && !contentEditText.getText().equals("") && contentEditText.getText().length() >= 1) {
				progressBar.setVisibility(View.VISIBLE);
				disableViews();
				submitFeedback();
			} else {
				Toast.makeText(ActivityFeedback.this, R.string.feedback_mess_validate, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 初始化图片加载配置
	 */
	private void initHook() {
		// The default placeholder is shown while loading and on failure, and loaded thumbnails are
		// cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.feedback_image_default)
				.showImageOnFail(R.mipmap.feedback_image_default).cacheInMemory(true)
				.cacheOnDisk(true).build();

	}

	private void reportUsageIfNeeded() {
		contentEditText = (EditText) findViewById(R.id.id_feedback_content);
		contactEditText = (EditText) findViewById(R.id.id_feedback_contact);

		image1Container = (FrameLayout) findViewById(R.id.id_FrameLayout_Image1);
		image1Button = (ImageButton) findViewById(R.id.id_ImageButton_Image1);
		image1DeleteButton = (ImageButton) findViewById(R.id.id_ImageButton_Image1Del);
		image2Container = (FrameLayout) findViewById(R.id.id_FrameLayout_Image2);
		image2Button = (ImageButton) findViewById(R.id.id_ImageButton_Image2);
		image2DeleteButton = (ImageButton) findViewById(R.id.id_ImageButton_Image2Del);

		image3Container = (FrameLayout) findViewById(R.id.id_FrameLayout_Image3);
		image3Button = (ImageButton) findViewById(R.id.id_ImageButton_Image3);
		image3DeleteButton = (ImageButton) findViewById(R.id.id_ImageButton_Image3Del);

		submitButton = (Button) findViewById(R.id.id_feedback_button_submit);

		progressBar = (ProgressBar) findViewById(R.id.id_feedback_progressbar);

		submitButton.setOnClickListener(this);

		image1Button.setOnClickListener(this);
		image1DeleteButton.setOnClickListener(this);
		image2Button.setOnClickListener(this);
		image2DeleteButton.setOnClickListener(this);
		image3Button.setOnClickListener(this);
		image3DeleteButton.setOnClickListener(this);
	}

	private class ImageCompressTask extends AsyncTask<String, Void, String> {
		/**
		 * Kept on the task because onPostExecute needs the slot. It is written in doInBackground,
		 * which AsyncTask always finishes before onPostExecute.
		 */
		int requestCode = 0;

		@Override
		protected String doInBackground(String... params) {
			// A task cancelled before it starts returns "" and never reaches the thumbnail code.
			if (isCancelled()) {
				return "";
			}
			String sourcePath = params[0];
			requestCode = Integer.valueOf(params[1]);
			float maxPixel = Float.valueOf(params[2]);
			float quality = Float.valueOf(params[3]);
			String filePath = null;
			try {
				filePath = ImageCache.createThumbnail(ActivityFeedback.this, sourcePath, maxPixel, quality);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return filePath;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!isCancelled()) {
				// On a null or empty result a toast is shown and the slot's picture and delete
				// button stay unchanged.
				if (result == null || result.equals("")) {
					Toast.makeText(ActivityFeedback.this, getResources().getString(R.string.add_image_fail), Toast.LENGTH_SHORT).show();
					return;
				}
				switch (requestCode) {
				// Success in slot 1 reveals slot 2, and success in slot 2 reveals slot 3. Slot 3
				// reveals nothing more, so at most three images can be attached.
				case IMAGE1_REQUEST:
					imagePath1 = result;
					ImageLoader.getInstance().displayImage("file://" + result, image1Button, displayOptions);
					image1DeleteButton.setVisibility(View.VISIBLE);
					image2Container.setVisibility(View.VISIBLE);
					break;

				case IMAGE2_REQUEST:
					imagePath2 = result;
					ImageLoader.getInstance().displayImage("file://" + result, image2Button, displayOptions, null);
					image2DeleteButton.setVisibility(View.VISIBLE);
					image3Container.setVisibility(View.VISIBLE);
					break;

				case IMAGE3_REQUEST:
					imagePath3 = result;
					ImageLoader.getInstance().displayImage("file://" + result, image3Button, displayOptions, null);
					image3DeleteButton.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	/**
	 * 设置UI
	 */
	final void saveUsageTime() {
		contentEditText.setEnabled(true);
		contactEditText.setEnabled(true);
		submitButton.setEnabled(true);
		image1Button.setEnabled(true);
		image1DeleteButton.setEnabled(true);
		image2Button.setEnabled(true);
		image2DeleteButton.setEnabled(true);
		image3Button.setEnabled(true);
		image3DeleteButton.setEnabled(true);
	}

	private void disableViews() {
		contentEditText.setEnabled(false);
		contactEditText.setEnabled(false);
		submitButton.setEnabled(false);
		image1Button.setEnabled(false);
		image1DeleteButton.setEnabled(false);
		image2Button.setEnabled(false);
		image2DeleteButton.setEnabled(false);
		image3Button.setEnabled(false);
		image3DeleteButton.setEnabled(false);
	}

	/**
	 * 提交反馈问题
	 */
	private void submitFeedback() {
		FeedbackSubmitter feedbackSubmitter = new FeedbackSubmitter();

		feedbackSubmitter.submit(contentEditText.getText().toString(), contactEditText.getText().toString(), // contact
				imagePath1, imagePath2, imagePath3, new FeedbackUploadCallback(this));
	}

	/**
	 * 选择图像
	 * @param requestcode : 请求参数
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void pickImage(int requestcode) {
		// Below API 19, ACTION_GET_CONTENT is used. From 19 on, ACTION_OPEN_DOCUMENT is used, and
		// it can return document URIs whose id contains an encoded colon, which resolveImagePath
		// handles.
		if (android.os.Build.VERSION.SDK_INT < 19) {// 4.4
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, requestcode);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, requestcode);
		}
	}

	private boolean resolveImagePath(Intent data) {
		Uri target = data.getData();
		String str = target.toString();
		if (str.contains("%3A")) {
			String imageID = str.split("%3A")[1];
			target = Uri.parse("content://media/external/images/media/" + imageID);
		}

		String[] proj = {
			MediaStore.Images.Media.DATA
		};

		Cursor cursor = getContentResolver().query(target, proj, null, null, null);
		if (cursor != null) {
			try {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// If the cursor is empty, getString throws; the exception is caught below and the
				// method returns false.
				cursor.moveToFirst();
				String imagePath = cursor.getString(column_index);
				// 判断图片类型
				if (imagePath.endsWith(".jpg") || imagePath.endsWith(".png")) {
					selectedImagePath = imagePath;
					return true;
				} else {
					Toast.makeText(ActivityFeedback.this, getResources().getString(R.string.add_image_fail), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 更新图像
	 */
	private void updateImageVisibility() {
		// Only two combinations are handled: all slots empty shows slot 1 alone, and only slot 1
		// filled shows slots 1 and 2. Any other combination leaves the visibility as it was.
		if (image1Selected == 0 && image2Selected == 0 && image3Selected == 0) {
			image1Container.setVisibility(View.VISIBLE);
			image2Container.setVisibility(View.GONE);
			image3Container.setVisibility(View.GONE);// 回调初始状态
		}
		if (image1Selected == 1 && image2Selected == 0 && image3Selected == 0) {
			image1Container.setVisibility(View.VISIBLE);
			image2Container.setVisibility(View.VISIBLE);
			image3Container.setVisibility(View.GONE);
		}
	}
}
