/*
 * Drives VerifyBoxLabelActivity against a MockWebServer that answers shipment items, the shipment
 * and products by path. Scanning a carton ID makes three calls: items, shipment, then product.
 * Entering the shipping mark compares it with the product's model number, lists the result, queues
 * a verification in the session and resets the form. The last checks run the save job to see that
 * verification posted.
 */
package com.example.utopiainventorymanagement.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.utopiainventorymanagement.Await;
import com.example.utopiainventorymanagement.R;
import com.example.utopiainventorymanagement.model.CosmosInboundShipmentBoxLabelVerification;
import com.example.utopiainventorymanagement.scheduled.CosmosInboundShipmentVerificationSaveJob;
import com.example.utopiainventorymanagement.service.UserDataService;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifyBoxLabelActivityTest {

  private final MockWebServer server = new MockWebServer();
  private VerifyBoxLabelActivity activity;
  private EditText fbaLabelInput;
  private EditText shippingMarkInput;

  @Before
  public void setUp() throws Exception {
    Await.resetSession();
    UserDataService.getInstance().setUsername("alice");
    UserDataService.getInstance().setWarehouseCode("WH-1");
    // A dispatcher instead of queued responses, so each answer depends on the path and not on the
    // order of calls.
    server.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        // The items come unsorted, with labels at 1, 11 and 5, so a carton must be matched by
        // index range and not by list position.
        if (path.equals("/inbound-shipment-items?shipmentId=FBA17XYZ1234")) {
          return new MockResponse().setBody("[{\"labelIndex\":1,\"sku\":\"SKU-A\"},"
              + "{\"labelIndex\":11,\"sku\":\"SKU-B\"},{\"labelIndex\":5,\"sku\":\"SKU-C\"}]");
        } else if (path.equals("/inbound-shipments/FBA17XYZ1234")) {
          return new MockResponse().setBody("{\"marketplace\":\"US\"}");
        } else if (path.startsWith("/products/US/")) {
          return new MockResponse().setBody("{\"modelNumber\":\"MX-100\"}");
        }
        // Anything else, the verification post included, gets an empty 200 answer.
        return new MockResponse();
      }
    });
    server.start(8080);
    // Built after the session is filled, so the header and every verification carry this user and
    // warehouse.
    activity = Robolectric.buildActivity(VerifyBoxLabelActivity.class).setup().get();
    fbaLabelInput = activity.findViewById(R.id.fbaLabelInput);
    shippingMarkInput = activity.findViewById(R.id.shippingMarkInput);
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  private void enter(EditText input, String text) {
    input.setText(text);
    // Pressing done on the soft keyboard is what makes the activity act on the entered text.
    input.onEditorAction(EditorInfo.IME_ACTION_DONE);
  }

  /** Scans the carton and waits until its product is asked for and answered. */
  private String scan(String cartonId) throws Exception {
    // Three more requests are expected: items, shipment and product.
    int requests = server.getRequestCount() + 3;
    enter(fbaLabelInput, cartonId);
    // Waits for both the count and no running COSMOS call, so the product reply has reached the
    // activity.
    Await.until(() -> server.getRequestCount() == requests && Await.cosmosCallsDone());
    // Discards the items and shipment requests, so the third taken is the product request.
    server.takeRequest();
    server.takeRequest();
    return server.takeRequest().getPath();
  }

  @Test
  public void scannedCartonFindsTheProductOfItsItemAndMarketplace() throws Exception {
    // Label index 7 lies between the items at 5 and 11: the item at 5 holds the carton.
    assertEquals("/products/US/SKU-C", scan("FBA17XYZ1234U7"));
  }

  @Test
  public void badCartonsAreToldAndNoMarkIsCheckedWithoutTheirProduct() throws Exception {
    // Rejected for its length, before any request is made.
    enter(fbaLabelInput, "FBA17XYZ123U");
    assertEquals("Invalid carton ID length", ShadowToast.getTextOfLatestToast());
    // The right length but a non-numeric index gives a different toast.
    enter(fbaLabelInput, "FBA17XYZ1234UAB");
    assertEquals("Invalid carton ID", ShadowToast.getTextOfLatestToast());
    assertEquals(0, server.getRequestCount());

    // Index 0 lies below every item, and the product of the carton before it is dropped.
    scan("FBA17XYZ1234U7");
    enter(fbaLabelInput, "FBA17XYZ1234U0");
    // Only one more request follows the first scan's three before the toast.
    Await.until(() -> server.getRequestCount() == 4 && Await.cosmosCallsDone());
    assertEquals("Could not find the carton in the shipment", ShadowToast.getTextOfLatestToast());
    enter(shippingMarkInput, "MX-100");
    assertEquals("No product loaded for this carton", ShadowToast.getTextOfLatestToast());
    // With no product loaded nothing is queued, and the session list stays null.
    assertNull(UserDataService.getInstance().getUnPostedVerifications());
  }

  @Test
  public void shippingMarkIsCheckedListedQueuedAndTheFormResets() throws Exception {
    scan("FBA17XYZ1234U7");
    // Lower case still passes: the first queued verification is marked passed although the model
    // number answered is upper case.
    enter(shippingMarkInput, "mx-100");
    // The form is cleared on the main looper after the check, so the test idles briefly before
    // reading the fields.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    assertEquals("", fbaLabelInput.getText().toString());
    assertEquals("", shippingMarkInput.getText().toString());

    // Index 12 lies above 11, so this carton falls to the SKU-B item, whose product answers the
    // same model number.
    scan("FBA17XYZ1234U12");
    // A different mark, so this check fails.
    enter(shippingMarkInput, "MX-200");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

    ListView list = activity.findViewById(R.id.verificationList);
    // Both checks are listed, in scan order.
    assertEquals(2, list.getAdapter().getCount());
    TextView passedRow = list.getAdapter().getView(0, null, list).findViewById(R.id.verificationResult);
    TextView failedRow = list.getAdapter().getView(1, null, list).findViewById(R.id.verificationResult);
    assertEquals("PASSED", passedRow.getText().toString());
    assertEquals("FAILED", failedRow.getText().toString());
    assertTrue(passedRow.getCurrentTextColor() != failedRow.getCurrentTextColor());

    List<CosmosInboundShipmentBoxLabelVerification> queued =
        UserDataService.getInstance().getUnPostedVerifications();
    // Both checks are queued in the session, in the same order and with their results.
    assertEquals(2, queued.size());
    assertTrue(queued.get(0).getIsPassed());
    assertFalse(queued.get(1).getIsPassed());

    // The queued verification reaches the COSMOS API with all it carries.
    Robolectric.buildService(CosmosInboundShipmentVerificationSaveJob.class).create()
        .startCommand(0, 0);
    // All six scan requests were already taken, so the next recorded request is the job's post.
    String posted = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
    // The model number posted is the mark as typed, while warehouse and scannedBy come from the
    // session.
    for (String field : new String[] {"\"shipmentId\":\"FBA17XYZ1234\"",
        "\"cartonId\":\"FBA17XYZ1234U7\"", "\"modelNumber\":\"mx-100\"", "\"isPassed\":true",
        "\"warehouse\":\"WH-1\"", "\"scannedBy\":\"alice\""}) {
      assertTrue(posted, posted.contains(field));
    }
  }

  @Test
  public void resetClearsTheForm() {
    fbaLabelInput.setText("FBA17XYZ1234U7");
    shippingMarkInput.setText("MX-100");
    // Reset empties both fields even when no scan was made.
    activity.findViewById(R.id.resetBtn).performClick();
    assertEquals("", fbaLabelInput.getText().toString());
    assertEquals("", shippingMarkInput.getText().toString());
  }
}
