package com.example.utopiainventorymanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.utopiainventorymanagement.R;
import com.example.utopiainventorymanagement.adapters.CosmosInboundShipmentBoxLabelVerificationAdapter;
import com.example.utopiainventorymanagement.fragment.HeaderFragment;
import com.example.utopiainventorymanagement.http.CosmosInboundShipmentClient;
import com.example.utopiainventorymanagement.http.CosmosInboundShipmentItemClient;
import com.example.utopiainventorymanagement.http.CosmosInboundShipmentItemRestService;
import com.example.utopiainventorymanagement.http.CosmosInboundShipmentRestService;
import com.example.utopiainventorymanagement.http.CosmosProductClient;
import com.example.utopiainventorymanagement.http.CosmosProductRestService;
import com.example.utopiainventorymanagement.model.CosmosInboundShipment;
import com.example.utopiainventorymanagement.model.CosmosInboundShipmentBoxLabelVerification;
import com.example.utopiainventorymanagement.model.CosmosInboundShipmentItem;
import com.example.utopiainventorymanagement.model.CosmosProduct;
import com.example.utopiainventorymanagement.scheduled.CosmosInboundShipmentVerificationSaveJob;
import com.example.utopiainventorymanagement.service.UserDataService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This activity allows users scan carton labels and match them with the product labelled on the
 * carton.
 */
public class VerifyBoxLabelActivity extends AppCompatActivity {

  /**
   * This is where verifications will be added as they are performed.
   */
  private List<CosmosInboundShipmentBoxLabelVerification> verifications = new ArrayList<>();
  /**
   * In order to show new verifications as they are performed, this adapter is notified, after
   * adding a item, so that the ListView will refresh with the newly added item in the list
   * appearing on it.
   */
  private CosmosInboundShipmentBoxLabelVerificationAdapter verificationAdapter;

  /**
   * This ListView shows the verifications actions as they are performed.
   */
  private ListView verificationList;
  /**
   * This is the field that scanner scans the FBA label into (the label which has tracking ID on
   * it).
   */
  private EditText fbaLabelInput;
  /**
   * This field takes in the box shipping mark (usually the model number) that the operator(s) read
   * from the box; to compare with the information that the system says should be on the box based
   * on the label scanned into the field for FBA label.
   */
  private EditText shippingMarkInput;

  /**
   * This is the progress bar that spins whenever the system is performing some network operation(s),
   * and it ceases to spin when processing completes, and a result is ready to be presented to the
   * operator.
   */
  private ProgressBar progressBar;

  /**
   * Shipment ID relating to the current verification operation.
   */
  private String currentShipmentId;

  /**
   * Carton ID for the current verification operation.
   */
  private String currentCartonId;
  /**
   * Model number relating to the current verification operation.
   */
  private String currentModelNumber;

  /**
   * This variable is set once the product for the scanned carton has been found, so that the model
   * number scanned into the shipping mark field can be compared against it.
   */
  private CosmosProduct currentProduct;

