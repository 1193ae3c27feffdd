/*
 * Lists countries or regions with their dialling codes and, when opened for REGIONNUM_REQUEST,
 * returns the tapped entry as an AreaItem under "areaItem". Names and codes come from two parallel
 * string arrays. mAreaList and the adapter labels are filled in the same loop, so a clicked list
 * position indexes the matching AreaItem. The layout is built in code as a title bar above a
 * ListView.
 */
package com.oblatix.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家或地区. 调用方以 REGIONNUM_REQUEST 打开时, 选中的 AreaItem 以 "areaItem" 返回.
 */
public class AreaSelectActivity extends RootActivity {

    public static final int REGIONNUM_REQUEST = 1;

    /**
     * Kept in the same order as the adapter labels, so list position i is element i here.
     */
    private final List<AreaItem> mAreaList = new ArrayList<AreaItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request code comes from the "requestCode" extra; without it the value is 0, and a
        // tap then only closes the screen with no result set.
        final int requestCode = getIntent().getIntExtra("requestCode", 0);
        String[] names = getResources().getStringArray(R.array.area_names);
        String[] codes = getResources().getStringArray(R.array.area_telephone_codes);
        List<String> labels = new ArrayList<String>();
        // The loop runs over names, so codes needs at least as many entries or indexing throws;
        // e.g. name "X" with code "86" gives the label "X  +86".
        for (int i = 0; i < names.length; i++) {
            mAreaList.add(new AreaItem(names[i], codes[i]));
            labels.add(names[i] + "  +" + codes[i]);
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(R.string.select_area);
        titleBar.addBackButton();
        layout.addView(titleBar);
        ListView listView = new ListView(this);
        listView.setId(R.id.area_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (requestCode == REGIONNUM_REQUEST) {
                    Intent data = new Intent();
                    data.putExtra("areaItem", mAreaList.get(position));
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
        layout.addView(listView);
        setContentView(layout);
    }
}
