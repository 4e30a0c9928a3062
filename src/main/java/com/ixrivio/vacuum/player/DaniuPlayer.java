/*
 * Wraps the SmartPlayerJniV2 native player around one playback handle. A caller creates the
 * wrapper, sets the URL with setUrl, calls prepare to open the handle and push every setting, then
 * calls play to start. switchUrl, saveImage and the recording methods all act on that same handle.
 * stop and close release the handle and reset it to zero, so prepare must run again before any
 * further playback. The two inner callback classes receive native events and user data for the
 * handle.
 */
package com.ixrivio.vacuum.player;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.daniulive.smartplayer.SmartPlayerJniV2;
import com.eventhandle.NTSmartEventCallbackV2;
import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.util.LogUtils;
import com.videoengine.NTUserDataCallback;

import java.nio.ByteBuffer;

public class DaniuPlayer {
    private Context context;
    private SurfaceView surfaceView;
    private String url;
    private String logTag = "Dnplay.class";
    /**
     * Native handle passed to every player call. Zero means it was never opened, it failed to
     * open, or it has been closed.
     */
    private long handle = 0;
    /**
     * Becomes true only after SmartPlayerStartPlay returns 0. stop reads it to decide whether a
     * native stop call is needed before closing.
     */
    private boolean playing = false;
    private boolean recording = false;
    //video rotation.
    private int rotation;
    /**
     * mute, fastStartup, hardwareDecoder, lowLatency, the flips and rotation are read only in
     * prepare. This class has no setters for them, so they keep these defaults (rotation is 0).
     */
    private boolean mute = false;
    private boolean fastStartup = true;
    private boolean hardwareDecoder = false;
    //Low latency mode.
    private boolean lowLatency = false;
    private SmartPlayerJniV2 player = null;
    /**
     * Passed to SmartPlayerSetBuffer only in prepare. Changing it later has no effect until
     * prepare runs again.
     */
    private int bufferTime = 200;
    private boolean flipVertical = false;
    private boolean flipHorizontal = false;
    //record.
    private String recordDirectory = "";

    /**
     * Creates the native player object right away but opens no handle; prepare does that.
     */
    public DaniuPlayer(Context context, SurfaceView surfaceView) {
        this.context = context;
        player = new SmartPlayerJniV2();
        this.surfaceView = surfaceView;
    }

    /**
     * Applies settings in a fixed order. The event callback, buffer, speed report and RTSP options
     * are set before the URL is checked, so a null URL leaves an open handle that has those
     * options but no URL or surface.
     */
    public void prepare() {
        //打开播放, 获取播放句柄
        handle = this.player.SmartPlayerOpen(this.context);

        // A zero handle means SmartPlayerOpen failed. Setup stops here and handle stays 0.
        if (handle == 0) {
            Log.e(logTag, "surfaceHandle with nil..");
            return;
        }

        // Set player event callback
        player.SetSmartPlayerEventCallbackV2(handle, new SmartEventCallback());

        //Set buffer time
        player.SmartPlayerSetBuffer(handle, bufferTime);

        // Turns download-speed reporting on with an interval of 5. The reports arrive as the
        // download-speed event handled in SmartEventCallback.
        int playbackReportSpeedStatus = 1; //switchOnOffPlaybackReportSpeed
        int reportInterval = 5;
        player.SmartPlayerSetReportDownloadSpeed(handle, playbackReportSpeedStatus, reportInterval);
        player.SmartPlayerSetFastStartup(handle, fastStartup ? 1 : 0);
        player.SmartPlayerSetRTSPTimeout(handle, 10);//RTSP timeout
        // rtspTcpMode is declared at the end of the class and is 1 by default.
        player.SmartPlayerSetRTSPTcpMode(handle, rtspTcpMode);
        // Sets the save-image flag to 1 before playback. saveImage later captures frames on this
        // same handle through SmartPlayerSaveCurImage.
        player.SmartPlayerSaveImageFlag(handle, 1);

        // This check runs only after the handle is opened. On null, prepare returns with the
        // handle still open, so close or stop is still needed to release it.
        if (url == null) {
            Log.e(logTag, "playback URL with NULL...");
            return;
        }
        //Set playback url
        player.SmartPlayerSetUrl(handle, url);
        //Set the surfaceView for rendering, params: playback handler, surfaceView
        player.SmartPlayerSetSurface(handle, surfaceView);

        // Set UserData callback
        player.SmartPlayerSetUserDataCallback(handle, new UserDataCallback());
        /**
         * Set the audio output type.
         */
        player.SmartPlayerSetAudioOutputType(handle, 0);
        // The mute call is made only when mute is true; otherwise no mute call is sent at all.
        if (mute) {
            player.SmartPlayerSetMute(handle, mute ? 1 : 0);
        }
        //Hardware decoding is only requested when enabled.
        if (hardwareDecoder) {
            Log.i(logTag, "check isHardwareDecoder: " + hardwareDecoder);
            // The return value is only logged, and setup continues whatever it reports.
            int hwChecking = player.SetSmartPlayerVideoHWDecoder(handle, hardwareDecoder ? 1 : 0);
            Log.i(logTag, "[daniulive] hwChecking: " + hwChecking);
        }
        //Low latency mode.
        player.SmartPlayerSetLowLatencyMode(handle, (lowLatency ? 1 : 0));

        player.SmartPlayerSetFlipVertical(handle, (flipVertical ? 1 : 0));

        player.SmartPlayerSetFlipHorizontal(handle, (flipHorizontal ? 1 : 0));

        player.SmartPlayerSetRotation(handle, rotation);
    }

