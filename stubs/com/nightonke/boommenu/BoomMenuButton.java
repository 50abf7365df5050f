package com.nightonke.boommenu;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nightonke.boommenu.BoomButtons.HamButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BoomMenu library's menu button (not served), a small working replacement
 * without its animations: a tap shows one entry per added builder (its image, text and sub text),
 * and a tap on entry i closes the menu and calls that builder's listener with i.
 */
public class BoomMenuButton extends Button {
    private final List<HamButton.Builder> builders = new ArrayList<>();
    private boolean use3DTransformAnimation;
    private long duration;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Menu");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public void addBuilder(HamButton.Builder builder) {
        builders.add(builder);
    }

    /**
     * Only stored, as no animation runs here.
     */
    public void setUse3DTransformAnimation(boolean use) {
        use3DTransformAnimation = use;
    }

    /**
     * Only stored; the library's button times its boom animation with it, and none runs here.
     */
    public void setDuration(long millis) {
        duration = millis;
    }

    private void boom() {
        LinearLayout entries = new LinearLayout(getContext());
        entries.setOrientation(LinearLayout.VERTICAL);
        final AlertDialog menu = new AlertDialog.Builder(getContext()).setView(entries).create();
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            final HamButton.Builder b = builders.get(i);
            LinearLayout entry = new LinearLayout(getContext());
            entry.setPadding(24, 24, 24, 24);
            ImageView image = new ImageView(getContext());
            image.setImageResource(b.normalImageRes);
            entry.addView(image);
            LinearLayout texts = new LinearLayout(getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView text = new TextView(getContext());
            text.setText(b.normalText);
            TextView subText = new TextView(getContext());
            subText.setText(b.subNormalText);
            texts.addView(text);
            texts.addView(subText);
            entry.addView(texts);
            entry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    if (b.listener != null) {
                        b.listener.onBoomButtonClick(index);
                    }
                }
            });
            entries.addView(entry);
        }
        menu.show();
    }
}
