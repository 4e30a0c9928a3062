package com.daniulive.smartplayer;

import android.graphics.Bitmap;

import com.eventhandle.NTSmartEventCallbackV2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Plain stand-in for the DaniuLive RTSP/RTMP player SDK (native code that no registry serves; a
 * video device and renderer are not rebuilt). It keeps the state of each open handle and fires the
 * SDK's events: started, connecting and connected on play, switch URL, stop, snapshot result,
 * recorder file started and finished. No stream is fetched or decoded: the stream counts as
 * connected at a fixed 640x360 frame, a snapshot writes a JPEG of one plain grey frame to the given
 * path, and a recording creates an empty .mp4 file in the recorder directory. Every call returns 0
 * on success and 1 for an unknown handle or a call that its state does not allow.
 */
public class SmartPlayerJniV2 {
    private static final int EVENT_STARTED = 0x1000001;
    private static final int EVENT_CONNECTING = 0x1000002;
    private static final int EVENT_CONNECTED = 0x1000004;
    private static final int EVENT_STOP = 0x1000006;
    private static final int EVENT_RESOLUTION_INFO = 0x1000007;
    private static final int EVENT_SWITCH_URL = 0x1000009;
    private static final int EVENT_CAPTURE_IMAGE = 0x100000A;
    private static final int EVENT_RECORDER_START_NEW_FILE = 0x1000021;
    private static final int EVENT_RECORDER_FILE_FINISHED = 0x1000022;
    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 360;

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private final Map<Long, Player> players = new ConcurrentHashMap<>();

    private static class Player {
        NTSmartEventCallbackV2 callback;
        Object userDataCallback;
        Object surface;
        String url;
        boolean saveImage;
        boolean playing;
        String recorderDirectory;
        int recorderFileMaxSize;
        String recordingFile;
    }

    private void fire(long handle, Player player, int id, long param1, long param2, String param3) {
        if (player.callback != null) player.callback.onNTSmartEventCallbackV2(handle, id, param1, param2, param3, null, null);
    }

    public long SmartPlayerOpen(Object ctx) {
        long handle = nextHandle.getAndIncrement();
        players.put(handle, new Player());
        return handle;
    }

    public int SmartPlayerClose(long handle) {
        Player player = players.get(handle);
        if (player == null) return 1;
        SmartPlayerStopRecorder(handle);
        players.remove(handle);
        return 0;
    }

    public int SetSmartPlayerEventCallbackV2(long handle, NTSmartEventCallbackV2 callback) {
        Player player = players.get(handle);
        if (player == null) return 1;
        player.callback = callback;
        return 0;
    }

    public int SmartPlayerSetUserDataCallback(long handle, Object callback) {
        Player player = players.get(handle);
        if (player == null) return 1;
        player.userDataCallback = callback;
        return 0;
    }

    public int SmartPlayerSetSurface(long handle, Object surface) {
        Player player = players.get(handle);
        if (player == null) return 1;
        player.surface = surface;
        return 0;
    }

    public int SmartPlayerSetUrl(long handle, String url) {
        Player player = players.get(handle);
        if (player == null) return 1;
        player.url = url;
        return 0;
    }

    public int SmartPlayerSaveImageFlag(long handle, int flag) {
        Player player = players.get(handle);
        if (player == null) return 1;
        player.saveImage = flag == 1;
        return 0;
    }

    /** Decoding, audio, latency and display settings: accepted for an open handle, nothing renders. */
    private int setting(long handle) {
        return players.containsKey(handle) ? 0 : 1;
    }

    public int SetSmartPlayerVideoHWDecoder(long handle, int isHWDecoder) {
        return setting(handle);
    }

    public int SmartPlayerSetAudioOutputType(long handle, int type) {
        return setting(handle);
    }

    public int SmartPlayerSetBuffer(long handle, int bufferTime) {
        return setting(handle);
    }

    public int SmartPlayerSetMute(long handle, int isMute) {
        return setting(handle);
    }

    public int SmartPlayerSetRTSPTcpMode(long handle, int isUsingTCP) {
        return setting(handle);
    }

    public int SmartPlayerSetRTSPTimeout(long handle, int timeout) {
        return setting(handle);
    }

