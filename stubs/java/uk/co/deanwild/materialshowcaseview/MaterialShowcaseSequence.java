// Stand-in in stubs/ for the MaterialShowcaseView library (uk.co.deanwild:materialshowcaseview),
// which no registry here serves. Written from this app's calls only.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows its items one after the other, each once the previous one is dismissed, after the
 * config's delay. With a singleUse id, the sequence shows only the first time it starts: the id
 * is read and recorded when the first item is due, so singleUse may also be called right after
 * start(). Items whose target is null are left out.
 */
public class MaterialShowcaseSequence {

    private static final String PREFS_NAME = "rdv_hints_shown";

    public interface OnSequenceItemDismissedListener {
        void onDismiss(MaterialShowcaseView view, int position);
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private String singleUseId;
    private OnSequenceItemDismissedListener onItemDismissedListener;
    private boolean running = false;
    private int position;

    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        if (target == null) {
            return this;
        }
        MaterialShowcaseView view = new MaterialShowcaseView(activity);
        view.setTarget(target);
        view.setContentText(content);
        view.setDismissText(dismissText);
        items.add(view);
        return this;
    }

    public MaterialShowcaseSequence singleUse(String id) {
        this.singleUseId = id;
        return this;
    }

    public void setOnItemDismissedListener(OnSequenceItemDismissedListener listener) {
        this.onItemDismissedListener = listener;
    }

    public void start() {
        if (running || items.isEmpty()) {
            return;
        }
        running = true;
        position = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    running = false;
                    return;
                }
                if (singleUseId != null) {
                    SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    if (prefs.getBoolean(singleUseId, false)) {
                        running = false;
                        return;
                    }
                    prefs.edit().putBoolean(singleUseId, true).apply();
                }
                showCurrent();
            }
        }, config.getDelay());
    }

    private void showCurrent() {
        if (activity.isFinishing()) {
            running = false;
            return;
        }
        final MaterialShowcaseView view = items.get(position);
        view.setShape(config.getShape());
        view.setOnDismissed(new Runnable() {
            @Override
            public void run() {
                int dismissed = position;
                position++;
                if (onItemDismissedListener != null) {
                    onItemDismissedListener.onDismiss(view, dismissed);
                }
                if (position < items.size()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCurrent();
                        }
                    }, config.getDelay());
                } else {
                    running = false;
                }
            }
        });
        view.show(activity);
    }
}
