/*
 * Screen for taking inventory out of the warehouse; it only sets its layout and places the shared
 * header fragment.
 */
package com.example.utopiainventorymanagement.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.utopiainventorymanagement.R;
import com.example.utopiainventorymanagement.fragment.HeaderFragment;

/**
 * This activity allows taking inventory out of the warehouse
 */
public class InventoryOutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_out);
        // The header fragment goes into the container with the same id that the home screen uses
        // for its header.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.homeHeaderFragment, new HeaderFragment())
                .commit();
    }

}
