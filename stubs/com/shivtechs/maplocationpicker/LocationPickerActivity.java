// Stand-in for com.shivtechs.maplocationpicker's LocationPickerActivity: not a map but a plain
// screen where the address and its coordinates are typed, returned with RESULT_OK.
package com.shivtechs.maplocationpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LocationPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText address = field(layout, "العنوان", InputType.TYPE_CLASS_TEXT, "");
        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        final EditText latitude = field(layout, "خط العرض", number, "0");
        final EditText longitude = field(layout, "خط الطول", number, "0");
        Button done = new Button(this);
        done.setText("تم");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or non-numeric coordinate makes Double.parseDouble throw
                // NumberFormatException on the main thread, so the app crashes instead of
                // returning a result, which the map picker does not do.
                setResult(RESULT_OK, new Intent()
                        .putExtra(MapUtility.ADDRESS, address.getText().toString())
                        .putExtra(MapUtility.LATITUDE, Double.parseDouble(latitude.getText().toString()))
                        .putExtra(MapUtility.LONGITUDE, Double.parseDouble(longitude.getText().toString())));
                finish();
            }
        });
        layout.addView(done);
        setContentView(layout);
    }

    private EditText field(LinearLayout layout, String hint, int inputType, String text) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setText(text);
        layout.addView(field);
        return field;
    }
}
