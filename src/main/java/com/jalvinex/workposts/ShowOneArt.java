/*
 * Displays one item with its header as the screen title and its phone, date, title and content in
 * text views. All of these come from the shared MoveObj instance rather than from the Intent.
 */
package com.jalvinex.workposts;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ShowOneArt extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_one);
        // Values must be placed on this object before the screen starts.
        MoveObj moveObj = MoveObj.getInstance();
        setTitle(moveObj.getHeader());
        ((TextView) findViewById(R.id.showPhone)).setText(moveObj.getPhone());
        ((TextView) findViewById(R.id.showDate)).setText(moveObj.getDate());
        ((TextView) findViewById(R.id.showTitle)).setText(moveObj.getTitle());
        ((TextView) findViewById(R.id.showContent)).setText(moveObj.getContent());
    }
}
