/*
 * Turns an integrity token request into a task. It fails at once when the client has no service or
 * the request's string is not valid URL-safe Base64; otherwise it posts the work to the service's
 * handler and returns the pending task right away.
 */
package unnamed;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityServiceException;
import com.google.android.play.core.integrity.IntegrityTokenRequest;

/** Implementation of {@link IntegrityManager}. */
public final class IntegrityManagerImpl implements IntegrityManager {

  public final IntegrityClient client;

  public IntegrityManagerImpl(IntegrityClient client) {
    this.client = client;
  }

  @Override
  public final Task requestIntegrityToken(IntegrityTokenRequest request) {
    IntegrityClient client = this.client;
    IntegrityService service = client.service;
    // Without a service nothing can be posted, so the returned task is already failed with code
    // -2.
    if (service == null) {
      return TaskUtil.forException(new IntegrityServiceException(-2, null));
    }
    byte[] nonce;
    try {
      nonce = Base64.decode(request.b(), Base64.URL_SAFE | Base64.NO_WRAP);
    } catch (IllegalArgumentException e) {
      // The decode error is kept as the cause of the -13 failure.
      return TaskUtil.forException(new IntegrityServiceException(-13, e));
    }
    Long cloudProjectNumber = request.a();
    client.logger.log("requestIntegrityToken(%s)", request);
    PendingTaskSource task = new PendingTaskSource();

    TokenRequestRunnable tokenRequest =
        new TokenRequestRunnable(client, task, nonce, cloudProjectNumber, task, request);
    // The same PendingTaskSource goes to both runnables, so the task returned below is the one
    // they receive.
    ServiceDispatchRunnable runnable = new ServiceDispatchRunnable(service, task, task, tokenRequest);
    service.getHandler().post(runnable);

    return task.task;
  }
}
