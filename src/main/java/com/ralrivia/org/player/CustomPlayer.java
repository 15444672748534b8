/*
 * Abstract base that player implementations extend: subclasses supply loading, stopping, the
 * render surface, a download-speed text and handling of asynchronous messages, while outside code
 * registers a state listener and later calls Release. Every message delivered to mHandler is
 * passed to OnMessage. SetLoadingState(true) arms a 40-second timer on that same handler, which
 * calls OnLoadTimeOut only if loading is still set when it fires; SetLoadingState(false) or
 * Release cancels the timer.
 */
package com.ralrivia.org.player;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

/**
 * 通用自定义播放器接口
 * 各种播放器实现该接口
 * 外部模块使用播放器时，继承该类
 */
public abstract class CustomPlayer {

    /**
     * 获取是否正在加载
     *
     * @return true加载中，false加载结束或未加载
     */
    public boolean IsLoading() {

        return loading;
    }

    /**
     * Each true call posts one more timeout run 40000 ms (40 s) ahead on mHandler. A false call
     * clears the flag and removes every pending run of that runnable, so a load that finishes
     * within 40 s never reaches OnLoadTimeOut.
     */
    public void SetLoadingState(boolean isLoading) {
        if (isLoading) {
            loading = true;
            mHandler.postDelayed(runnable, 40000);
        } else {
            loading = false;
            mHandler.removeCallbacks(runnable);
        }
    }

    private boolean loading = false;

    public Handler GetHandler(){
        return mHandler;
    }

    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * the player, so OnMessage and OnLoadTimeOut both run on that thread.
     */
    public Handler mHandler = new Handler() {
        /**
         * 将异步消息交给子类处理
         */
        public void handleMessage(Message msg) {
            OnMessage(msg);
        }
    };

    /**
     * 子类实现父类的该抽象函数，处理异步消息
     *
     * @param msg 远端发来的消息
     */
    public abstract void OnMessage(Message msg);

    /**
     * 获取当前下载速度
     *
     * @return 下载速度
     */
    public abstract String GetDownLoadSpeed();

    /**
     * 装载资源
     *
     * @param arg 资源地址，格式视播放器而定
     * @return true成功，false失败
     */
    public abstract boolean Load(String arg);

    /**
     * 停止、释放播放器内部所占用的资源
     */
    public abstract void Stop();


    /**
     * 设置播放视频界面
     *
     * @param holder 视频渲染支持的基本接口
     */
    public abstract void setSurfaceHolder(SurfaceHolder holder);

    /**
     * 加载超时回调
     */
    public abstract void OnLoadTimeOut();

    /**
     * 播放状态回调接口
     */
    public interface OnStateChangedListener {
        void OnStateChanged(CustomPlayer player, int nStateCode, int param1, int param2);
    }

    /**
     * 播放状态回调接口，由外部实现
     */
    protected OnStateChangedListener mOnStateChangedListener;

    /**
     * 外部模块使用该函数设置播放状态回调接口
     *
     * @param mOnStateChangeListener 实现了播放状态回调cb方法的回调接口
     */
    public void setOnStateChangedListener(
            OnStateChangedListener mOnStateChangeListener) {
        this.mOnStateChangedListener = mOnStateChangeListener;
    }


    /**
     * 析构
     */
    public void Release() {
        // This clears the listener and cancels any pending load timeout posted on mHandler.
        mOnStateChangedListener = null;
        mHandler.removeCallbacks(runnable);
    }


    /**
     * The loading check is made when the delay ends, not when it was posted.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (loading) {
                OnLoadTimeOut();
            }
        }
    };

}
