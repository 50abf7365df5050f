package com.nightonke.boommenu.BoomButtons;

/**
 * Part of the stand-in for the BoomMenu library (not served); see BoomMenuButton. A Builder
 * describes one menu entry: its image, text, sub text and listener.
 */
public class HamButton {
    public static class Builder {
        public int normalImageRes;
        public String normalText, subNormalText;
        public OnBMClickListener listener;

        public Builder normalImageRes(int res) {
            normalImageRes = res;
            return this;
        }

        public Builder normalText(String text) {
            normalText = text;
            return this;
        }

        public Builder subNormalText(String text) {
            subNormalText = text;
            return this;
        }

        public Builder listener(OnBMClickListener l) {
            listener = l;
            return this;
        }
    }
}
