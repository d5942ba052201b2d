/*
 * Job scheduler service that logs the job id on start and returns false, so the system treats the
 * job as already done; stopping requests no reschedule.
 */
package com.tools.universalwifi.optimize.work;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.library.common.LogUtils;

public class BackgroundAssistJobService extends JobService {


    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtils.d("onStartJob-----------BackgroundAssistJobService:" + params.getJobId());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
