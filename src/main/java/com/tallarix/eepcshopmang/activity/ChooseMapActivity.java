/*
 * Shows the map-choosing layout with a top bar whose left button closes the screen, while its
 * right button does nothing.
 */
package com.tallarix.eepcshopmang.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.view.TopNvgBar5;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_map_choose)
public class ChooseMapActivity extends AppCompatActivity {

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar5 top_nvg_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets the layout and fills top_nvg_bar, so it has to come before the listener
        // is attached.
        x.view().inject(this);

        top_nvg_bar.setMyOnClickListener(new TopNvgBar5.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }
}
