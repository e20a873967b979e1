/*
 * Opens the inventory-placement screen: its layout, with a new HeaderFragment put into the
 * homeHeaderFragment container.
 */
package com.example.utopiainventorymanagement.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.utopiainventorymanagement.R;
import com.example.utopiainventorymanagement.fragment.HeaderFragment;

/**
 * This activity is the screen for placing inventory in the warehouse
 */
public class InventoryPlacementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_placement);
        // Replace, not add, so a recreated screen never carries two header fragments in the same
        // container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.homeHeaderFragment, new HeaderFragment())
                .commit();
    }

}
