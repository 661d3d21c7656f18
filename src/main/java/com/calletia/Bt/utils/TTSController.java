/*
 * Turns navigation prompts into speech through one shared controller. getInstance creates it, and
 * init starts the TextToSpeech engine, whose asynchronous onInit callback reaches onEngineInit to
 * set the Chinese voice and mark the controller ready. Both onGetNavigationText callbacks feed
 * speak, which buffers a few texts until then and afterwards queues each one behind the current
 * utterance. stopSpeaking silences output; destroy shuts the engine down and clears the shared
 * instance so a later getInstance starts fresh.
 */
package com.calletia.Bt.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Navigation voice: registered as a navigation listener, it speaks every navigation text with
 * Android's TextToSpeech in Chinese (Locale.CHINA). The other navigation callbacks are of no
 * interest to it.
 */
public class TTSController implements AMapNaviListener {

    private static final String TAG = "TTSController";
    /**
     * Texts that arrive before the engine is ready are kept (at most this many) and spoken then.
     */
    private static final int MAX_PENDING = 5;

    /**
     * Shared singleton, created by getInstance and cleared only by destroy.
     */
    private static TTSController instance;

    private final Context context;
    private TextToSpeech tts;
    /**
     * False until the engine reports success, and again after destroy; while it is false, speak
     * buffers texts instead of speaking them.
     */
    private boolean ready = false;
    /**
     * Guarded by the instance lock, like ready and tts in speak and onEngineInit.
     */
    private final List<String> pending = new ArrayList<>();

    private TTSController(Context context) {
        // The application context keeps the long-lived singleton from holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized TTSController getInstance(Context context) {
        // The first caller's context wins; later calls ignore their argument.
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    /**
     * Starts the speech engine (once).
     */
    public void init() {
        // A second init before destroy keeps the engine already created.
        if (tts != null) {
            return;
        }
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                onEngineInit(status);
            }
        });
    }

    private synchronized void onEngineInit(int status) {
        // tts is null here when destroy ran before the engine finished starting; the buffered
        // texts are dropped and ready stays false.
        if (status != TextToSpeech.SUCCESS || tts == null) {
            LogUtil.showWLog(TAG, "TextToSpeech init failed: " + status);
            pending.clear();
            return;
        }
        int result = tts.setLanguage(Locale.CHINA);
        // A missing Chinese voice is only logged; the controller still becomes ready and texts are
        // still handed to the engine.
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            LogUtil.showWLog(TAG, "Chinese voice not available: " + result);
        }
        ready = true;
        // Buffered texts are spoken in arrival order now that ready is true; speak takes the same
        // lock again, which Java allows on one thread.
        for (String text : pending) {
            speak(text);
        }
        pending.clear();
    }

    private synchronized void speak(String text) {
        // Empty texts are ignored, and so is every text before init or after destroy, since tts is
        // null then.
        if (TextUtils.isEmpty(text) || tts == null) {
            return;
        }
        if (!ready) {
            // Only the first five early texts are kept; e.g. seven prompts before the engine is
            // ready keep prompts one to five and drop six and seven.
            if (pending.size() < MAX_PENDING) {
                pending.add(text);
            }
            return;
        }
        // QUEUE_ADD lets the current prompt finish first; the nanoTime suffix gives each utterance
        // its own id.
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, "navi" + System.nanoTime());
    }

    /**
     * Stops the current and the queued speech.
     */
    public synchronized void stopSpeaking() {
        // Clearing pending as well keeps buffered texts from being spoken once the engine becomes
        // ready.
        pending.clear();
        if (tts != null) {
            tts.stop();
        }
    }

    /**
     * Releases the speech engine; the next getInstance makes a new controller.
     */
    public void destroy() {
        // The instance lock and the class lock are taken one after the other, never nested.
        synchronized (this) {
            pending.clear();
            ready = false;
            if (tts != null) {
                tts.stop();
                tts.shutdown();
                tts = null;
            }
        }
        synchronized (TTSController.class) {
            // Checked so that destroying an old controller does not clear a newer singleton.
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        // The prompt type is ignored; every type is spoken the same way.
        speak(text);
    }

    @Override
    public void onGetNavigationText(String text) {
        speak(text);
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int naviType) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    /**
     * Arrival does not stop speech; a caller that wants silence calls stopSpeaking or destroy.
     */
    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    @Deprecated
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross modelCross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    @Override
    public void onPlayRing(int type) {
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {
    }
}
