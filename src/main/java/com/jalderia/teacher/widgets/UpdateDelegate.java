/*
 * Asks the server for the app's latest version and, when that version is newer than the installed
 * one, can show an update dialog that starts a download when confirmed. Both check methods stop
 * any earlier check task, send the same version request and compare the returned version with the
 * installed version name through compareVersion. Only checkWithDialog goes on to fill and show the
 * dialog. The dialog's buttons lead to handleUpdateListener and handleCancelListener, which share
 * the updating flag and the one dialog built in the constructor. onDestroy stops the pending task
 * and dismisses that dialog.
 */
package com.jalderia.teacher.widgets;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.jalderia.teacher.R;
import com.jalderia.teacher.asclient.user.UpdateVersionExcutor;
import com.jalderia.teacher.entity.app.CheckAppVersionResult;
import com.jalderia.teacher.utils.DownloadTask;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.runtime.SilentAsyncTask;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;

import getAppLastVersion.GetAppLastVersion;

/**
 * App更新代理类
 * 
 */
public class UpdateDelegate implements IDestroy {

  private Context context;
  private String TAG = UpdateDelegate.class.getSimpleName();
  private SilentAsyncTask<Void, Integer, ?> task;

  private AppUpdateDialog dialog;
  private boolean updating = false;
  private IUpdateState updateStateListener;

  /**
   * Handles the dialog's update button; the updating flag keeps a second click during a running
   * download from starting another one, and that click only shows a toast.
   */
  private IUpdateListener handleUpdateListener = new IUpdateListener() {

    @Override
    public void onUpdateClick(final CheckAppVersionResult data) {
        if (updating) {
          Toast.makeText(context, context.getString(R.string.downloading), Toast.LENGTH_LONG).show();
        } else {
          updating = true;
          // 开始下载
          DownloadTask task = new DownloadTask(context, new DownloadTask.FinishListener() {

            @Override
            public void onFinish(boolean result) {
              // Cleared when the download ends, whether it succeeded or failed, so a later click
              // can start a new download.
              updating = false;
              // 下载结束
              if (result) {
                Toast.makeText(context, context.getString(R.string.download_finish), Toast.LENGTH_LONG)
                    .show();
              } else {
                Toast.makeText(context, context.getString(R.string.download_err), Toast.LENGTH_LONG).show();
              }
            }
          });
          task.execute(data);
          // On a forced update the dialog stays open while downloading, so the user cannot go back
          // to the app without updating.
          if (!data.isForceUpdated()) {
            dialog.dismiss();
          }
        }
    }

  };

  private IUpdateCancelListener handleCancelListener = new IUpdateCancelListener() {

    @Override
    public void onUpdateCancel(CheckAppVersionResult data) {
      dialog.dismiss();
    }
  };

  public UpdateDelegate(Context context) {
    this.context = context;
    // The dialog is created once here and reused by every check, so later checks overwrite its
    // text and button listeners.
    initDialog();
  }

  private void initDialog() {
    dialog = new AppUpdateDialog(context);
  }


  /**
   * 检查更新
   */
  public void checkWithDialog(IUpdateState updateStateListener) {
    this.updateStateListener = updateStateListener;
    // Stops the previous check first, so an earlier request cannot deliver a late result after the
    // task field is replaced.
    TaskUtils.stop(task, TAG);
    GetAppLastVersion param = new GetAppLastVersion("jaldeRiaTeach", "ANDROID");
    UpdateVersionExcutor excutor = new UpdateVersionExcutor(param);
    task = new SilentAsyncTaskImpl<>(excutor, new IDataPopulate<CheckAppVersionResult>() {

      @Override
      public void onData(IExecutor<CheckAppVersionResult> provider, CheckAppVersionResult result) {
        // 判断当前版本与服务端版本,如果当前版本less服务端版本,把更新提示显示出来
        if (compareVersion(result.getVersion(), JoyeEnvironment.Instance.getVersionName()) > 0) {
          if (updateStateListener != null) {
            updateStateListener.needUpdate();
          }
          handleCheckAppVersionResult(result);
        } else {
          if (updateStateListener != null)
            updateStateListener.up2date();
        }
      }
    }, TAG);
    task.execute();

  }