    public int SmartPlayerSetFastStartup(long handle, int isFastStartup) {
        return setting(handle);
    }

    public int SmartPlayerSetLowLatencyMode(long handle, int mode) {
        return setting(handle);
    }

    public int SmartPlayerSetFlipVertical(long handle, int isFlip) {
        return setting(handle);
    }

    public int SmartPlayerSetFlipHorizontal(long handle, int isFlip) {
        return setting(handle);
    }

    public int SmartPlayerSetRotation(long handle, int degress) {
        return setting(handle);
    }

    public int SmartPlayerSetReportDownloadSpeed(long handle, int isReport, int reportInterval) {
        return setting(handle);
    }

    public int SmartPlayerStartPlay(long handle) {
        Player player = players.get(handle);
        if (player == null || player.url == null) return 1;
        if (player.playing) return 0;
        player.playing = true;
        fire(handle, player, EVENT_STARTED, 0, 0, null);
        fire(handle, player, EVENT_CONNECTING, 0, 0, player.url);
        fire(handle, player, EVENT_CONNECTED, 0, 0, player.url);
        fire(handle, player, EVENT_RESOLUTION_INFO, FRAME_WIDTH, FRAME_HEIGHT, null);
        return 0;
    }

    public int SmartPlayerStopPlay(long handle) {
        Player player = players.get(handle);
        if (player == null) return 1;
        if (player.playing) {
            player.playing = false;
            fire(handle, player, EVENT_STOP, 0, 0, null);
        }
        return 0;
    }

    public int SmartPlayerSwitchPlaybackUrl(long handle, String url) {
        Player player = players.get(handle);
        if (player == null || url == null) return 1;
        player.url = url;
        fire(handle, player, EVENT_SWITCH_URL, 0, 0, url);
        return 0;
    }

    /**
     * Needs the save-image flag and a playing stream. The result comes as the capture event:
     * param1 0 when the file was written, 1 when it was not; param3 is the path.
     */
    public int SmartPlayerSaveCurImage(long handle, String imageName) {
        Player player = players.get(handle);
        if (player == null || !player.saveImage || !player.playing || imageName == null) return 1;
        int result = 1;
        File file = new File(imageName);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF404040);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (frame.compress(Bitmap.CompressFormat.JPEG, 90, out)) result = 0;
        } catch (IOException e) {
            result = 1;
        }
        frame.recycle();
        fire(handle, player, EVENT_CAPTURE_IMAGE, result, 0, imageName);
        return 0;
    }

    public int SmartPlayerCreateFileDirectory(String path) {
        if (path == null) return 1;
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs() ? 0 : 1;
    }

    public int SmartPlayerSetRecorderDirectory(long handle, String path) {
        Player player = players.get(handle);
        if (player == null || path == null || !new File(path).isDirectory()) return 1;
        player.recorderDirectory = path;
        return 0;
    }

    /** Size in MB; the empty files of this stand-in never reach it. */
    public int SmartPlayerSetRecorderFileMaxSize(long handle, int size) {
        Player player = players.get(handle);
        if (player == null || size <= 0) return 1;
        player.recorderFileMaxSize = size;
        return 0;
    }

    /** Needs a recorder directory and a stream URL; creates the recording file at once. */
    public int SmartPlayerStartRecorder(long handle) {
        Player player = players.get(handle);
        if (player == null || player.recorderDirectory == null || player.url == null) return 1;
        if (player.recordingFile != null) return 0;
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".mp4";
        File file = new File(player.recorderDirectory, name);
        try {
            if (!file.createNewFile()) return 1;
        } catch (IOException e) {
            return 1;
        }
        player.recordingFile = file.getPath();
        fire(handle, player, EVENT_RECORDER_START_NEW_FILE, 0, 0, player.recordingFile);
        return 0;
    }

    public int SmartPlayerStopRecorder(long handle) {
        Player player = players.get(handle);
        if (player == null) return 1;
        if (player.recordingFile != null) {
            String path = player.recordingFile;
            player.recordingFile = null;
            fire(handle, player, EVENT_RECORDER_FILE_FINISHED, 0, 0, path);
        }
        return 0;
    }
}
