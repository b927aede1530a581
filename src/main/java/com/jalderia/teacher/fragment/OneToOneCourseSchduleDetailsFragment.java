/*
 * Shows one one-to-one course's details and lets the teacher record attendance: the real hours
 * taught, an attendance photo and a final submit. onActivityCreated calls loadData, which fetches
 * CourseDetails with the user's token and courseId. The populate callback stores the result, hands
 * it to vu and runs CouseStatusHelp, which calls either onAttendanceNotAllow (read-only view) or
 * onAttendanceAllow (wires the hours dialog, photo picker and submit button). Photo results come
 * back through getDelegate into handleCapture or handlePictureFromGallary, which scale and
 * JPEG-encode the image for uploadPzqmExecutor. courseId and the token are mirrored into
 * RememberMe on pause and read back whenever the fragment state or security context lacks them.
 */
package com.jalderia.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalderia.teacher.CourseImageFragment;
import com.jalderia.teacher.EmptyActivity;
import com.jalderia.teacher.R;
import com.jalderia.teacher.TeacherApplication;
import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.asclient.course.FindCourseExecutor;
import com.jalderia.teacher.asclient.course.SubmitCourseAttendanceExecutor;
import com.jalderia.teacher.asclient.course.SubmitCourseAttendancePicExecutor;
import com.jalderia.teacher.entity.EduCommResponse;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.entity.course.CourseDetails;
import com.jalderia.teacher.param.rest.course.FindCourseParam;
import com.jalderia.teacher.param.rest.course.SubmitCourseAttendanceParam;
import com.jalderia.teacher.presenter.BasePresenterFragment;
import com.jalderia.teacher.presenter.vu.OneToOneCourseSchduleDetailsFragmentVu;
import com.jalderia.teacher.security.RememberMe;
import com.jalderia.teacher.utils.CommonUtil;
import com.jalderia.teacher.utils.CouseStatusHelp;
import com.jalderia.teacher.utils.FileManager;
import com.jalderia.teacher.utils.IFragmentOnActivityResult;
import com.jalderia.teacher.utils.IGetFragmentOnActivityResult;
import com.jalderia.teacher.utils.NumberValidationUtils;
import com.jalderia.teacher.utils.UserFaceHelper;
import com.jalderia.teacher.widgets.CourseRealHoursInputDialog;
import com.jalderia.teacher.widgets.SelectPhotowayDialog;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.MyLog;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.app.communication.jsonclient.MimeJsonParams;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.entity.ContentType;

/**
 * getDelegate returns the handler for the camera and gallery request codes; the pick and capture
 * intents are started from getParentFragment(), so Android delivers their results to that parent
 * fragment first.
 */
