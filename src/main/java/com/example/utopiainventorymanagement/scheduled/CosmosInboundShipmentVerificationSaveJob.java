/*
 * Drains the UserDataService verification queue to the COSMOS API from a started, unbound service.
 * Each start cancels any pending run and posts at once, and saveRun then reschedules itself on the
 * main looper every minute until the service is destroyed. Each post sends a snapshot of the queue
 * and removes those objects only on a successful status, so verifications queued while the call
 * runs stay behind.
 */
package com.example.utopiainventorymanagement.scheduled;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.example.utopiainventorymanagement.http.CosmosInboundShipmentClient;
import com.example.utopiainventorymanagement.http.CosmosInboundShipmentRestService;
import com.example.utopiainventorymanagement.model.CosmosInboundShipmentBoxLabelVerification;
import com.example.utopiainventorymanagement.service.UserDataService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts the verifications queued in UserDataService to the COSMOS API on each start, and again
 * every INTERVAL_MILLIS while it runs. Those posted leave the queue once the API accepts them; on
 * failure they stay for the next run.
 */
public class CosmosInboundShipmentVerificationSaveJob extends Service {

  /**
   * 60,000 ms, one minute between posts.
   */
  private static final long INTERVAL_MILLIS = 60_000;

  private final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Runs on the main looper, as the Retrofit callbacks do, so the queue is read and trimmed on one
   * thread.
   */
  private final Runnable saveRun = new Runnable() {
    @Override
    public void run() {
      saveVerifications();
      handler.postDelayed(this, INTERVAL_MILLIS);
    }
  };

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Drops any pending run first, so repeated start commands don't leave several loops posting
    // side by side.
    handler.removeCallbacks(saveRun);
    saveRun.run();
    // START_STICKY asks the system to recreate the service after killing it, which starts the loop
    // again.
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    handler.removeCallbacks(saveRun);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  private void saveVerifications() {
    List<CosmosInboundShipmentBoxLabelVerification> queued =
        UserDataService.getInstance().getUnPostedVerifications();
    // A queue that was never set counts as empty: nothing is sent and no request is made.
    if (queued == null || queued.isEmpty()) {
      return;
    }
    // A copy, so the request body and the later removal cover exactly what was queued at this
    // moment.
    List<CosmosInboundShipmentBoxLabelVerification> posted = new ArrayList<>(queued);

    CosmosInboundShipmentClient.initializeBaseUrl(this);
    CosmosInboundShipmentClient.getInstance().create(CosmosInboundShipmentRestService.class)
        .saveVerifications(posted)
        .enqueue(new Callback<Void>() {
          @Override
          public void onResponse(Call<Void> call, Response<Void> response) {
            // A non-2xx status or a network failure leaves the queue as it is, so the next run
            // sends it again.
            if (response.isSuccessful()) {
              UserDataService.getInstance().getUnPostedVerifications().removeAll(posted);
            }
          }

          @Override
          public void onFailure(Call<Void> call, Throwable t) {
            t.printStackTrace();
          }
        });
  }
}