    /**
     * Receives native player events by numeric id. Only the snapshot result and the buffering
     * start, progress and stop events produce log output. Every other id, including the default
     * branch, takes no action.
     */
    class SmartEventCallback implements NTSmartEventCallbackV2 {

        @Override
        public void onNTSmartEventCallbackV2(long handle, int id, long param1, long param2, String param3, String param4, Object param5) {
            switch (id) {
                case 16777217:
                case 16777218:
                case 16777219:
                case 16777220:
                case 16777221:
                case 16777222:
                case 16777224:
                case 16777225: {
                    break;
                }
                // resolution info
                case 16777223: {
                    String resolutionInfo = "分辨率信息: width: " + param1 + ", height: " + param2;
                    break;
                }
                // snapshot result
                case 16777226: {
                    // param1 is the snapshot result code and param3 is the file path. A code of 0
                    // counts as success in the text that is appended.
                    String snapshotInfo = "快照: " + param1 + " 路径：" + param3;
                    Logger.d("capture pic path player_event = " + snapshotInfo);
                    if (param1 == 0)
                        snapshotInfo += ", 截取快照成功";
                    else
                        snapshotInfo += ", 截取快照失败";

                    break;
                }
                // download speed
                case 16777361: {
                    // 当前速度
                    long nSpeed = param1;
                    // The speed arrives in bytes per second. For example, 125000 B/s reads as 1000
                    // kbps ((125000*8)/1000) and 122 KB/s (125000/1024, using integer division).
                    String downloadSpeedInfo = "download_speed:" + nSpeed + "Byte/s, " + (nSpeed * 8) / 1000 + "kbps, " + (nSpeed / 1024) + "KB/s";

                    break;
                }
                // recorder file started
                case 16777249: {
                    String recInfo = "[record]开始一个新的录像文件 : " + param3;
                    break;
                }
                // recorder file finished
                case 16777250: {
                    String recInfo = "[record]已生成一个录像文件 : " + param3;
                    break;
                }
                case 16777345:
                    Log.i(logTag, "Start Buffering");
                    break;
                case 16777346:
                    // param1 carries the buffering percentage.
                    Log.i(logTag, "Buffering:" + param1 + "%");
                    break;
                case 16777347:
                    Log.i(logTag, "Stop Buffering");
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Only stores the URL, which takes effect at the next prepare. switchUrl, by contrast, pushes
     * the URL to an open handle.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Needs a handle from prepare. playing becomes true only when SmartPlayerStartPlay returns 0,
     * so a failed start leaves the handle open but not marked as playing.
     */
    public void play() {
        LogUtils.getInstance().log("xxxxxxxxxxxxxxxxxxxxxx daniu player start play");
        int nRet = this.player.SmartPlayerStartPlay(handle);
        if (nRet != 0) {
            Log.e(logTag, "StartPlayback strem failed..");
            return;
        }
        this.playing = true;
    }

    public void switchUrl(String url) {
        LogUtils.getInstance().log("ssssssssssssssssssssssss daniu player switch play");
        // With no open handle the whole call is ignored, so url is not updated either.
        if (handle != 0) {
            this.url = url;
            this.player.SmartPlayerSwitchPlaybackUrl(handle, url);
        }
    }

    public String getUrl() {
        return this.url;
    }

    public void saveImage(String path ) {
        // Any exception from the native call is printed and swallowed, so the caller is never told
        // about a failed capture.
        try {
            player.SmartPlayerSaveCurImage(handle, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets handle to 0 and clears playing and recording even when player is null, so later calls
     * see a closed wrapper.
     */
    public void close() {
        if (this.player != null)
            this.player.SmartPlayerClose(handle);//close play
        handle = 0;
        this.playing = false;
        this.recording = false;
    }

    /**
     * Stops native playback only if playing is set, then closes. If the native stop returns
     * non-zero, the method returns early, leaving the handle open and playing still true.
     */
    public void stop() {
        LogUtils.getInstance().log("ssssssssssssssssssssssss daniu player stop play");
        if (player == null) return;
        if (playing) {
            int nRet = this.player.SmartPlayerStopPlay(handle);
            if (nRet != 0) {
                Logger.d(logTag, "SmartPlayerStopPlay strem failed..");
                return;
            }
        }
       close();
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public void setBufferSize(int time) {
        if (player == null) return;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * A failure inside prepareRecordDirectory is only logged, so SmartPlayerStartRecorder is still
     * attempted. recording becomes true only when that call returns 0.
     */
    public void startRecording(String path){
        recordDirectory = path;
        prepareRecordDirectory();
        int ret = this.player.SmartPlayerStartRecorder(handle);
        if (ret != 0) {
            Log.e(logTag, "Failed to start recorder.");
            return;
        }
        recording = true;
    }

    /**
     * When playback is not running, the handle is also closed and zeroed whatever the stop result.
     * If the stop call fails, the method returns false with recording still true, even though the
     * handle may already be closed.
     */
    public boolean stopRecording(){
        int ret = this.player.SmartPlayerStopRecorder(handle);
        if (!playing){
            this.player.SmartPlayerClose(handle);
            handle = 0;
        }
        if (ret != 0) {
            Log.e(logTag, "SmartPlayerStopRecorder strem failed..");
            return false;
        }
        recording = false;
        return true;
    }

    /**
     * Create a recorded directory.
     */
    void prepareRecordDirectory() {
        if (player == null) return;
        // A null or empty directory skips all setup, so no recorder directory is set on the
        // handle.
        if (recordDirectory != null && !recordDirectory.isEmpty()) {
            //Create the recorder directory.
            int result = this.player.SmartPlayerCreateFileDirectory(recordDirectory);
            // A result of 0 means the directory was created. Only then are the directory and the
            // file-size limit applied to the handle.
            if (result == 0) {
                //set recoder directory.
                int ret = this.player.SmartPlayerSetRecorderDirectory(handle, recordDirectory);
                if (ret != 0) {
                    Log.e(logTag, "Set recoder dir failed , path:" + recordDirectory);
                    return;
                }

                //set one recoder file max size: 200
                int maxSize = 200;
                // A failure here is logged, and since this is the last step it simply ends setup.
                int ret2 = this.player.SmartPlayerSetRecorderFileMaxSize(handle, maxSize);
                if (ret2 != 0) {
                    Log.e(logTag, "SmartPublisherSetRecoderFileMaxSize failed.");
                    return;
                }
            } else {
                Log.e(logTag, "Create recoder dir failed, path:" + recordDirectory);
            }
        }
    }

    /**
     * Links getUserDataByteBuffer and onUserDataCallback through the shared buffer field. The
     * native side fills the buffer handed out by the first method, and the second method reads it
     * back.
     */
    class UserDataCallback implements NTUserDataCallback{
        private int bufferSize = 0;
        private ByteBuffer buffer = null;

        /**
         * Apply for cache.
         *
         * @param size buffer cache size.
         * @return The buffer instance.
         */
        @Override
        public ByteBuffer getUserDataByteBuffer(int size){
            // Sizes below 1 get no buffer, and any existing buffer is kept.
            if (size < 1){
                return null;
            }

            // The buffer only grows, and each reallocation adds 512 spare bytes. For example, a
            // request of 1000 allocates 1512 bytes, and a later request of 1200 reuses that same
            // buffer.
            if (size > bufferSize || null == buffer) {
                bufferSize = size + 512;
                buffer = ByteBuffer.allocateDirect(bufferSize);
            }
            return buffer;
        }

        /**
         * Byte to string.
         * @param b -- The byte array.
         * @return The changed string.
         */
        private String bytesToString(byte[] b) {
            if (null == b){
                return null;
            }
            // Decodes using the platform default charset.
            return new String(b);
        }

        /**
         * Receive video user callback data; only data type 2 is logged.
         */
        @Override
        public void onUserDataCallback(int mediaType, int nDataType, int nDataLen, long nMyUser, long nReserved1, long nReserved2) {
            if (nDataType != 2){
                return;
            }

            // Reads the last buffer that getUserDataByteBuffer handed out. If none has been
            // requested yet, there is nothing to read.
            ByteBuffer buffer = this.buffer;
            if (null == buffer){
                return;
            }
            // Rewinding makes the copy start at offset 0 regardless of earlier reads. nDataLen
            // must not exceed the buffer capacity, or get throws BufferUnderflowException.
            buffer.rewind();
            byte[] data = new byte[nDataLen];
            buffer.get(data);
            String s = bytesToString(data);
            Log.i(logTag, "onUserDataCallback, userdata: " + s);
        }
    }

    /**
     * Read by prepare for SmartPlayerSetRTSPTcpMode. Field initializers run at construction, so
     * the value is in place before prepare can be called.
     */
    private int rtspTcpMode = 1; //RTSP TCP mode

}
