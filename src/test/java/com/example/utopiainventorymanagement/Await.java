/*
 * Test helpers for the Robolectric tests. The session reset is needed because the UserDataService
 * singleton outlives each test. The polling wait pairs with cosmosCallsDone to let HTTP replies
 * reach their main-looper callbacks.
 */
package com.example.utopiainventorymanagement;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.utopiainventorymanagement.http.CosmosInboundShipmentClient;
import com.example.utopiainventorymanagement.service.UserDataService;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

/** Test helpers: a fresh session, and waiting for HTTP callbacks posted to the main looper. */
public class Await {

  /**
   * Clears every session field, the queue included, so one test's user, rights or verifications
   * never carry into the next.
   */
  public static void resetSession() {
    UserDataService.getInstance().setUsername(null);
    UserDataService.getInstance().setRights(null);
    UserDataService.getInstance().setWarehouseCode(null);
    UserDataService.getInstance().setUnPostedVerifications(null);
  }

  /** Whether no call to the COSMOS API is running: its callbacks are posted to the main looper. */
  public static boolean cosmosCallsDone() {
    // The cast holds because Retrofit's default call factory is an OkHttpClient. A finished call
    // leaves the dispatcher before its callback runs, which is why until idles once more.
    return ((OkHttpClient) CosmosInboundShipmentClient.getInstance().callFactory()).dispatcher()
        .runningCallsCount() == 0;
  }

  /** Idles the main looper until the condition holds, and once more after it holds. */
  public static void until(BooleanSupplier condition) throws InterruptedException {
    // 100 tries with 50 ms sleeps between them give the roughly 5 s limit in the failure message.
    for (int i = 0; i < 100; i++) {
      boolean holds = condition.getAsBoolean();
      shadowOf(Looper.getMainLooper()).idle();
      if (holds) {
        return;
      }
      Thread.sleep(50);
    }
    fail("condition not met in 5 s");
  }
}
