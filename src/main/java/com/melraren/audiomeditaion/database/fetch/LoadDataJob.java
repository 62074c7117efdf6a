/*
 * Makes one attempt, off the main thread, to bring the DatabaseAccess singleton up and posts the
 * result as a LoadFeedback on the default EventBus: LOADED, FAILED once the try counter reaches
 * MAX_LOAD_COUNT, or RETRY after a failed load.
 */
package com.melraren.audiomeditaion.database.fetch;

import android.content.Context;

import com.melraren.audiomeditaion.database.DatabaseAccess;
import com.melraren.audiomeditaion.services.job.Job;

import org.greenrobot.eventbus.EventBus;

public class LoadDataJob extends Job{

    private final Context context;
    private static final int MAX_LOAD_COUNT = 3;

    public LoadDataJob(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();

        DatabaseAccess instance = DatabaseAccess.getInstance(context.getApplicationContext());

        if (instance.isAvailable()) {
            EventBus.getDefault().post(LoadFeedback.LOADED);
            return;
        }

        // Trace: three runs that each fail raise the counter from 0 to 3 and each post RETRY; a
        // fourth run stops here and posts FAILED without loading again.
        if (instance.getTryCounter() == MAX_LOAD_COUNT) {
            EventBus.getDefault().post(LoadFeedback.FAILED);
            return;
        }

        instance.clear();
        instance.loadData();
        instance.increase();

        boolean isAvailable = instance.isAvailable();

        if(isAvailable) {
            instance.close();
        }

        EventBus.getDefault().post(isAvailable ? LoadFeedback.LOADED : LoadFeedback.RETRY);
    }
}
