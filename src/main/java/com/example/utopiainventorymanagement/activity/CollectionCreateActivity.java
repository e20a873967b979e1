/*
 * Opens the pallet-create screen: its layout, topped by a fresh HeaderFragment that shows the
 * session's user and warehouse.
 */
package com.example.utopiainventorymanagement.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.utopiainventorymanagement.R;
import com.example.utopiainventorymanagement.fragment.HeaderFragment;

/**
 * This activity is the screen for creating a collection (pallet)
 */
public class CollectionCreateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_create);
        // Replace rather than add, so on recreation the restored header is swapped out instead of
        // stacked with this one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.homeHeaderFragment, new HeaderFragment())
                .commit();
    }

}
