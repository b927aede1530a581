/*
 * Drives a countdown shown on a clickable TextView. A click stops any running timer, asks the
 * listener to start, then disables the view and schedules a task that ticks once a second from
 * countdown down to zero. The timer thread never touches views: it posts messages to the Handler,
 * where arg1 selects counting or done and arg2 carries the seconds. The Handler gets the view's
 * text from the listener and toggles the optional input view. reset stops the timer and posts the
 * done message, and onDestroy stops the timer.
 */
package com.prileria.layouts.delegates;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

public class DelegateCountDownView implements IDestroy{
    
    /**
     * 计时器状态：计时中...
     */
    private static final int ST_COUNT = 0;
    
    /**
     * 计时器状态：计时完成、重置
     */
    private static final int ST_DONE = 1;
    
    /**
     * 计时器最开始的秒数 默认60秒
     */
    private int countdown = 60; 

    /**
     * A new Timer is made on each click; the click handler, reset and onDestroy all stop it
     * through TaskUtils.stop.
     */
    private Timer timer;
    
    /**
     * 计时器状态通知Handler
     */
    private final Handler handler = new Handler(){
        // The no-arg Handler is bound to the looper of the thread that built this object, so view
        // updates from the timer thread are made here instead.
        public void handleMessage(Message msg) {
            if (msg.arg1 == ST_COUNT) {
                btnCountDown.setText(listener.getDidaText(msg.arg2));
                if (null != etInput) {
                    etInput.setEnabled(false);
                }
            } else if (msg.arg1 == ST_DONE){
                // Only the done message re-enables the button; while counting it stays disabled
                // from the click.
                btnCountDown.setEnabled(true);
                btnCountDown.setText(listener.getTimeoutText(msg.arg2));
                if (null != etInput) {
                    etInput.setEnabled(true);
                }
            }
        };
    };

    /**
     * 计时器数字与显示（计时中或超时）文本映射 监听器
     */
    private final ICountDownListener listener;
    
    /**
     * 开始计时按钮
     */
    private final TextView btnCountDown;

    /**
     * 关联的输入框 作用为： 当计时中时，需要不能输入；当超时重置后，可以继续输入
     */
    private TextView etInput;
    
    /**
     * 创建一个计时
     * @param countdownView 计时视图，主要显示倒计时
     * @param countDownListener 监听
     */
    public DelegateCountDownView(TextView countdownView, ICountDownListener countDownListener) {
        this.btnCountDown = countdownView;
        this.listener = countDownListener;
        this.btnCountDown.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view)
            {
                // Stops an earlier timer so a new click does not leave two countdowns running.
                TaskUtils.stop(timer);
                
                timer = new Timer("sms counter");
                TimerTask tt = new TimerTask() {
                    
                    // Each task copies countdown at click time; with the default 60 the runs show
                    // 60, 59 … 1, and the 61st run, about 60 s after the click, sees 0 and calls
                    // reset(0).
                    private int count = countdown;
                    
                    @Override
                    public void run()
                    {
                        if(count>0){
                            Message message = handler.obtainMessage();
                            message.arg1 = ST_COUNT;
                            message.arg2 = count;
                            handler.sendMessage(message);
                            
                        }else{
                            // reset runs on the timer thread; it stops this timer and posts the
                            // done message with the current count, here 0.
                            reset(count);
                        }
                        count--;
                    }
                };
                try {
                    // start is called before scheduling; if it throws IllegalArgumentException the
                    // view stays enabled, nothing is scheduled, and the message is shown only when
                    // non-null.
                    String startResult = listener.start();
                    if (StringUtils.isNotBlank(startResult)) {
                        Toast.makeText(btnCountDown.getContext(), startResult, Toast.LENGTH_SHORT).show();
                    }
                    view.setEnabled(false);
                    // First run has no delay, then one run every 1000 ms.
                    timer.schedule(tt, 0, 1000);
                } catch (IllegalArgumentException e) {
                    String errMsg = e.getMessage();
                    if (errMsg != null) {
                        Toast.makeText(btnCountDown.getContext(), e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    
    /**
     * 创建一个计时
     * @param countdownView 计时视图
     * @param countDownListener 监听
     * @param etInput 关联的输入框，计时中不可输入
     */
    public DelegateCountDownView(TextView countdownView, ICountDownListener countDownListener, TextView etInput) {
        this(countdownView, countDownListener);
        // Set after the delegating constructor; with the two-argument constructor etInput stays
        // null and the Handler skips it.
        this.etInput = etInput;
    }
    
    /**
     * 创建一个计时
     * @param countdownView 计时视图，主要显示倒计时
     * @param countDownListener 监听
     * @param count 开始时的秒数
     */
    public DelegateCountDownView(TextView countdownView, ICountDownListener countDownListener, int count) {
        this(countdownView, countDownListener);
        // Takes effect on later clicks, because each task reads countdown when it is created.
        this.countdown = count;
    }

    /**
     * 重置
     * @param count 重置时的秒数
     */
    public void reset(int count) {
        // Can be called from outside to end early; count is passed to getTimeoutText as arg2.
        TaskUtils.stop(timer);
        Message message = handler.obtainMessage();
        message.arg1 = ST_DONE;
        message.arg2 = count;
        handler.sendMessage(message);
    }



    @Override
    public void onDestroy() {
        TaskUtils.stop(timer);
    }



    public interface ICountDownListener{

        /**
         * 获取当 arg1 == ST_COUNT 时的显示文本
         * @param arg2
         * @return
         */
        String getDidaText(int arg2);

        /**
         * 获取当 arg1 == ST_DONE 时的显示文本
         * @param arg2
         * @return
         */
        String getTimeoutText(int arg2);

        /**
         * 计时开始触发事件
         * @return 提示信息，非空时以Toast显示
         * @throws IllegalArgumentException 参数有误时抛出
         */
        String start() throws IllegalArgumentException;
    }
}
