/*
 * Checks CosmosInboundShipmentVerificationSaveJob against a MockWebServer. Two queued
 * verifications are posted in one body and dropped after a 200, or kept as they were after a 500.
 */
package com.example.utopiainventorymanagement.scheduled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.utopiainventorymanagement.Await;
import com.example.utopiainventorymanagement.model.CosmosInboundShipmentBoxLabelVerification;
import com.example.utopiainventorymanagement.service.UserDataService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CosmosInboundShipmentVerificationSaveJobTest {

  private final MockWebServer server = new MockWebServer();
  /**
   * The expected queue. The session gets a copy, so this list stays unchanged for comparison.
   */
  private final List<CosmosInboundShipmentBoxLabelVerification> queued = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    Await.resetSession();
    for (String cartonId : new String[] {"FBA17XYZ1234U1", "FBA17XYZ1234U2"}) {
      CosmosInboundShipmentBoxLabelVerification verification =
          new CosmosInboundShipmentBoxLabelVerification();
      verification.setCartonId(cartonId);
      // A fixed scan time, so the body's date-time text can be matched exactly.
      verification.setDateTimeScanned(LocalDateTime.of(2026, 12, 1, 9, 30));
      queued.add(verification);
    }
    UserDataService.getInstance().setUnPostedVerifications(new ArrayList<>(queued));
    server.start(8080);
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  /**
   * Creating the service and sending one start command triggers an immediate post. If none arrives
   * within 5 s, the request is null and the test fails.
   */
  private RecordedRequest runJob() throws Exception {
    Robolectric.buildService(CosmosInboundShipmentVerificationSaveJob.class).create()
        .startCommand(0, 0);
    return server.takeRequest(5, TimeUnit.SECONDS);
  }

  @Test
  public void postsTheQueuedVerificationsAndDropsThem() throws Exception {
    server.enqueue(new MockResponse());
    String body = runJob().getBody().readUtf8();
    assertTrue(body, body.contains("FBA17XYZ1234U1") && body.contains("FBA17XYZ1234U2"));
    // LocalDateTime's toString drops zero seconds, so the text ends at the minutes.
    assertTrue(body, body.contains("\"dateTimeScanned\":\"2026-12-01T09:30\""));
    // Removal happens in the main-looper callback, hence the wait.
    Await.until(() -> UserDataService.getInstance().getUnPostedVerifications().isEmpty());
  }

  @Test
  public void keepsThemQueuedWhenThePostFails() throws Exception {
    server.enqueue(new MockResponse().setResponseCode(500));
    runJob();
    Await.until(Await::cosmosCallsDone);
    // The same objects in the same order: the 500 left the queue untouched.
    assertEquals(queued, UserDataService.getInstance().getUnPostedVerifications());
  }
}
