/*
 * Shows the signed-in teacher's profile area, lets the user replace the avatar from the gallery or
 * the camera, and logs out. A click on the setting control opens SelectPhotowayDialog. Its choices
 * launch a pick or capture activity whose result returns through onActivityResult with one of two
 * request codes. The chosen image reaches uploadUserFaceExecutor as a stream, which decodes it
 * into the bitmap field, rewinds the stream and sends it with the user id and token in a multipart
 * request. When the server's answer is blank, the decoded bitmap is shown as the new avatar.
 */
package com.jalderia.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.jalderia.teacher.EmptyActivity;
import com.jalderia.teacher.asclient.user.UploadUserFaceExecutor;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.presenter.BasePresenterFragment;
import com.jalderia.teacher.presenter.vu.UserFragmentVu;
import com.jalderia.teacher.security.RememberMe;
import com.jalderia.teacher.utils.FileManager;
import com.jalderia.teacher.utils.PhotoType;
import com.jalderia.teacher.utils.UserFaceHelper;
import com.jalderia.teacher.widgets.SelectPhotowayDialog;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.app.communication.jsonclient.MimeJsonParams;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.entity.ContentType;

/**
 * 用户头像区域
 */
public class UserFragment extends BasePresenterFragment<UserFragmentVu> {
	public static final String TAG = "UserFragment";
	private String picturePath;
	/**
	 * Last decoded avatar image; it is set before each upload and shown by the upload callback.
	 */
	private Bitmap bitmap;
	/**
	 * Target of the camera capture. It is set when the camera is chosen and read back in
	 * handleCapture, so the camera choice must come first.
	 */
	private File captureFile;
	/**
	 * The request codes are 128 and 256, distinct values so onActivityResult can tell the two
	 * sources apart.
	 */
	private static final int REQUEST_CODE_CAMERA = 1 << 7;// 摄像
	private static final int REQUEST_CODE_PICTURE = 1 << 8;// 相册
	private ProgressAsyncTask<Void, Integer, String> uploadPicTask;
	

	private View.OnClickListener settingClickListener = new View.OnClickListener() {

		private SelectPhotowayDialog.ISelectPhotowayListener selectPhotowayListener = new SelectPhotowayDialog.ISelectPhotowayListener() {

			@Override
			public void onSelectUsePhotoClickListener() {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, REQUEST_CODE_PICTURE);
			}

			@Override
			public void onSelectUseCameraClickListener() {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				captureFile = new File(FileManager.get().getCaptureFile(), "head_capture.jpg");
				Uri uri = Uri.fromFile(captureFile);
				// Passing the file URI as EXTRA_OUTPUT makes the camera write the photo to
				// captureFile rather than return it in the result intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, REQUEST_CODE_CAMERA);
			}

		};

		@Override
		public void onClick(View v) {
			SelectPhotowayDialog dialog = new SelectPhotowayDialog(getActivity(), selectPhotowayListener);
			dialog.show();
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Setting the entity, the setting listener and the logout listener share one try block, so
		// if the principal lookup or cast fails, no listener is set and only a stack trace is
		// printed.
		try {
			vu.setEntity((TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal());
			vu.setSettingOnclickListener(settingClickListener);
			vu.setLougoutListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Logout starts the login screen, then clears the authentication through
					// AuthenticateManager, then finishes the current activity.
					Intent intent = new Intent(getActivity(),EmptyActivity.class);
					intent.putExtra("cls", UserLoginFragment.class.getName());
					startActivity(intent);
					AuthenticateManager.get().unAuthenticate(getActivity().getApplicationContext());
					getActivity().finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Class<UserFragmentVu> getVuClass() {
		return UserFragmentVu.class;
	}

	private void handlePictureFromGallary(Intent data) {
		try {
			// The helper turns the picked item into a stream; the stream is closed after the
			// upload task has been started.
			InputStream inStream = UserFaceHelper.handlePictureFromGallary(data, picturePath, getActivity(),bitmap);
			uploadUserFaceExecutor(inStream, PhotoType.GALLARY);
			inStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void handleCapture() {
		try {
			InputStream inStream = UserFaceHelper.handleCapture(captureFile, getActivity(),bitmap);
			uploadUserFaceExecutor(inStream, PhotoType.CAMERA);
			inStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Toast.makeText(getActivity(), "图片出现错误", Toast.LENGTH_SHORT).show();
		}
	}

	private void updateHead(Bitmap bmp) {
		vu.setPicImageBitmap(bmp);
	}

	void uploadUserFaceExecutor(InputStream inStream, final PhotoType photoType) throws IOException {
		// Decoding consumes the stream, so reset rewinds it before the same bytes are attached as
		// the image1 part.
		bitmap = BitmapFactory.decodeStream(inStream);
		inStream.reset();
		MimeJsonParams params = new MimeJsonParams();
		params.setStringContentType(ContentType.MULTIPART_FORM_DATA);
		params.put("image1", inStream, "sss", ContentType.MULTIPART_FORM_DATA);
		// When any link in the security context chain is null, the NullPointerException makes the
		// RememberMe values be used for mobileUserId and token.
		try {
			TeacherUser teacherUser = (TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
			params.put("mobileUserId", teacherUser.getMobileUserId());
			params.put("token", teacherUser.getToken());
		} catch (NullPointerException e) {
			params.put("mobileUserId", RememberMe.get().getTeacherId());
			params.put("token", RememberMe.get().getToken());
		}

		ProgressHandlerInterface progressHandler = new ProgressHandlerInterface() {

			@Override
			public void sendProgressMessage(int progress, int total) {

			}

			@Override
			public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		};

		UploadUserFaceExecutor exec = new UploadUserFaceExecutor(params, progressHandler);
		IDataPopulate<String> populate = new IDataPopulate<String>() {
			@Override
			public void onData(IExecutor<String> provider, String result) {
				// A blank response string counts as success; any other text leaves the current
				// avatar unchanged.
				if (StringUtils.isBlank(result)) {
					if (photoType == PhotoType.CAMERA) {
						updateHead(bitmap);
					} else if (photoType == PhotoType.GALLARY) {
						updateHead(bitmap);
					}
				}
			}
		};
		// The earlier upload task goes to TaskUtils.stop before it is replaced, so only the latest
		// upload is tracked.
		TaskUtils.stop(uploadPicTask, TAG);
		uploadPicTask = new StandarJsonServiceAsyncTask<String>(exec, populate, getActivity(), TAG);
		uploadPicTask.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for the two request codes here are handled only on RESULT_OK, so a cancelled
		// pick or capture is ignored; any other code goes to the superclass.
		if (requestCode == REQUEST_CODE_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {
				handleCapture();
			}
		} else if (requestCode == REQUEST_CODE_PICTURE) {
			if (resultCode == Activity.RESULT_OK) {
				handlePictureFromGallary(data);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
