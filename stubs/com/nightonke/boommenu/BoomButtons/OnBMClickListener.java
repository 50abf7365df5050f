package com.nightonke.boommenu.BoomButtons;

/**
 * Part of the stand-in for the BoomMenu library (not served); see BoomMenuButton.
 */
public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
