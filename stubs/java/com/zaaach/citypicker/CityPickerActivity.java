// Stand-in for CityPicker 1.x (com.zaaach:citypicker): it is not served on Maven Central.
// Only what the app uses: the activity itself.
package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of cities: the located city the app stored (key "amapcity" of the "huajia"
 * preferences) first, if there is one, then a fixed set. A tap returns RESULT_OK with the city
 * under "picked_city".
 */
public class CityPickerActivity extends Activity {
    private static final String[] CITIES = {
            "北京", "上海", "广州", "深圳", "杭州", "南京", "成都", "武汉", "西安", "郑州"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> cities = new ArrayList<>();
        String located = getSharedPreferences("huajia", MODE_PRIVATE).getString("amapcity", "");
        if (!located.isEmpty()) {
            cities.add(located);
        }
        for (String city : CITIES) {
            if (!cities.contains(city)) {
                cities.add(city);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("picked_city", cities.get(position)));
                finish();
            }
        });
        setContentView(list);
    }
}
