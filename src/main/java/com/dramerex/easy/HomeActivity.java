/*
 * Makes sure the device has a user record, then shows that user's coin total and refer code and
 * links four buttons to the task screens. The user id and a cached coin count live in the "myPref"
 * preferences, which other screens and the tests also read. On first start a new id and a database
 * row with zero coins are written. On later starts the cached count is shown and then replaced by
 * the userCoin value read once from Users/<id>.
 */
package com.dramerex.easy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dramerex.easy.Model.Users;
import com.dramerex.easy.Task.DrameRexActivity;
import com.dramerex.easy.Task.ReferActivity;
import com.dramerex.easy.Task.ScretchActivity;
import com.dramerex.easy.ads.InterstialAd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class HomeActivity extends AppCompatActivity {


    private FirebaseDatabase database;
    private DatabaseReference reference;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private String prefName = "myPref";
    private String prefUId = "userId";
    private String prefUCoin = "userCoin";

    private TextView txtTotleCoin, txtReferCode;
    private String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        editor = preferences.edit();

        database = FirebaseDatabase.getInstance();
        reference = database.getReference("Users");

        txtTotleCoin = findViewById(R.id.txtTotleCoin);
        txtReferCode = findViewById(R.id.txtReferCode);

        userId = preferences.getString(prefUId, "");

        // An empty stored id means first start. The id is the first 8 characters of a random UUID,
        // which are all hex digits, upper-cased (for example "3F2A9C1B"). It doubles as the refer
        // code shown below.
        if (userId.isEmpty()) {
            userId = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
            String joinDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            // The new row holds zero coins, and the cache is set to 0 just after, so both agree
            // without a database read.
            reference.child(userId).setValue(new Users(userId, joinDate, "", 0));

            editor.putString(prefUId, userId);
            editor.putInt(prefUCoin, 0);
            editor.apply();
        } else {
            // Whenever this callback runs, it copies the database total into the cache and shows
            // it. Until then the text shows the cached count set after this block.
            reference.child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    editor.putInt(prefUCoin, Integer.parseInt(snapshot.child("userCoin").getValue().toString()));
                    editor.apply();
                    txtTotleCoin.setText(preferences.getInt(prefUCoin, 0) + "");
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }

        txtTotleCoin.setText(preferences.getInt(prefUCoin, 0) + "");
        txtReferCode.setText(userId);

        open(R.id.btnspinwin, DrameRexActivity.class);
        open(R.id.btnscretch, ScretchActivity.class);
        open(R.id.btnrefer, ReferActivity.class);
        open(R.id.btnwithdraw, WithdrawActivity.class);

        InterstialAd.load(this);
    }

    /**
     * Binds one button to start the given screen. finish() takes home off the back stack, so
     * getting back to it needs a new HomeActivity start.
     */
    private void open(int buttonId, Class<?> screen) {
        Button button = findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, screen));
                finish();
            }
        });
    }
}
