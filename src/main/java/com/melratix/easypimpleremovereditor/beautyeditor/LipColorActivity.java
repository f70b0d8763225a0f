package com.melratix.easypimpleremovereditor.beautyeditor;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.melratix.easypimpleremovereditor.beautylib.PimpleRemoveView;

/**
 * The lip colour, blush and foundation screen. Skeleton: no layout or behaviour yet.
 */
public class LipColorActivity extends Activity {
    FaceTuneEditor.ToolType toolType;
    Context context;
    PimpleRemoveView imageEditor;
    int selectedEffect;
    int intensity;
    int resultCode = 200;

    void prepareForEffect() {
    }

    void onInterstitialClosed() {
    }

    void loadInterstitialAd() {
    }

    class DetectionCallback {
        final LipColorActivity activity = LipColorActivity.this;
    }

    class LipColorTask extends AsyncTask<Void, Void, Void> {
        LipColorTask(PimpleRemoveView view) {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

    class BlushTask extends AsyncTask<Void, Void, Void> {
        BlushTask(PimpleRemoveView view) {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

    class FoundationTask extends AsyncTask<Void, Void, Void> {
        FoundationTask(PimpleRemoveView view) {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }
}
