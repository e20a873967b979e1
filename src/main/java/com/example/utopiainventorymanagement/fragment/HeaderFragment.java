/*
 * Builds the header view from the UserDataService singleton's username and warehouse code, read
 * once when the view is created.
 */
package com.example.utopiainventorymanagement.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.utopiainventorymanagement.R;
import com.example.utopiainventorymanagement.service.UserDataService;

/**
 * The header shown on top of every screen: the signed-in user and their warehouse.
 */
public class HeaderFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The texts are never refreshed afterwards, so a warehouse code stored later appears only in
    // headers created after that. A null value shows as empty text.
    View view = inflater.inflate(R.layout.fragment_header, container, false);
    ((TextView) view.findViewById(R.id.headerUsername))
        .setText(UserDataService.getInstance().getUsername());
    ((TextView) view.findViewById(R.id.headerWarehouse))
        .setText(UserDataService.getInstance().getWarehouseCode());
    return view;
  }
}
