package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * Crash reports that wait to be sent once settings arrive (DelegateHolder's settings
 * continuation, a crash-reporting library copy; the app reports crashes through Bugsnag).
 */
public class ReportController {
    public ReportUploader reportUploader;
    public Workers workers;
    public final TaskCompletionSource<Object> unsentReportsTask = new TaskCompletionSource<>();

    /** The reports need nothing more before they are sent: the uploader reads them as they are. */
    public static void prepareReports(ReportController controller) {
    }

    /** Sends the given reports, or all waiting ones for null, on the executor. */
    public interface ReportUploader {
        void sendReports(Object reports, Executor executor);
    }

    /** The executor the reports are sent on. */
    public static class Workers {
        public final Executor executor;

        public Workers(Executor executor) {
            this.executor = executor;
        }
    }
}
