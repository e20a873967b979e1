/*
 * Drives HomeActivity through Robolectric, with a username and comma-separated rights passed as
 * intent extras. It checks which sections and buttons show, that the user's warehouse is fetched
 * from a MockWebServer and stored or a toast shown, that each button starts its screen, and that
 * every screen's header shows the session user and warehouse. Each test starts from a cleared
 * session and a server on a fixed port.
 */
package com.example.utopiainventorymanagement.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.utopiainventorymanagement.Await;
import com.example.utopiainventorymanagement.R;
import com.example.utopiainventorymanagement.service.UserDataService;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

  private final MockWebServer server = new MockWebServer();

  @Before
  public void setUp() throws Exception {
    Await.resetSession();
    // A fixed port, because the HTTP clients take their base URL from string settings and not from
    // this server.
    server.start(8080);
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  /**
   * Takes the activity through its lifecycle to the resumed state, with the given extras.
   */
  private HomeActivity startHome(String username, String rights) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
        .putExtra("username", username).putExtra("rights", rights);
    return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
  }

  private static int visibility(Activity activity, int id) {
    return activity.findViewById(id).getVisibility();
  }

  @Test
  public void showsOnlyTheSectionsAndButtonsOfTheRights() {
    // A preset warehouse code; the warehouse test clears the code before each start that it
    // expects to query the API.
    UserDataService.getInstance().setWarehouseCode("WH-1");
    // Create-pallet without verify-pallet shows the pallet section with only its create button,
    // and having no inventory right hides the whole inventory section.
    HomeActivity home = startHome("alice", "ROLE_WMS_CREATE_PALLET_YES,ROLE_WMS_VERIFY_FBA_LABEL_YES");
    assertEquals(View.VISIBLE, visibility(home, R.id.sectionPallet));
    assertEquals(View.VISIBLE, visibility(home, R.id.btnCollectionCreate));
    assertEquals(View.GONE, visibility(home, R.id.btnCollectionLookup));
    assertEquals(View.GONE, visibility(home, R.id.sectionInventory));
    assertEquals(View.VISIBLE, visibility(home, R.id.btnVerifyBoxLabel));

    // A session that holds a user and rights keeps them over the extras.
    UserDataService.getInstance().setUsername("bob");
    // Only move-inventory holds now, so the verify-FBA-label right in the extra no longer brings
    // back the FBU section, and location lookup stays hidden.
    UserDataService.getInstance().setRights(Arrays.asList("ROLE_WMS_MOVE_INVENTORY_YES"));
    home = startHome("alice", "ROLE_WMS_VERIFY_FBA_LABEL_YES");
    assertEquals("bob", UserDataService.getInstance().getUsername());
    assertEquals(View.VISIBLE, visibility(home, R.id.btnInventoryMovement));
    assertEquals(View.GONE, visibility(home, R.id.btnLocationLookup));
    assertEquals(View.GONE, visibility(home, R.id.sectionFbu));
  }

  @Test
  public void storesTheUserWarehouseOrToastsWhenThereIsNone() throws Exception {
    // The mock answers the lookup with a warehouse code, and Await.until keeps idling until the
    // callback stores it in the session.
    server.enqueue(new MockResponse().setBody("{\"warehouseCode\":\"WH-7\"}"));
    startHome("alice", "");
    Await.until(() -> "WH-7".equals(UserDataService.getInstance().getWarehouseCode()));
    // The username extra ends up in the request path.
    assertEquals("/users/alice/warehouse", server.takeRequest().getPath());

    UserDataService.getInstance().setWarehouseCode(null);
    // A 404 leaves no warehouse, and the screen tells the user with a toast.
    server.enqueue(new MockResponse().setResponseCode(404));
    startHome("alice", "");
    Await.until(() -> "User warehouse not found".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void eachButtonOpensItsScreen() {
    UserDataService.getInstance().setWarehouseCode("WH-1");
    // All six rights, so every button is shown and clickable.
    HomeActivity home = startHome("alice", "ROLE_WMS_CREATE_PALLET_YES,ROLE_WMS_VERIFY_PALLET_YES,"
        + "ROLE_WMS_PLACE_INVENTORY_YES,ROLE_WMS_MOVE_INVENTORY_YES,ROLE_WMS_LOCATION_LOOKUP_YES,"
        + "ROLE_WMS_VERIFY_FBA_LABEL_YES");
    int[] buttons = {R.id.btnCollectionCreate, R.id.btnCollectionLookup,
        R.id.btnInventoryPlacement, R.id.btnInventoryMovement, R.id.btnLocationLookup,
        R.id.btnVerifyBoxLabel};
    List<Class<?>> screens = Arrays.asList(CollectionCreateActivity.class,
        CollectionLookupActivity.class, InventoryPlacementActivity.class,
        InventoryMovementActivity.class, LocationLookupActivity.class,
        VerifyBoxLabelActivity.class);
    // getNextStartedActivity pops one started intent per call, so each click is checked against
    // its own screen, index for index with buttons.
    for (int i = 0; i < buttons.length; i++) {
      home.findViewById(buttons[i]).performClick();
      assertEquals(screens.get(i).getName(),
          shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
  }

  @Test
  public void everyScreenShowsTheHeader() {
    // Set before building each screen, since the header reads the session only once, when its view
    // is created.
    UserDataService.getInstance().setUsername("alice");
    UserDataService.getInstance().setWarehouseCode("WH-1");
    // Also covers HomeActivity and InventoryOutActivity, whose headers are checked the same way.
    List<Class<? extends Activity>> screens = Arrays.asList(HomeActivity.class,
        InventoryOutActivity.class, CollectionCreateActivity.class,
        CollectionLookupActivity.class, InventoryPlacementActivity.class,
        InventoryMovementActivity.class, LocationLookupActivity.class);
    for (Class<? extends Activity> screen : screens) {
      Activity activity = Robolectric.buildActivity(screen).setup().get();
      View header = activity.findViewById(R.id.homeHeaderFragment);
      assertEquals("alice",
          ((TextView) header.findViewById(R.id.headerUsername)).getText().toString());
      assertEquals("WH-1",
          ((TextView) header.findViewById(R.id.headerWarehouse)).getText().toString());
    }
  }
}
