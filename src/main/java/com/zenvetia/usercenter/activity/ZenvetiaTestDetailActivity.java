/*
 * Lists each static final field of NetEnv as a name and value row, using reflection. The three
 * environment fields are left out of the list. Each value shown is what
 * NetEnv.getValueInProperties returns for the field's name and reflected value.
 */
package com.zenvetia.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.usercenter.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ZenvetiaTestDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenvetia_test_detail);
        ListView listView = (ListView) findViewById(R.id.list);
        // The default ArrayAdapter only writes toString() into text1, so getView fills both lines
        // of the two-line row from the pair.
        ArrayAdapter<Pair<String,String>> adapter = new ArrayAdapter<Pair<String,String>>(this,
                android.R.layout.simple_list_item_2, android.R.id.text1){
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                TextView text2 = (TextView) view.findViewById(android.R.id.text2);
                Pair<String, String> item = getItem(position);
                text1.setText(item.first);
                text2.setText(item.second);
                return view;
            }
        };
        adapter.addAll(parseNetEnv());
        listView.setAdapter(adapter);
    }

    private List<Pair<String, String>> parseNetEnv(){
        Field[] fields = NetEnv.class.getDeclaredFields();
        LinkedList<Field> nests = new LinkedList<>();
        Collections.addAll(nests, fields);
        ArrayList<Pair<String, String>> results = new ArrayList<>(nests.size());
        // These three fields are skipped; any that could not be found are null here.
        Field[] exceptionFields = getEscapedFields();
        for (Field field: nests){
            if(existIn(field, exceptionFields)){
                //剔除不需要读取的field
                continue;
            }
            int modifiers = field.getModifiers();
            // Only static final fields are listed; instance fields and non-final statics are
            // skipped.
            if (Modifier.isFinal(modifiers)&&Modifier.isStatic(modifiers)){
                // This allows private constants to be read.
                field.setAccessible(true);
                try {
                    // For a static field the argument to get is ignored. A null value throws
                    // inside toString and, like any other exception here, drops that field from
                    // the list.
                    String value = field.get(NetEnv.class).toString();
                    value = NetEnv.getValueInProperties(field.getName(), value);
                    results.add(new Pair<>(field.getName(), value));
                } catch (Exception e) {
                }
            }
        }
        return results;
    }

    /**
     * Field.equals compares declaring class, name and type, so null entries in the array never
     * match.
     */
    private boolean existIn(Field field, Field[] fields){
        for (Field other: fields){
            if(field.equals(other)){
                return true;
            }
        }
        return false;
    }

    /**
     * 获取不需要建立映射关系的Field
     */
    private final static Field[] getEscapedFields(){
        // The lookups share one try block, so the first missing name leaves it and every later one
        // null: if ENV_STAGING is absent, ENV_RELEASE is not excluded either.
        Field field1 = null, field2 = null, field3 = null;
        try {
            field1 = NetEnv.class.getDeclaredField("ENV_DEBUG");
            field2 = NetEnv.class.getDeclaredField("ENV_STAGING");
            field3 = NetEnv.class.getDeclaredField("ENV_RELEASE");
        } catch (NoSuchFieldException ignore) {

        }
        return new Field[]{field1,field2,field3};
    }
}