  /**
   * 检查更新
   */
  public void checkWithDialog() {
    // 检查更新
    checkWithDialog(null);
  }

  /**
   * 检查更新
   */
  public void check(IUpdateState updateStateListener) {
    // Same request and version comparison as checkWithDialog, but it only reports the outcome to
    // the listener and never touches the dialog.
    this.updateStateListener = updateStateListener;
    TaskUtils.stop(task, TAG);
    GetAppLastVersion param = new GetAppLastVersion("jaldeRiaTeach", "ANDROID");
    UpdateVersionExcutor excutor = new UpdateVersionExcutor(param);
    task = new SilentAsyncTaskImpl<>(excutor, new IDataPopulate<CheckAppVersionResult>() {
      @Override
      public void onData(IExecutor<CheckAppVersionResult> provider, CheckAppVersionResult result) {
        // 判断当前版本与服务端版本,如果当前版本less服务端版本,通知需要更新
        if (compareVersion(result.getVersion(), JoyeEnvironment.Instance.getVersionName()) > 0) {
          if (updateStateListener != null)
            updateStateListener.needUpdate();
        } else {
          if (updateStateListener != null)
            updateStateListener.up2date();
        }
      }
    }, TAG);
    task.exec();
  }

  /**
   * Fills the shared dialog from the server result, and wires both buttons to the listener fields
   * with this result captured.
   */
  private void handleCheckAppVersionResult(final CheckAppVersionResult data) {
    dialog.setContentText(data.getDescription());
    dialog.setContentTitle(context.getString(R.string.update_tips));
    dialog.setTitleText(context.getString(R.string.software_update));
    dialog.setUpdateBtnListenter(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        handleUpdateListener.onUpdateClick(data);
      }
    });

    dialog.setCancelBtnListenter(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        handleCancelListener.onUpdateCancel(data);
      }
    });
    if (data.isForceUpdated()) {
      // 强制更新
      dialog.setCancelable(false);
      // 设置点击外部区域,对话框不消失
      dialog.setCanceledOnTouchOutside(false);
      // 不提供取消按钮
      dialog.setCancelBtnVisiable(false);
    } else {
      // 非强制更新
      dialog.setCancelable(true);
      // 设置点击外部区域,对话框消失
      dialog.setCanceledOnTouchOutside(true);
      // 提供取消按钮
      dialog.setCancelBtnVisiable(true);
    }
    // Reset before showing, so the update button in the freshly shown dialog starts a download.
    updating = false;
    dialog.show();
  }

  /**
   * Compares dotted versions part by part as numbers, so 1.10.0 is newer than 1.9.0; a missing
   * part counts as 0.
   */
  private static int compareVersion(String a, String b) {
    // Splits on literal dots and walks the longer array. For example, "1.10.0" against "1.9" gives
    // parts 1,10,0 and 1,9; at index 1 the difference is 10-9=1, so it returns 1 and the caller
    // treats the server version as newer.
    String[] x = a.split("\\.");
    String[] y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      int d = versionPart(x, i) - versionPart(y, i);
      if (d != 0) {
        // Returns the raw difference, so callers should rely only on its sign.
        return d;
      }
    }
    return 0;
  }

  private static int versionPart(String[] parts, int i) {
    // Drops everything from the first non-digit on, so "3-beta" counts as 3 and "beta" counts as
    // 0; a part whose digits exceed the int range makes parseInt throw NumberFormatException.
    String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
    return digits.isEmpty() ? 0 : Integer.parseInt(digits);
  }

  public static interface IUpdateListener {
    void onUpdateClick(CheckAppVersionResult data);
  }

  public static interface IUpdateCancelListener {
    void onUpdateCancel(CheckAppVersionResult data);
  }

  public static interface IUpdateState {
    void needUpdate();

    void up2date();
  }

  @Override
  public void onDestroy() {
    // 关闭掉任务
    TaskUtils.stop(task, TAG);
    // Dismisses the dialog as well, so it does not stay on screen after the owner is destroyed.
    dialog.dismiss();
  }
}