public class OneToOneCourseSchduleDetailsFragment extends
        BasePresenterFragment<OneToOneCourseSchduleDetailsFragmentVu> implements
        IGetFragmentOnActivityResult {
    private static final String TAG = "OneToOneCourseSchduleDetailsCommentFragment";
    /**
     * Request codes 128 and 256, passed to startActivityForResult and matched again in the switch
     * inside getDelegate.
     */
    private static final int REQUEST_CODE_CAMERA = 0x80;
    private static final int REQUEST_CODE_PICTURE = 0x100;
    /**
     * Stopped before each reload and in onDestroy, so only one details request runs at a time.
     */
    private ProgressAsyncTask<Void, Integer, CourseDetails> couseDetailsTask;
    /**
     * Bundle key for saved instance state; it differs from the "couse_id" intent extra read in
     * onCreate.
     */
    private static final String COURSE_ID = "courseId_key";

    /**
     * Target file for the camera app; set when the camera option is chosen, and rebuilt in
     * handleCapture if it is null when the result arrives.
     */
    private File captureFile;

    private static final String PIC_NAME = "course_capture.jpg";
    /** 课程id */
    private String courseId;

    /** 课程详情 */
    private CourseDetails mCourseDetails;

    /**
     * Kept after upload so the success callback can show it without decoding again; recycled in
     * onDestroy.
     */
    private Bitmap cameraBitmap;

    /**
     * Wildcard type because the upload may run as either StandarJsonServiceAsyncTask or
     * SilentAsyncTaskImpl.
     */
    private ProgressAsyncTask<Void, Integer, ?> uploadPicTask;

    /**
     * Created only in onAttendanceAllow; it stays null when attendance is not allowed, which is
     * why the item click checks it.
     */
    protected CourseRealHoursInputDialog inputRealHoursInputDialog;

    /**
     * Hours string sent on submit; filled from existing real hours, from the status name for leave
     * statuses, or from the input dialog.
     */
    private String hours;

    /**
     * The intent extra gives the initial id; a saved-state value read afterwards overrides it, so
     * a restored fragment keeps its own id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getActivity().getIntent();
        if (intent != null && intent.hasExtra("couse_id")) {
            courseId = intent.getStringExtra("couse_id");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(COURSE_ID)) {
            courseId = savedInstanceState.getString(COURSE_ID);
        }
    }

    /**
     * Re-reads the saved id and then fetches fresh details each time the host activity is created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState!=null){
            if(savedInstanceState.containsKey(COURSE_ID)){
                courseId = savedInstanceState.getString(COURSE_ID);
            }
        }
        MyLog.d(TAG, "onActivityCreated");
        loadData();

    }

    /**
     * A RuntimeException from super.onResume is swallowed, and courseId is restored from
     * RememberMe instead of the fragment's own state.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
        }catch (RuntimeException e){
          courseId=  RememberMe.get().getCourseId();
        }
        MyLog.d(TAG, "onResume");
    }

    /**
     * Persists courseId and the token so later calls can fall back to them; if the security
     * context, authentication or principal is missing, the NPE is caught and the previously stored
     * token is kept.
     */
    @Override
    public void onPause() {
        super.onPause();
        RememberMe.get().setCourseId(courseId);
        try {
            TeacherUser principal = (TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            RememberMe.get().setToken(principal.getToken());
        }catch (NullPointerException e){
        }
        MyLog.d(TAG, "onPause");
    }

    /**
     * Takes the token from the security context, falling back to RememberMe on NPE; an empty
     * courseId is also taken from RememberMe. Any running details task is stopped first, so an
     * older response cannot populate the view.
     */
    private void loadData() {
        String token;
        try {
            token = ((TeacherUser) SecurityContextHolder.getContext()
                    .getAuthentication().getPrincipal()).getToken();
        } catch (NullPointerException e) {
            token=RememberMe.get().getToken();
        }
        if(org.apache.commons.lang3.StringUtils.isEmpty(courseId)){
            courseId=RememberMe.get().getCourseId();
        }
        FindCourseParam param = new FindCourseParam(token, courseId);
        FindCourseExecutor executor = new FindCourseExecutor(param);
        TaskUtils.stop(couseDetailsTask, TAG);
        couseDetailsTask = new StandarJsonServiceAsyncTask<CourseDetails>(
                executor, populate, getActivity(), TAG);
        couseDetailsTask.execute();

    }

    /**
     * Receives the fetched details on completion; results arriving after the activity died or the
     * fragment detached are dropped.
     */
    private IDataPopulate<CourseDetails> populate = new IDataPopulate<CourseDetails>() {
        @Override
        public void onData(IExecutor<CourseDetails> provider,
                CourseDetails result) {
            if (LifeUtils.isDead(getActivity())
                    || LifeUtils.isDetached(OneToOneCourseSchduleDetailsFragment.this)) {
                return;
            }
            // Stored before CouseStatusHelp runs because both status callbacks read
            // mCourseDetails.
            mCourseDetails = result;
            vu.setEntity(result);
            // Opens CourseImageFragment inside EmptyActivity with the attendance picture URL, a
            // "grade subject" title and the real hours, or an empty string when none are recorded.
            vu.setViewListener(new OneToOneCourseSchduleDetailsFragmentVu.IVuViewListener() {
                @Override
                public void onPzqmItemClickListener(CourseDetails courseDetail) {
                    Intent intent = new Intent(getActivity(),EmptyActivity.class);
                    intent.putExtra("cls",CourseImageFragment.class.getName());
                    intent.putExtra("key_image_url", AccessServer.picAttend(AccessServer.AttendStyle.OneToOne,courseDetail.getCourseId()));
                   intent.putExtra("key_title_name", StringUtils.retIsNotBlank(courseDetail.getGrade()+" "+courseDetail.getSubject()));
                    intent.putExtra("key_real_course", courseDetail.getRealHours()==null?"":courseDetail.getRealHours()+"");
                    startActivity(intent);
                }
            });
            // CouseStatusHelp picks which listener callback runs from the course status string.
            new CouseStatusHelp(iCouseStatusHelper, result.getCourseStatus()).executor();
        }
    };

    /**
     * Sets up the view for the course status; each callback expects mCourseDetails already set by
     * populate.
     */
    private CouseStatusHelp .ICouseStatusListener iCouseStatusHelper=new CouseStatusHelp.ICouseStatusListener() {
        @Override
        public void onAttendanceNotAllow() {
        vu.initSjks(OneToOneCourseSchduleDetailsFragmentVu.SjksViewStyle.READ);
        vu.setSjks(mCourseDetails.getRealHours()+"");
            // Submit is disabled with a grey background and hidden, and the photo item is hidden,
            // so no attendance can be sent.
            vu.setBtnEnableAndBackGround(false, R.color.huise_f3f3f3, View.GONE);
            vu.getPzqmItem().setVisibility(View.GONE);

        }

        @Override
        public void onAttendanceAllow() {

            vu.setBtnOnClickListener(subMitCourseAttendacnceClickListener);
            ImageView view = vu.getPzqmItem().getView();
            view.setOnClickListener(pzqmImgClickListener);
            if (mCourseDetails.getRealHours() != null) {
                vu.initSjks(OneToOneCourseSchduleDetailsFragmentVu.SjksViewStyle.READ);
                hours = mCourseDetails.getRealHours().doubleValue() + "";
                vu.setSjks(hours);
            } else {
                if (mCourseDetails
                        .getCourseStatus()
                        .equalsIgnoreCase(
                                CouseStatusHelp.CourseStatus.TEACHER_LEAVE
                                        .getValue())
                        || mCourseDetails
                        .getCourseStatus()
                        .equalsIgnoreCase(
                                CouseStatusHelp.CourseStatus.STUDENT_LEAVE
                                        .getValue())) {
                    vu.initSjks(OneToOneCourseSchduleDetailsFragmentVu.SjksViewStyle.READ);
                    // The status name is later turned into "-1" or "-2" at submit if it equals the
                    // matching string resource.
                    hours = mCourseDetails.getCourseStatusName();
                    vu.setSjks(hours);
                } else {
                    vu.initSjks(OneToOneCourseSchduleDetailsFragmentVu.SjksViewStyle.INPUT);
                }
            }
            // Bound in every branch, including read-only, so the dialog can replace an existing
            // value.
            vu.setSjksItemOnClick(sjksItemClickListenr);
            // Built with the parent fragment's activity, not this fragment's getActivity().
            inputRealHoursInputDialog = new CourseRealHoursInputDialog(getParentFragment()
                    .getActivity(), courseRealHoursInputListener);
        }
    };

    protected View.OnClickListener sjksItemClickListenr=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (inputRealHoursInputDialog != null) {
                inputRealHoursInputDialog.show();
            }
        }
    };


    /**
     * Dialog submit overwrites both the hours to send and the displayed value; cancel leaves both
     * unchanged.
     */
    protected CourseRealHoursInputDialog.ICourseRealHoursInputListener courseRealHoursInputListener=new CourseRealHoursInputDialog.ICourseRealHoursInputListener() {
        @Override
        public void submit(String mhours) {
            hours=mhours;
        vu.setSjks(mhours);
        }
        @Override
        public void cancle() {

        }
    };

    /** 选择考勤照片 */
    private View.OnClickListener pzqmImgClickListener = new View.OnClickListener() {

        // Replaced on every click by a new dialog.
        SelectPhotowayDialog dialog;


        // Gallery picks from MediaStore external images; camera asks the capture app to write to
        // captureFile. Both are started via getParentFragment().
        private SelectPhotowayDialog.ISelectPhotowayListener selectPhotowayListener=new SelectPhotowayDialog.ISelectPhotowayListener() {
            @Override
            public void onSelectUsePhotoClickListener() {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                getParentFragment().startActivityForResult(intent, REQUEST_CODE_PICTURE);
            }

            @Override
            public void onSelectUseCameraClickListener() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Fixed file name in the FileManager capture directory, so each capture overwrites
                // the previous one.
                captureFile = new File(FileManager.get().getCaptureFile(),PIC_NAME);
                Uri fileUri = Uri.fromFile(captureFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                getParentFragment().startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        };


        @Override
        public void onClick(View v) {
            dialog = new SelectPhotowayDialog(getActivity(), selectPhotowayListener);
            if (!dialog.isShowing()) {
                dialog.show();
            }

        }
    };

    /** 提交课程考勤 */
    private ProgressAsyncTask<Void, Integer, EduCommResponse> submitCourseAttendanceTask;
    /**
     * Blank hours show a prompt and send nothing. A non-decimal value equal to
     * R.string.studentLeave becomes "-1", and one equal to R.string.teacherLeave becomes "-2". Any
     * other non-decimal text is sent unchanged. The mapping overwrites the hours field itself, so
     * a retry sends the mapped number.
     */
    private View.OnClickListener subMitCourseAttendacnceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (org.apache.commons.lang3.StringUtils.isBlank(hours)) {
                Toast.makeText(getActivity(), "请输入实际课时", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            if (!NumberValidationUtils.isDecimal(hours)) {
                if (hours.equalsIgnoreCase(getResources().getString(
                        R.string.studentLeave))) {
                    hours = "-1";
                } else if (hours.equalsIgnoreCase(getResources().getString(
                        R.string.teacherLeave))) {
                    hours = "-2";
                }
            }
            String token;
            try {
                token = ((TeacherUser) SecurityContextHolder.getContext()
                        .getAuthentication().getPrincipal()).getToken();
            } catch (NullPointerException e) {
                token=RememberMe.get().getToken() ;
            }
            SubmitCourseAttendanceParam param = new SubmitCourseAttendanceParam(
                    token, courseId, hours);
            SubmitCourseAttendanceExecutor exec = new SubmitCourseAttendanceExecutor(
                    param);
            // Stops a previous submit still in flight before starting a new one.
            TaskUtils.stop(submitCourseAttendanceTask, TAG);
            submitCourseAttendanceTask = new StandarJsonServiceAsyncTask<EduCommResponse>(
                    exec, submitCourseAttendancePopulate, getActivity(), TAG);
            submitCourseAttendanceTask.execute();
        }
    };

    /** 提交课程考勤 */
    private IDataPopulate<EduCommResponse> submitCourseAttendancePopulate = new IDataPopulate<EduCommResponse>() {
        // On success, returns RESULT_OK with courseId in the result intent and finishes the
        // activity. On failure, it shows the server's message. A null response is ignored.
        @Override
        public void onData(
                IExecutor<EduCommResponse> executor,
                EduCommResponse value) {
            if (LifeUtils.isDead(getActivity(), OneToOneCourseSchduleDetailsFragment.this)) {
                return;
            }
            if (value != null) {
                if (value.isSuccess()) {
                    Toast.makeText(getActivity(), "考勤成功",
                            Toast.LENGTH_SHORT).show();
                    Intent resul=new Intent();
                    resul.putExtra("courseId",courseId);
                    getActivity().setResult(Activity.RESULT_OK, resul);
                    getActivity().finish()
                   ;
                } else {
                    Toast.makeText(getActivity(),
                            value.getResultMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected Class<OneToOneCourseSchduleDetailsFragmentVu> getVuClass() {
        return OneToOneCourseSchduleDetailsFragmentVu.class;
    }

    /**
     * Stops all three tasks and recycles both bitmaps before the framework destroys the fragment.
     */
    @Override
    public void onDestroy() {
        TaskUtils.stop(couseDetailsTask, TAG);
        TaskUtils.stop(submitCourseAttendanceTask, TAG);
        TaskUtils.stop(uploadPicTask, TAG);

        TaskUtils.recycle(cameraBitmap);
        TaskUtils.recycle(photoBitmap);
        super.onDestroy();
    }

    /**
     * Path of the picked gallery image, kept so the upload success callback can reload it at head
     * size.
     */
    private String picturePath;

    // 选择图片后需要处理的部分
    private void handlePictureFromGallary(Intent data) {
        // The picked image's content URI; the query below resolves it to a file path through the
        // DATA column.
        Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor c;
        try {
            // Uses the context of vu's view; if that chain throws NPE, it falls back to the
            // application context.
            c = vu.getView().getContext().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        }catch (NullPointerException e){
            c= TeacherApplication.ctx.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        }
        // Reads the first row only; the pick returns a single image.
        c.moveToFirst();
        int columnIndex = c.getColumnIndex(filePathColumn[0]);
        picturePath = c.getString(columnIndex);
        c.close();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Decodes within 640x640 bounds, passes it through CommonUtil.cutBmp, then encodes as JPEG
        // at quality 95 for upload.
        photoBitmap = CommonUtil.getProperBitmap(picturePath, 640, 640);
        photoBitmap = CommonUtil.cutBmp(photoBitmap);
        photoBitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
        InputStream inStream = new ByteArrayInputStream(baos.toByteArray());
        uploadPzqmExecutor(inStream, PhotoType.GALLARY);

        // Closing a ByteArrayInputStream or ByteArrayOutputStream has no effect, so the bytes
        // remain readable by the upload task started just above.
        try {
            inStream.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gallery bitmap; recycled in onDestroy.
     */
    private Bitmap photoBitmap;

    /**
     * Reads the image rotation from captureFile; a null captureFile (NPE) is rebuilt from the same
     * fixed path.
     */
    private void handleCapture() {
        int degree ;
        try{
       degree = UserFaceHelper.getImageDegree(captureFile.getAbsolutePath());
        }catch (NullPointerException e){
            captureFile = new File(FileManager.get().getCaptureFile(),PIC_NAME);
            degree = UserFaceHelper.getImageDegree(captureFile
                    .getAbsolutePath());
        }
        // The ImageDegreeFlag value marks a failed read: a toast is shown and nothing is uploaded.
        if (degree == UserFaceHelper.ImageDegreeFlag) {
            Toast.makeText(getParentFragment().getActivity(), "获取图片失败", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Decodes within 640x640, rotates by the read degree, and encodes as JPEG at quality
            // 85, lower than the gallery path's 95.
            cameraBitmap = CommonUtil.getProperBitmap(
                    captureFile.getAbsolutePath(),
                    640,
                    640);
            cameraBitmap = CommonUtil.rotateBitmap(degree, cameraBitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            InputStream stream = new ByteArrayInputStream(baos.toByteArray());
            uploadPzqmExecutor(stream, PhotoType.CAMERA);

            try {
                stream.close();
                baos.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the bitmap in the photo item's ImageView; if vu is null, an error toast is shown
     * instead.
     */
    private void updateHead(Bitmap bitmap) {
        if (vu == null) {
            Toast.makeText(getActivity(), "vu ==null ...error", Toast.LENGTH_SHORT).show();
        } else {
            ImageView imageView = vu.getPzqmItem().getView();
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Tells the upload success callback which image source to display.
     */
    private static enum PhotoType {
        CAMERA, GALLARY

    }

    /**
     * Builds a multipart request holding the photo stream under "attendancePic", the token and
     * courseId, each falling back to RememberMe as in loadData. The progress and failure hooks do
     * nothing, so only the populate callback reacts.
     */
    void uploadPzqmExecutor(InputStream inStream, final PhotoType photoType) {

        MimeJsonParams jsonParams = new MimeJsonParams();
        jsonParams.setStringContentType(ContentType.MULTIPART_FORM_DATA);

        jsonParams.put(
                "attendancePic",
                inStream,
                "sss",

                ContentType.MULTIPART_FORM_DATA);
        try {
            jsonParams
                    .put("token",
                            ((TeacherUser) SecurityContextHolder.getContext()
                                    .getAuthentication().getPrincipal())
                                    .getToken());
        } catch (NullPointerException e) {
          jsonParams.put("token",RememberMe.get().getToken());
        }
        if(org.apache.commons.lang3.StringUtils.isEmpty(courseId)){
            courseId=RememberMe.get().getCourseId();
        }
        jsonParams.put("courseId",courseId);

        ProgressHandlerInterface progressHandler = new ProgressHandlerInterface() {

            @Override
            public void sendProgressMessage(int bytesWritten, int bytesTotal) {

            }

            @Override
            public void sendFailureMessage(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {

            }
        };
        final SubmitCourseAttendancePicExecutor exec = new SubmitCourseAttendancePicExecutor(
                jsonParams, progressHandler);
        // On success, a camera upload shows the bitmap already in memory, while a gallery upload
        // reloads the picked file at HEAD_SIZE. Then, on the UI thread, it binds the photo item to
        // open the uploaded picture in CourseImageFragment.
        IDataPopulate<EduCommResponse> populate = new IDataPopulate<EduCommResponse>() {
            @Override
            public void onData(IExecutor<EduCommResponse> provider,
                    EduCommResponse result) {
                if (LifeUtils.isDead(getActivity(), OneToOneCourseSchduleDetailsFragment.this)) {
                    return;
                }
                // On success, a camera upload shows the bitmap already in memory. A gallery upload
                // reloads the picked file at head size. A null result is ignored, as on submit.
                if (result != null && result.isSuccess()) {
                    if (photoType == PhotoType.CAMERA) {
                        updateHead(cameraBitmap);
                    } else if (photoType == PhotoType.GALLARY) {

                        updateHead(CommonUtil.getProperBitmap(picturePath,
                                UserFaceHelper.HEAD_SIZE, UserFaceHelper.HEAD_SIZE));
                    }
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            vu.getPzqmItem().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(),EmptyActivity.class);
                                    intent.putExtra("cls",CourseImageFragment.class.getName());
                                    intent.putExtra("key_image_url",AccessServer.picAttend(AccessServer.AttendStyle.OneToOne,mCourseDetails.getCourseId()));
                                    intent.putExtra("key_title_name", StringUtils.retIsNotBlank(mCourseDetails.getGrade()+" "+mCourseDetails.getSubject()));
                                    intent.putExtra("key_real_course",mCourseDetails.getRealHours()==null?"":mCourseDetails.getRealHours()+"");
                                    startActivity(intent);
                                }
                            });

                        }
                    });

                }
            }
        };
        // Stops any previous upload; if getParentFragment() or its activity chain throws NPE, it
        // uses SilentAsyncTaskImpl, which takes no activity.
        TaskUtils.stop(uploadPicTask, TAG);
        try {
        uploadPicTask = new StandarJsonServiceAsyncTask<EduCommResponse>(exec,
                populate, getParentFragment().getActivity(), TAG);
        }catch (NullPointerException e){
            uploadPicTask = new SilentAsyncTaskImpl<EduCommResponse>(exec, populate,  TAG);
        }
        uploadPicTask.execute();

    }

    /**
     * Saves courseId under COURSE_ID; onCreate and onActivityCreated read it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(COURSE_ID, courseId);

        super.onSaveInstanceState(outState);
    }

    /**
     * A new delegate is returned on each call. It handles only the camera and gallery codes, and
     * only on RESULT_OK; cancelled picks and other codes are ignored.
     */
    @Override
    public IFragmentOnActivityResult getDelegate() {
        return new IFragmentOnActivityResult() {
            @Override
            public void onFragmentActivityResult(int requestCode, int resultCode,
                    Intent data) {
                switch (requestCode) {
                    case REQUEST_CODE_CAMERA:
                        if (resultCode == Activity.RESULT_OK) {
                            handleCapture();
                        }
                        break;
                    case REQUEST_CODE_PICTURE:
                        if (resultCode == Activity.RESULT_OK) {
                            handlePictureFromGallary(data);
                        }
                        break;

                }
            }

        };
    }
}
