/*
 * A feedback form with a message box, a contact box and up to three image slots. Each slot's
 * button launches the system image picker under its own request code. onActivityResult turns the
 * returned Uri into a file path and starts an ImageUploadTask tagged with that code. Submitting
 * checks that the message is not empty, shows the progress bar, disables every input, and hands
 * both texts and the three image paths to FeedbackSender along with a NewsHandler for this
 * activity. Which image frames are visible follows per-slot selection flags.
 */
package com.news.newssdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.drarivik.news.R;
import com.news.newssdk.helper.AsyncImageView;
import com.news.newssdk.helper.FeedbackSender;
import com.news.newssdk.ui.ViewAnimHelper;

public class FeedbackActivity extends BaseActivity2 implements View.OnClickListener {

	private static final String TAG = FeedbackActivity.class.getSimpleName();
	/**
	 * Passed to ImageUploadTask as string parameters after the path and the request code.
	 */
	private static final String PIC_WIDTH = "600";
	private static final String PIC_HEIGHT = "80";

	private LinearLayout titleBackLayout;
	private EditText contentEdit;
	private EditText contactEdit;
	private FrameLayout imageFrame1;
	ImageButton imageButton1;
	ImageButton imageDelButton1;
	FrameLayout imageFrame2;
	ImageButton imageButton2;
	ImageButton imageDelButton2;
	FrameLayout imageFrame3;
	ImageButton imageButton3;
	ImageButton imageDelButton3;
	private Button submitButton;
	private Button joinButton;
	ProgressBar progressBar;

	/**
	 * Null until assigned. A delete click resets its slot's path to an empty string, and
	 * submitFeedback passes all three unchanged.
	 */
	String imagePath1;
	String imagePath2;
	String imagePath3;
	d_2 imageOptions;
	private ImageUploadTask uploadTask;
	private AsyncImageView feedbackHelper;

