/*
 * Home screen shown after login that routes the user to the other warehouse screens. On creation
 * it fills the UserDataService session with username and rights from the launching intent, but
 * only where the session lacks them. If no warehouse code is held yet, it starts an asynchronous
 * lookup of one. It then hides every button and section the session's rights do not allow, and
 * wires each remaining button to start its own activity.
 */
package com.example.utopiainventorymanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.utopiainventorymanagement.R;
import com.example.utopiainventorymanagement.fragment.HeaderFragment;
import com.example.utopiainventorymanagement.http.WmsAppConfigClient;
import com.example.utopiainventorymanagement.http.WmsAppConfigRestService;
import com.example.utopiainventorymanagement.model.WmsAppUserWarehouse;
import com.example.utopiainventorymanagement.service.UserDataService;
import com.example.utopiainventorymanagement.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This activity displays on successful login, and it consists of buttons for
 * users to proceed to different actions (carton, lookup, inventory management etc.).
 */
public class HomeActivity extends AppCompatActivity {

  private Button btnCollectionLookup;
  private Button btnInventoryPlacement;

  private Button btnLocationLookup;

  private Button btnCollectionCreate;

  private Button btnInventoryMovement;

  private Button btnVerifyBoxLabel;

  /**
   * Each section groups buttons and is hidden as a whole when the user holds none of the rights
   * behind its buttons.
   */
  private LinearLayout sectionPallet;
  private LinearLayout sectionInventory;
  private LinearLayout sectionFbu;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.homeHeaderFragment, new HeaderFragment())
        .commit();

    Intent intent = getIntent();
    // The intent's username is used only when the session has none, so a username already stored
    // is never replaced by a later intent.
    if (UserDataService.getInstance().getUsername() == null) {
      String username = intent.getStringExtra("username");
      UserDataService.getInstance().setUsername(username);
    }
    // The "rights" extra is one comma-separated string; "ROLE_A,ROLE_B" becomes two entries, and a
    // missing extra leaves an empty list.
    List<String> rights = new ArrayList<>();
    if (intent.getStringExtra("rights") != null) {
      rights = Arrays.asList(intent.getStringExtra("rights").split(","));
    }

    // Rights from the intent are stored only when the session holds none or an empty list, so
    // rights already in the session take precedence.
    if (UserDataService.getInstance().getRights() == null
        || UserDataService.getInstance().getRights().isEmpty()) {
      UserDataService.getInstance().setRights(rights);
    }

    // The lookup runs after the username is stored, since the request is keyed by that username.
    // It is asynchronous, so the warehouse code may still be empty when the screen is first used.
    if (StringUtils.isNullOrEmpty(UserDataService.getInstance().getWarehouseCode())) {
      findAndSetUserWarehouse();
    }

    btnCollectionLookup = findViewById(R.id.btnCollectionLookup);
    btnInventoryPlacement = findViewById(R.id.btnInventoryPlacement);
    btnLocationLookup = findViewById(R.id.btnLocationLookup);
    btnCollectionCreate = findViewById(R.id.btnCollectionCreate);
    btnInventoryMovement = findViewById(R.id.btnInventoryMovement);
    btnVerifyBoxLabel = findViewById(R.id.btnVerifyBoxLabel);

    sectionPallet = findViewById(R.id.sectionPallet);
    sectionInventory = findViewById(R.id.sectionInventory);
    sectionFbu = findViewById(R.id.sectionFbu);

    // This must follow the findViewById calls above, because the method changes the visibility of
    // those views.
    showButtonsByRights(UserDataService.getInstance().getRights());

    btnCollectionLookup.setOnClickListener(v -> {
      gotoCollectionLookupActivity();
    });

    btnInventoryPlacement.setOnClickListener(v -> {
      gotoInventoryPlacementActivity();
    });

    btnLocationLookup.setOnClickListener(v -> {
      gotoLocationLookupActivity();
    });

    btnCollectionCreate.setOnClickListener(v -> {
      gotoCollectionCreateActivity();
    });

    btnInventoryMovement.setOnClickListener(v -> {
      gotoInventoryMovementActivity();
    });

    btnVerifyBoxLabel.setOnClickListener(v -> gotoVerifyBoxLabelActivity());
  }

  /**
   * Fetches the warehouse the user was assigned to and stores it for the session.
   */
  private void findAndSetUserWarehouse() {
    WmsAppConfigClient.initializeBaseUrl(this);
    // The base URL is initialized before getInstance so that the client is built against the
    // configured address.
    WmsAppConfigClient.getInstance().create(WmsAppConfigRestService.class)
        .findUserWarehouse(UserDataService.getInstance().getUsername())
        .enqueue(new Callback<WmsAppUserWarehouse>() {
          @Override
          public void onResponse(Call<WmsAppUserWarehouse> call,
              Response<WmsAppUserWarehouse> response) {
            // A response without a body or without a warehouse code is reported to the user, and
            // the session's warehouse code is left unchanged.
            if (response.body() != null && response.body().getWarehouseCode() != null) {
              UserDataService.getInstance().setWarehouseCode(response.body().getWarehouseCode());
            } else {
              Toast.makeText(HomeActivity.this, "User warehouse not found",
                  Toast.LENGTH_LONG).show();
            }
          }

          @Override
          public void onFailure(Call<WmsAppUserWarehouse> call, Throwable t) {
            Toast.makeText(HomeActivity.this, "Could not get user warehouse",
                Toast.LENGTH_LONG).show();
          }
        });
  }

  /**
   * This function ensures that the user sees just those sections/buttons to which their authority
   * allows them to see.
   *
   * @param rights is the roles (authorities) the user was assigned
   */
  private void showButtonsByRights(List<String> rights) {

    // This method only hides views and never shows them, so anything allowed keeps its visibility
    // from the layout. For example, rights holding only ROLE_WMS_PLACE_INVENTORY_YES hide the
    // pallet and FBU sections. The inventory section then shows only the placement button.
    if (!(rights.contains("ROLE_WMS_CREATE_PALLET_YES") ||
        rights.contains("ROLE_WMS_VERIFY_PALLET_YES"))) {
      sectionPallet.setVisibility(View.GONE);
    }

    if (!(rights.contains("ROLE_WMS_PLACE_INVENTORY_YES") ||
        rights.contains("ROLE_WMS_MOVE_INVENTORY_YES") ||
        rights.contains("ROLE_WMS_LOCATION_LOOKUP_YES"))) {
      sectionInventory.setVisibility(View.GONE);
    }

    if (!(rights.contains("ROLE_WMS_VERIFY_FBA_LABEL_YES"))) {
      sectionFbu.setVisibility(View.GONE);
    }

    // Beyond the section checks, each button is hidden on its own when its single right is
    // missing.
    if (!rights.contains("ROLE_WMS_CREATE_PALLET_YES")) {
      btnCollectionCreate.setVisibility(View.GONE);
    }

    if (!rights.contains("ROLE_WMS_VERIFY_PALLET_YES")) {
      btnCollectionLookup.setVisibility(View.GONE);
    }

    if (!rights.contains("ROLE_WMS_PLACE_INVENTORY_YES")) {
      btnInventoryPlacement.setVisibility(View.GONE);
    }

    if (!rights.contains("ROLE_WMS_MOVE_INVENTORY_YES")) {
      btnInventoryMovement.setVisibility(View.GONE);
    }

    if (!rights.contains("ROLE_WMS_LOCATION_LOOKUP_YES")) {
      btnLocationLookup.setVisibility(View.GONE);
    }

    if (!rights.contains("ROLE_WMS_VERIFY_FBA_LABEL_YES")) {
      btnVerifyBoxLabel.setVisibility(View.GONE);
    }
  }

  /**
   * Each goto method starts its target screen with no extras and leaves this activity on the back
   * stack, so pressing back returns here.
   */
  private void gotoCollectionLookupActivity() {
    Intent toCollectionLookupIntent = new Intent(this, CollectionLookupActivity.class);
    startActivity(toCollectionLookupIntent);
  }

  private void gotoInventoryPlacementActivity() {
    Intent toInventoryPlacementIntent = new Intent(this, InventoryPlacementActivity.class);
    startActivity(toInventoryPlacementIntent);
  }

  private void gotoLocationLookupActivity() {
    Intent toLocationLookupIntent = new Intent(this, LocationLookupActivity.class);
    startActivity(toLocationLookupIntent);
  }

  private void gotoCollectionCreateActivity() {
    Intent toCollectionCreateIntent = new Intent(this, CollectionCreateActivity.class);
    startActivity(toCollectionCreateIntent);
  }

  private void gotoInventoryOutActivity() {
    Intent toInventoryOutIntent = new Intent(this, InventoryOutActivity.class);
    startActivity(toInventoryOutIntent);
  }

  private void gotoInventoryMovementActivity() {
    Intent toMovementActivity = new Intent(this, InventoryMovementActivity.class);
    startActivity(toMovementActivity);
  }

  private void gotoVerifyBoxLabelActivity() {
    Intent toVerifyBoxLabelActivity = new Intent(this, VerifyBoxLabelActivity.class);
    startActivity(toVerifyBoxLabelActivity);
  }
}
