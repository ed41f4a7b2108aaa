/*
 * Runs as a WorkManager background job that asks the application singleton to set up its billing
 * client.
 */
package com.evdanor.bedtimefan.purchase

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.evdanor.bedtimefan.application.BedtimeFanApplication

class PeriodicBillingWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    override fun doWork(): ListenableWorker.Result {
        BedtimeFanApplication.getInstance().initBillingClient()
        // Success is returned without checking how the billing setup went, so WorkManager does not
        // retry this run.
        return ListenableWorker.Result.success()
    }
}
