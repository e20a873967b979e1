/*
 * Turns each box-label verification into a list row by filling the item_verification layout.
 * ArrayAdapter keeps the list and maps positions to items, and getView only binds the row's three
 * texts and the colour of the result.
 */
package com.example.utopiainventorymanagement.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.utopiainventorymanagement.R;
import com.example.utopiainventorymanagement.model.CosmosInboundShipmentBoxLabelVerification;

import java.util.List;

/**
 * Shows each verification as a row: carton ID, model number and whether it passed, in green for a
 * pass and red for a fail.
 */
public class CosmosInboundShipmentBoxLabelVerificationAdapter
    extends ArrayAdapter<CosmosInboundShipmentBoxLabelVerification> {

  public CosmosInboundShipmentBoxLabelVerificationAdapter(Context context,
      List<CosmosInboundShipmentBoxLabelVerification> verifications) {
    super(context, R.layout.item_verification, verifications);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Reuses a row the list hands back for recycling. Otherwise it inflates a new one without
    // attaching it, because the ListView adds the row itself.
    View row = convertView != null ? convertView
        : LayoutInflater.from(getContext()).inflate(R.layout.item_verification, parent, false);
    CosmosInboundShipmentBoxLabelVerification verification = getItem(position);
    // A null pass flag counts as failed, so a verification whose flag was never set shows a red
    // FAILED instead of throwing on unboxing.
    boolean passed = Boolean.TRUE.equals(verification.getIsPassed());

    ((TextView) row.findViewById(R.id.verificationCartonId)).setText(verification.getCartonId());
    ((TextView) row.findViewById(R.id.verificationModelNumber))
        .setText(verification.getModelNumber());
    TextView result = row.findViewById(R.id.verificationResult);
    result.setText(passed ? "PASSED" : "FAILED");
    result.setTextColor(getContext().getColor(
        passed ? R.color.verification_passed : R.color.verification_failed));
    return row;
  }
}