	/**
	 * Request codes that identify the slot; onActivityResult forwards the code to the upload task
	 * as a string, such as "2" for the second slot.
	 */
	private final int requestCode1 = 1;
	private final int requestCode2 = 2;
	private final int requestCode3 = 3;
	/**
	 * Selection flags, 1 or 0 per slot, read by updateImageFrames; a flag becomes 1 when the
	 * picker is opened, before any result arrives.
	 */
	private int image1Selected = 0;
	private int image2Selected = 0;
	private int image3Selected = 0;
	/**
	 * Path found by the last resolveImagePath call; it is cleared at the start of every
	 * onActivityResult so an earlier path cannot be uploaded again.
	 */
	private String lastImagePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		// initViews must run before enableViews, which uses the fields it assigns.
		this.initImageOptions();
		this.initViews();
		this.enableViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.lastImagePath = "";
		if (resultCode == Activity.RESULT_OK) {
			// An upload starts only when the picker returned RESULT_OK, the path could be
			// resolved, and the resulting path is not empty.
			if (this.resolveImagePath(data) && !this.lastImagePath.equals("")) {
				this.uploadTask = new ImageUploadTask(this);
				// For slot 2, for example, the task receives (path, "2", PIC_WIDTH, PIC_HEIGHT).
				this.uploadTask.execute(this.lastImagePath, requestCode + "",
						PIC_WIDTH, PIC_HEIGHT);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// An upload that is still running is cancelled with interruption when the screen is
		// destroyed.
		if (this.uploadTask != null
				&& this.uploadTask.getStatus() == AsyncTask.Status.RUNNING) {
			this.uploadTask.cancel(true);
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (this.titleBackLayout.getId() == v.getId()) {
			this.onBackPressed();
		} else if (this.imageButton1.getId() == v.getId()) {
			// 选择图片1
			pickImage(this.requestCode1);
			this.image1Selected = 1;
		} else if (this.imageDelButton1.getId() == v.getId()) {
			// 删除图片1
			this.imageButton1.setImageResource(R.drawable.feedback_image_default);
			// Deleting a slot resets its picture to the default, hides its delete button, clears
			// its flag and path, and recomputes frame visibility; the same steps repeat for slots
			// 2 and 3.
			this.imageDelButton1.setVisibility(View.GONE);
			this.image1Selected = 0;
			this.updateImageFrames();
			this.imagePath1 = "";
		} else if (this.imageButton2.getId() == v.getId()) {
			// 选择图片2
			pickImage(this.requestCode2);
			this.image2Selected = 1;
		} else if (this.imageDelButton2.getId() == v.getId()) {
			// 删除图片2
			this.imageButton2.setImageResource(R.drawable.feedback_image_default);
			this.imageDelButton2.setVisibility(View.GONE);
			this.image2Selected = 0;
			this.updateImageFrames();
			this.imagePath2 = "";
		} else if (this.imageButton3.getId() == v.getId()) {
			// 选择图片3
			pickImage(this.requestCode3);
			this.image3Selected = 1;
		} else if (this.imageDelButton3.getId() == v.getId()) {
			// 删除图片3
			this.imageButton3.setImageResource(R.drawable.feedback_image_default);
			this.imageDelButton3.setVisibility(View.GONE);
			this.image3Selected = 0;
			this.updateImageFrames();
			this.imagePath3 = "";
		} else if (this.submitButton.getId() == v.getId()) {
			// 提交内容
			if (this.contentEdit.getText() == null
					|| this.contentEdit.getText().equals("")
					|| this.contentEdit.getText().length() < 1) {
				// A message with no characters only shows this validation toast, and nothing is
				// sent.
				Toast.makeText(this, R.string.feedback_mess_validate,
						Toast.LENGTH_SHORT).show();
			} else {
				this.progressBar.setVisibility(View.VISIBLE);
				// Inputs stay disabled while the feedback is sent, which blocks a second submit;
				// enableViews is the matching call that turns them back on.
				this.disableViews();
				this.submitFeedback();
			}
		} else if (this.joinButton.getId() == v.getId()) {
			// 加入群
			this.openQqGroup();
		}
	}

	private void initImageOptions() {
		this.imageOptions = new f_2()
				.c(R.drawable.feedback_image_default)
				.d(R.drawable.feedback_image_default).b(true)
				.c(true).d();
		feedbackHelper = new AsyncImageView(this);
	}
	
	private void initViews() {
		ViewAnimHelper.init(this, this.findViewById(R.id.feedback_setting_layout),
				1);

		this.titleBackLayout = (LinearLayout) this
				.findViewById(R.id.titleBackLayout);
		this.contentEdit = (EditText) this
				.findViewById(R.id.id_feedback_content);
		this.contactEdit = (EditText) this
				.findViewById(R.id.id_feedback_contact);
		this.imageFrame1 = (FrameLayout) this
				.findViewById(R.id.id_FrameLayout_Image1);
		this.imageButton1 = (ImageButton) this
				.findViewById(R.id.id_ImageButton_Image1);
		this.imageDelButton1 = (ImageButton) this
				.findViewById(R.id.id_ImageButton_Image1Del);
		this.imageFrame2 = (FrameLayout) this
				.findViewById(R.id.id_FrameLayout_Image2);
		this.imageButton2 = (ImageButton) this
				.findViewById(R.id.id_ImageButton_Image2);
		this.imageDelButton2 = (ImageButton) this
				.findViewById(R.id.id_ImageButton_Image2Del);
		this.imageFrame3 = (FrameLayout) this
				.findViewById(R.id.id_FrameLayout_Image3);
		this.imageButton3 = (ImageButton) this
				.findViewById(R.id.id_ImageButton_Image3);
		this.imageDelButton3 = (ImageButton) this
				.findViewById(R.id.id_ImageButton_Image3Del);
		this.submitButton = (Button) this
				.findViewById(R.id.id_feedback_button_submit);
		this.joinButton = (Button) this.findViewById(R.id.id_feedback_button_join);
		this.progressBar = (ProgressBar) this
				.findViewById(R.id.id_feedback_progressbar);

		// Every clickable view routes to this activity's onClick, which tells them apart by view
		// id.
		this.titleBackLayout.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.joinButton.setOnClickListener(this);
		this.imageButton1.setOnClickListener(this);
		this.imageDelButton1.setOnClickListener(this);
		this.imageButton2.setOnClickListener(this);
		this.imageDelButton2.setOnClickListener(this);
		this.imageButton3.setOnClickListener(this);
		this.imageDelButton3.setOnClickListener(this);
	}

	/**
	 * Turns every input back on; onCreate calls it once after initViews, and it reverses
	 * disableViews.
	 */
	final void enableViews() {
		this.contentEdit.setEnabled(true);
		this.contactEdit.setEnabled(true);
		this.submitButton.setEnabled(true);
		this.joinButton.setEnabled(true);
		this.imageButton1.setEnabled(true);
		this.imageDelButton1.setEnabled(true);
		this.imageButton2.setEnabled(true);
		this.imageDelButton2.setEnabled(true);
		this.imageButton3.setEnabled(true);
		this.imageDelButton3.setEnabled(true);
	}

	private void disableViews() {
		this.contentEdit.setEnabled(false);
		this.contactEdit.setEnabled(false);
		this.submitButton.setEnabled(false);
		this.joinButton.setEnabled(false);
		this.imageButton1.setEnabled(false);
		this.imageDelButton1.setEnabled(false);
		this.imageButton2.setEnabled(false);
		this.imageDelButton2.setEnabled(false);
		this.imageButton3.setEnabled(false);
		this.imageDelButton3.setEnabled(false);
	}

	// 提交反馈内容、联系方式和图片路径
	private void submitFeedback() {
		// A slot's path is null if it was never assigned, or empty after a deletion; all three go
		// to the sender as they are.
		new FeedbackSender().send(this.contentEdit.getText().toString(),
				this.contactEdit.getText().toString(), this.imagePath1,
				this.imagePath2, this.imagePath3, new NewsHandler(this));
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void pickImage(int requestCode) {
		// Below API 19 the generic content chooser is used; from 19 on, the document picker with
		// CATEGORY_OPENABLE is used, limited to images in both cases. The request code comes back
		// in onActivityResult.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, requestCode);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, requestCode);
		}
	}

	private boolean resolveImagePath(Intent intent) {
		Uri selectedImage = intent.getData();
		String selectedImagePath = selectedImage.toString();

		// a document Uri such as
		// "content://com.android.providers.media.documents/document/image%3A16030"
		// is mapped to the matching media store Uri
		if (selectedImagePath.contains("%3A")) {
			selectedImage = Uri
					.parse("content://media/external/images/media/"
							+ selectedImagePath.split("%3A")[1]);
		}

		// 通过ContentProvider查询图片
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		if (cursor != null) {
			try {
				int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
				cursor.moveToFirst();
				String picturePath = cursor.getString(columnIndex);
				// endsWith is case-sensitive, so a path such as "photo.JPG" or "photo.jpeg" is
				// rejected with a toast and false.
				if (!picturePath.endsWith(".jpg")
						&& !picturePath.endsWith(".png")) {
					Toast.makeText(
								this,
								this.getResources().getString(
										R.string.add_image_fail),
								Toast.LENGTH_SHORT).show();
					return false;
				}
				this.lastImagePath = picturePath;
				return true;
			} catch (Exception e) {
				// An exception while reading the row is only printed, and the method ends with
				// false.
				e.printStackTrace();
			} finally {
				// Runs on every exit from the try, including both returns, so the cursor is always
				// closed once it was obtained.
				cursor.close();
			}
		}
		// Reached when the query gave no cursor or reading the row threw.
		return false;
	}

	private void updateImageFrames() {
		// With no slot selected only the first frame is shown; with only slot 1 selected, the
		// second frame is shown as well.
		if (this.image1Selected == 0 && this.image2Selected == 0 && this.image3Selected == 0) {
			this.imageFrame1.setVisibility(View.VISIBLE);
			this.imageFrame2.setVisibility(View.GONE);
			this.imageFrame3.setVisibility(View.GONE);
		}
		if (this.image1Selected == 1 && this.image2Selected == 0 && this.image3Selected == 0) {
			this.imageFrame1.setVisibility(View.VISIBLE);
			this.imageFrame2.setVisibility(View.VISIBLE);
			this.imageFrame3.setVisibility(View.GONE);
		}
	}

	// 打开QQ群
	private void openQqGroup() {
		// The group link is opened through ACTION_VIEW, so any app registered for such links
		// handles it.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://jq.qq.com/?_wv=1027&k=GROUP_KEY"));
		startActivity(intent);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        com.baidu.b.i.a(this);
    }
	
	@Override
	protected void onPause() {
	    super.onPause();
	    com.baidu.b.i.b(this);
	}
}
