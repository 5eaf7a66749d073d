/*
 * Keeps one shared model per history file name, holding the activities that can handle an intent
 * and a capped list of past choices, and notifies observers when these change. getInstance creates
 * or reuses the instance and queues a LoadHistoryTask on a single background thread the first
 * time. setIntent fills the activity list from the package manager. chooseActivity and
 * setDefaultActivity append an ActivityUsage record, which trims the history, queues a
 * SaveHistoryTask and dispatches the change to the listener. historyLock is the monitor used
 * around the shared lists and flags.
 */
package com.mivorio.dev530702.app513007;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObservable;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class ChooserHistoryModel extends DataSetObservable {
    static final String TAG = ChooserHistoryModel.class.getSimpleName();

    /**
     * Guards the instances map, so concurrent getInstance calls for one name receive the same
     * object.
     */
    private static final Object instanceLock = new Object();
    private static final  Map instances = new HashMap();
    /**
     * One worker thread runs load and save tasks in submission order, so a save queued after a
     * load runs after it.
     */
    private static final  Executor executor = Executors.newSingleThreadExecutor();
    final Object historyLock = new Object();
    private final List activities = new ArrayList();
    final List historicalRecords = new ArrayList();
    /**
     * Receives the activity list and a read-only view of the history on each dispatch.
     */
    private ListsChangeListener historyListener = new PackageScoreRanker(this, (byte) 0);
    private Availability chooseListener;
    private Intent intent;
    /**
     * Upper bound on historicalRecords; trimHistory drops the oldest records beyond it.
     */
    private int historySize = 50;
    /**
     * needsLoad and dirty together decide whether getInstance queues a load; addHistoricalRecord
     * raises needsLoad again after queueing a save.
     */
    private boolean needsLoad = true;
    private boolean historyLoaded = false;
    boolean dirty = true;
    final Handler handler = new Handler();
    final Context context;
    final String fileName;

    private ChooserHistoryModel(Context context, String fileName) {
        // The application context is kept because the instance is cached in a static map and
        // outlives any single component.
        this.context = context.getApplicationContext();
        // A non-empty name gets ".xml" appended unless present, so "history" becomes
        // "history.xml"; an empty or null name is kept as is, and no load or save is then queued.
        if (!TextUtils.isEmpty(fileName)
                && !fileName.endsWith(".xml")) {
            this.fileName = fileName + ".xml";
        } else {
            this.fileName = fileName;
        }
    }

    public static ChooserHistoryModel getInstance(Context context,
            String fileName) {
        ChooserHistoryModel instance;
        synchronized (instanceLock) {
            // Instances are keyed by the name as passed, before the suffix is added, so "history"
            // and "history.xml" map to separate instances.
            instance = (ChooserHistoryModel) instances.get(fileName);
            if (instance == null) {
                instance = new ChooserHistoryModel(context, fileName);
                instances.put(fileName, instance);
            }
            synchronized (instance.historyLock) {
                // Both flags start true, so a new instance queues its load once; historyLoaded is
                // set immediately, before the task has run.
                if (instance.needsLoad && instance.dirty) {
                    instance.needsLoad = false;
                    instance.historyLoaded = true;
                    if (!TextUtils.isEmpty(instance.fileName)) {
                        executor.execute(new LoadHistoryTask(instance, (byte) 0));
                    }
                }
            }
        }

        return instance;
    }

    private boolean addHistoricalRecord(ActivityUsage record) {
        final boolean added;
        synchronized (historyLock) {
            added = historicalRecords.add(record);
            if (added) {
                dirty = true;
                // The oldest records are trimmed first, so the list is at most historySize long
                // when the save is queued.
                trimHistory();
                synchronized (historyLock) {
                    // Throws IllegalStateException when getInstance has not queued a load for this
                    // model.
                    if (!historyLoaded) {
                        throw new IllegalStateException("No preceding call to #readHistoricalData");
                    }
                    // dirty was just set above, so every added record clears it, raises needsLoad
                    // and queues a save whenever a file name exists.
                    if (dirty) {
                        dirty = false;
                        needsLoad = true;
                        if (!TextUtils.isEmpty(fileName)) {
                            executor.execute(new SaveHistoryTask(this, (byte) 0));
                        }
                    }
                }
                dispatchChanged();
            }
        }
        return added;
    }

    final void dispatchChanged() {
        synchronized (historyLock) {
            // The listener is called only when there are activities; with an empty list, observers
            // are not notified either.
            if (historyListener != null && !activities.isEmpty())
            {
                ListsChangeListener listener = historyListener;
                Intent intent = this.intent;
                // The listener gets the live activity list but only a read-only view of the
                // history.
                listener.onListsChanged(activities, Collections.unmodifiableList(historicalRecords));
                notifyChanged();
            }
        }
    }

    final void trimHistory() {
        final List historicalRecords = this.historicalRecords;
        final int recordCount = historicalRecords.size();
        // Example: 53 records with historySize 50 gives trimCount 3, so index 0 is removed three
        // times and the three oldest records go.
        final int trimCount = recordCount - historySize;
        if (trimCount > 0) {
            dirty = true;
            for (int i = 0; i < trimCount; i++) {
                historicalRecords.remove(0);
            }
        }
    }

    static boolean access$2900(ChooserHistoryModel model) {
        model.dirty = true;
        return true;
    }

    public final int getActivityCount() {
        synchronized (historyLock) {
            return activities.size();
        }
    }

    public final int getActivityIndex(ResolveInfo activity) {
        List activities = this.activities;
        int activityCount = activities.size();
        for (int i = 0; i < activityCount; i++) {
            WeightedResolveInfo currentResolveInfo = (WeightedResolveInfo) activities.get(i);
            if (currentResolveInfo.resolveInfo == activity) {
                return i;
            }
        }
        return -1;
    }

    public final ResolveInfo getActivity(int index) {
        synchronized (historyLock) {
            return ((WeightedResolveInfo) activities.get(index)).resolveInfo;
        }
    }

    public final void setIntent(Intent intent) {
        synchronized (historyLock) {
            // Identity comparison: passing the same Intent object does nothing, while a different
            // but equal one rebuilds the list.
            if (this.intent != intent) {
                this.intent = intent;
                activities.clear();
                if (this.intent != null) {
                    List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(
                            intent, 0);
                    final int resolveInfoCount = resolveInfos.size();
                    for (int i = 0; i < resolveInfoCount; i++) {
                        ResolveInfo resolveInfo = resolveInfos.get(i);
                        activities.add(new WeightedResolveInfo(this, resolveInfo));
                    }
                    dispatchChanged();
                } else {
                    notifyChanged();
                }
            }
        }
    }

    public final void setChooseListener(Availability listener) {
        chooseListener = listener;
    }

    public final Intent chooseActivity(int index) {
        final WeightedResolveInfo chosenActivity = (WeightedResolveInfo) activities.get(index);
        final ComponentName chosenName = new ComponentName(chosenActivity.resolveInfo.activityInfo.packageName, chosenActivity.resolveInfo.activityInfo.name);
        // The current intent is copied and aimed explicitly at the chosen component.
        Intent choiceIntent = new Intent(intent);
        choiceIntent.setComponent(chosenName);
        if (chooseListener != null) {
            final Intent choiceIntentCopy = new Intent(choiceIntent);
            // If the choose listener reports availability, null is returned and no history record
            // is added.
            final boolean handled = chooseListener.isAvailable();
            if (handled) {
                return null;
            }
        }

        // An ordinary choice is recorded with weight 1.0.
        ActivityUsage historicalRecord = new ActivityUsage(chosenName, System.currentTimeMillis(), 1.0f);
        addHistoricalRecord(historicalRecord);
        
        return choiceIntent;
    }

    public final ResolveInfo getDefaultActivity() {
        synchronized (historyLock) {
            if (!activities.isEmpty()) {
                return ((WeightedResolveInfo) activities.get(0)).resolveInfo;
            }
        }
        return null;
    }

    public final void setDefaultActivity(int index) {
        final WeightedResolveInfo newDefaultActivity = (WeightedResolveInfo) activities.get(index);
        final float defaultWeight;
        // Index 0 is treated as the current default.
        final WeightedResolveInfo oldDefaultActivity = (WeightedResolveInfo) activities.get(0);
        float weight = 1.0f;
        if (oldDefaultActivity != null) {
            // The record's weight is set to put the chosen activity above the current default. For
            // example, an old weight of 8 and a new weight of 3 give 8 - 3 + 5 = 10; with no entry
            // at index 0 the weight is 1.0.
            defaultWeight = oldDefaultActivity.weight - newDefaultActivity.weight + 5.0f;
        } else {
            defaultWeight =
            weight;
        }
        final ComponentName chosenName = new ComponentName(newDefaultActivity.resolveInfo.activityInfo.packageName, newDefaultActivity.resolveInfo.activityInfo.name);
        ActivityUsage historicalRecord = new ActivityUsage(chosenName, System.currentTimeMillis(), defaultWeight);
        addHistoricalRecord(historicalRecord);
    }
}