  /**
   * This is the button that clicking allows the system to go back to its original state, before any
   * on-going validation.
   */
  private Button resetBtn;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_verify_box_label);
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.homeHeaderFragment, new HeaderFragment())
        .commit();

    fbaLabelInput = findViewById(R.id.fbaLabelInput);
    shippingMarkInput = findViewById(R.id.shippingMarkInput);
    progressBar = findViewById(R.id.resultProgress);
    resetBtn = findViewById(R.id.resetBtn);
    verificationList = findViewById(R.id.verificationList);

    //Sets up the adapter and ties the ListView to the adapter, so that it renders as it updates
    verificationAdapter =
        new CosmosInboundShipmentBoxLabelVerificationAdapter(this, verifications);
    verificationList.setAdapter(verificationAdapter);

    fbaLabelInput.requestFocus();
    /*
     Logic to handle when text is inserted into FBA label field, whether by scanner or typed into
     the field:
      - ensures text version of new input is not null in value and returned string not empty
      - keeps record of current carton ID by setting it to the text inputted
      - calls helper function to look for the corresponding shipment ID of the carton
    */
    fbaLabelInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // IME_NULL covers an Enter key event, as sent by a hardware keyboard or scanner, alongside
        // the soft keyboard's Done action.
        if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) && (
            textView.getText().toString() != null && !textView.getText().toString().isEmpty())) {
          currentCartonId = textView.getText().toString();
          getShipmentInfo(currentCartonId);
        }
        // Always consumes the action, so the editor never moves focus or hides the keyboard on its
        // own, even for empty input.
        return true;
      }
    });

    shippingMarkInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // A mark equal, ignoring case, to the last one checked is ignored, so a repeated Enter
        // does not record a second verification. After resetForm currentModelNumber is null, and
        // any non-empty mark is checked.
        if (textView.getText().toString() != null && !textView.getText().toString().isEmpty()
            && !textView.getText().toString()
            .equalsIgnoreCase(currentModelNumber)) {
          currentModelNumber = textView.getText().toString();
          verifyProduct(currentModelNumber);
          return true;
        }
        // Returning false lets the framework apply its default handling for empty or repeated
        // input.
        return false;
      }
    });

    resetBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        resetForm();
      }
    });

    // Runs on every creation of this activity. Verifications queued in UserDataService are left
    // for this job to post.
    startService(
        new Intent(this, CosmosInboundShipmentVerificationSaveJob.class));
  }

  /**
   * This function helps find the shipment ID for the carton with the specified ID (cartonId).
   *
   * @param cartonId for the carton for which a shipment ID is being searched
   */
  private void getShipmentInfo(String cartonId) {
    // A new carton drops the product of the previous one, so no mark is checked against it.
    currentProduct = null;

    // At least 14 characters are needed: 12 for the shipment ID, one separator and at least one
    // index digit. For a 15-character ID, indices 0–11 are the shipment ID, index 12 is skipped
    // and indices 13–14 are parsed as the label index.
    if (cartonId.length() > 13) {
      progressBar.setVisibility(View.VISIBLE);
      //The first 12 characters are the shipment ID, the part after the separator is the label index
      currentShipmentId = cartonId.substring(0, 12);
      long currentItemIndex;
      try {
        currentItemIndex = Long.parseLong(cartonId.substring(13));
      } catch (NumberFormatException e) {
        progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(this, "Invalid carton ID", Toast.LENGTH_LONG).show();
        return;
      }

      CosmosInboundShipmentItemClient.initializeBaseUrl(this);
      CosmosInboundShipmentItemClient.getInstance().create(CosmosInboundShipmentItemRestService.class)
          .findByShipmentId(currentShipmentId)
          .enqueue(new Callback<List<CosmosInboundShipmentItem>>() {
            @Override
            public void onResponse(Call<List<CosmosInboundShipmentItem>> itemCall,
                                   Response<List<CosmosInboundShipmentItem>> itemResponse) {
              if (itemResponse.body() != null) {
                // Keyed by label index. For duplicate indices the first item wins, and the TreeMap
                // keeps keys sorted for floorEntry.
                TreeMap<Long, CosmosInboundShipmentItem> cosmosItemPerIndexTreeMap =
                    itemResponse.body().stream()
                        .collect(Collectors.toMap(CosmosInboundShipmentItem::getLabelIndex, cii -> cii,
                            (cii, cii2) -> cii, TreeMap::new));

                System.out.println(cosmosItemPerIndexTreeMap);
                System.out.println(currentItemIndex);

                System.out.println(cosmosItemPerIndexTreeMap.floorEntry(currentItemIndex));

                // The matching item has the greatest label index not above the scanned one. With
                // items at indices 1 and 11, a scanned index of 7 selects the item at 1.
                if (cosmosItemPerIndexTreeMap.floorEntry(currentItemIndex) == null) {
                  progressBar.setVisibility(View.INVISIBLE);
                  Toast.makeText(VerifyBoxLabelActivity.this,
                      "Could not find the carton in the shipment", Toast.LENGTH_LONG).show();
                  return;
                }
                CosmosInboundShipmentItem currentCosmosShipmentItem =
                    Objects.requireNonNull(cosmosItemPerIndexTreeMap.floorEntry(currentItemIndex)).getValue();

                CosmosInboundShipmentClient.initializeBaseUrl(VerifyBoxLabelActivity.this);
                // The shipment is fetched only after the item is resolved, because the SKU comes
                // from the item and the marketplace from the shipment.
                CosmosInboundShipmentClient.getInstance()
                    .create(CosmosInboundShipmentRestService.class).find(currentShipmentId)
                    .enqueue(new Callback<CosmosInboundShipment>() {
                      @Override
                      public void onResponse(Call<CosmosInboundShipment> shipmentCall,
                                             Response<CosmosInboundShipment> shipmentResponse) {
                        if (shipmentResponse.body() != null) {
                          String marketplace = shipmentResponse.body().getMarketplace();
                          getProductInfo(marketplace, currentCosmosShipmentItem.getSku());
                          // Focus moves to the shipping mark field while the product request is
                          // still pending, so currentProduct may be null if a mark is entered
                          // quickly.
                          shippingMarkInput.requestFocus();
                        } else {
                          Toast.makeText(VerifyBoxLabelActivity.this,
                              "Could not find the shipment", Toast.LENGTH_LONG).show();
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                      }

                      @Override
                      public void onFailure(Call<CosmosInboundShipment> shipmentCall,
                                            Throwable t) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(VerifyBoxLabelActivity.this,
                            "Something went wrong", Toast.LENGTH_LONG).show();
                      }
                    });
              } else {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(VerifyBoxLabelActivity.this,
                    "Could not find the shipment items", Toast.LENGTH_LONG).show();
              }
            }

            @Override
            public void onFailure(Call<List<CosmosInboundShipmentItem>> call, Throwable t) {
              progressBar.setVisibility(View.INVISIBLE);
              t.printStackTrace();
              Toast.makeText(VerifyBoxLabelActivity.this,
                  "Something went wrong", Toast.LENGTH_LONG).show();
            }
          });

    } else {
      Toast.makeText(VerifyBoxLabelActivity.this, "Invalid carton ID length",
          Toast.LENGTH_LONG).show();
    }
  }

  /**
   * This function gets the product information from COSMOS API given the marketplace and SKU.
   *
   * @param marketplace for the product at hand
   * @param sku for the product at hand
   */
  private void getProductInfo(String marketplace, String sku) {
    progressBar.setVisibility(View.VISIBLE);
    CosmosProductClient.initializeBaseUrl(this);
    CosmosProductClient.getInstance().create(CosmosProductRestService.class)
        .find(marketplace, sku)
        .enqueue(new Callback<CosmosProduct>() {
          @Override
          public void onResponse(Call<CosmosProduct> call, Response<CosmosProduct> response) {
            // On a missing body or failure currentProduct is left as it was, which is null after a
            // new carton or a reset.
            if (response.body() != null) {
              currentProduct = response.body();
            } else {
              Toast.makeText(VerifyBoxLabelActivity.this,
                  "No product found for provided marketplace & SKU", Toast.LENGTH_LONG).show();
            }
            progressBar.setVisibility(View.INVISIBLE);
          }

          @Override
          public void onFailure(Call<CosmosProduct> call, Throwable t) {
            Toast.makeText(VerifyBoxLabelActivity.this,
                "Something went wrong", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.INVISIBLE);
          }
        });
  }

  /**
   * This function checks whether or not the scanned model number matches the model number of the
   * product that is supposed to be in the carton.
   */
  private void verifyProduct(String modelNumber) {
    // Without a product loaded by getProductInfo nothing is recorded, and the mark may be entered
    // again. The comparison ignores case.
    if (currentProduct == null) {
      currentModelNumber = null;
      Toast.makeText(this, "No product loaded for this carton", Toast.LENGTH_LONG).show();
      return;
    }
    addVerificationToListAndUpdateAdapter(
        currentProduct.getModelNumber().equalsIgnoreCase(modelNumber));
    //Reset form
    // The reset is posted after the verification is recorded, because
    // addVerificationToListAndUpdateAdapter reads the current IDs and resetForm sets them to null.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        resetForm();
      }
    }, 5);
  }

  /**
   * This function creates a new verification after obtaining the product information from the COSMOS
   * API, and then updates the adapter the renders it in a ListView, so that users can see the
   * actions making way through the system.
   *
   * @param passed is whether or not the validation succeeded or not
   */
  private void addVerificationToListAndUpdateAdapter(boolean passed) {
    // Built from the current shipment, carton and model fields, so it must be created before
    // resetForm clears them.
    CosmosInboundShipmentBoxLabelVerification verification = new CosmosInboundShipmentBoxLabelVerification();
    verification.setShipmentId(currentShipmentId);
    verification.setCartonId(currentCartonId);
    verification.setModelNumber(currentModelNumber);
    verification.setIsPassed(passed);
    verification.setWarehouse(UserDataService.getInstance().getWarehouseCode());
    verification.setScannedBy(UserDataService.getInstance().getUsername());
    verification.setDateTimeScanned(LocalDateTime.now());

    verifications.add(verification);

    //Add to the list to be posted whenever possible
    if (UserDataService.getInstance().getUnPostedVerifications() == null) {
      UserDataService.getInstance().setUnPostedVerifications(new ArrayList<>());
    }
    UserDataService.getInstance().getUnPostedVerifications().add(verification);
    // The adapter wraps the verifications list itself, so notifying it after the add is enough to
    // show the new row.
    verificationAdapter.notifyDataSetChanged();
  }

  /**
   * This function resets the form to before action began. Clears the current verification state and
   * resets all "editable" fields to be empty, ready to be filled with new information.
   */
  private void resetForm() {
    currentProduct = null;
    fbaLabelInput.setText("");
    shippingMarkInput.setText("");
    progressBar.setVisibility(View.INVISIBLE);
    currentShipmentId = null;
    currentCartonId = null;
    currentModelNumber = null;
    fbaLabelInput.requestFocus();
  }
}
