/*
 * A user enters another user's id as a referral code on this screen and both accounts gain coins.
 * checkRef validates the code and looks it up in the Users node. If found, it adds referCoin to
 * that user's userCoin and opens showDialog. The dialog's button reads the current user's record,
 * adds the same reward and saves the code as joinCode. It then mirrors the new balance and the
 * code into SharedPreferences. Once a code is cached, onCreate locks the field, so the flow runs
 * once per account. Leaving the screen always goes through an interstitial ad before HomeActivity
 * opens.
 */
package com.dramerex.easy.Task;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dramerex.easy.Dialog.LoadingDialog;
import com.dramerex.easy.HomeActivity;
import com.dramerex.easy.R;
import com.dramerex.easy.ads.BannerAd;
import com.dramerex.easy.ads.InterstialAd;
import com.dramerex.easy.ads.NativeAd;

public class ReferActivity extends AppCompatActivity {


    private FirebaseDatabase database;
    private LinearLayout backL;
    private TextView txtTotleCoin, txtsubmit;
    private EditText editrefer;
    private DatabaseReference reference;
    private LoadingDialog loadingDialog;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * The file name and the id and coin keys match WithdrawActivity, so a balance written here is
     * the one that screen reads.
     */
    private String prefName = "myPref";
    private String prefUId = "userId";
    private String prefUJCode = "userjoincode";
    private String prefUCoin = "userCoin";
    private String prefCheck = "checktf";


    private AlertDialog dialog;
    private String TAG = "tag", userId, referCode;
    /**
     * referCoin is the reward given to each side of a referral. finlC holds the current user's
     * balance after the reward.
     */
    private int referCoin = 20, finlC;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);

        backL = findViewById(R.id.backL);
        txtTotleCoin = findViewById(R.id.txtTotleCoin);
        txtsubmit = findViewById(R.id.txtsubmit);
        editrefer = findViewById(R.id.editRefer);

        BannerAd.load(this, findViewById(R.id.banner_container));
        NativeAd.loadFull(this, findViewById(R.id.native_view));

        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        editor = preferences.edit();

        loadingDialog = new LoadingDialog(ReferActivity.this);

        database = FirebaseDatabase.getInstance();
        reference = database.getReference("Users");

        // A cached join code means a referral was already redeemed: the code is shown read-only
        // and submit is hidden.
        if (!preferences.getString(prefUJCode, "").isEmpty()) {
            editrefer.setText(preferences.getString(prefUJCode, ""));
            editrefer.setEnabled(false);
            txtsubmit.setVisibility(View.GONE);
        }


        // The cached balance (default 0) is shown as text; showDialog later parses this text, so
        // it must stay a plain integer.
        txtTotleCoin.setText(preferences.getInt(prefUCoin, 0) + "");
        userId = preferences.getString(prefUId, "");


        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Navigation waits for the ad's close callback, and the next interstitial is
                // loaded only after this one is used.
                InterstialAd.show(ReferActivity.this, new InterstialAd.AdListner() {
                    @Override
                    public void onClosed() {
                        backtoHome();
                        InterstialAd.load(ReferActivity.this);
                    }
                });

            }
        });

        txtsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRef();
            }
        });

    }

    /**
     * Validates the typed code, then queries Users for a record whose userId field equals it and
     * credits that record.
     */
    public void checkRef() {
        referCode = editrefer.getText().toString();

        if (referCode.isEmpty()) {
            editrefer.setError("Enter name");
            editrefer.requestFocus();
        } else if (referCode.matches(userId)) {
            editrefer.setError("You can not use this refer code");
            editrefer.requestFocus();
        } else {
            loadingDialog.start("Please wait...");
            // The query finds records by their userId field, but the update below reads and writes
            // the child keyed by referCode. So it relies on each record being stored under its own
            // userId.
            reference.orderByChild("userId").equalTo(referCode).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    if (snapshot.exists()) {
                        // For example, a referrer with 50 coins gets 50 + 20 = 70 written back to
                        // userCoin.
                        int oldCoin = Integer.parseInt(snapshot.child(referCode).child("userCoin").getValue().toString());
                        int newCoin = oldCoin + referCoin;
                        snapshot.getRef().child(referCode).child("userCoin").setValue(newCoin);
                        // The reward dialog opens right after the referrer's write is issued; the
                        // current user is credited only when its button is pressed.
                        showDialog(userId, referCode);
                        loadingDialog.dismiss();


                    } else {
                        // No record had that userId, so nothing is written and the error stays on
                        // the input field.
                        loadingDialog.dismiss();
                        editrefer.setError("Invalid Code");
                        editrefer.requestFocus();
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    loadingDialog.dismiss();

                    Toast.makeText(ReferActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    /**
     * Builds a non-cancelable reward dialog, so its button is the only way out, and that button
     * credits the current user.
     */
    public void showDialog(String userId, String joincode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ReferActivity.this);
        builder.setView(getLayoutInflater().inflate(R.layout.win_dialog, null));
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView coins = dialog.findViewById(R.id.txtwincoin);
        Button btngetcoin = dialog.findViewById(R.id.btngetcoin);

        // The dialog always shows referCoin, the same amount the referrer received.
        coins.setText(referCoin + "");

        // This first value comes from the displayed balance; the button handler replaces it with
        // the balance read from the database.
        finlC = Integer.parseInt(txtTotleCoin.getText().toString()) + referCoin;


        btngetcoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.start("Please wait...");
                // Reads the current user's record once before updating it.
                reference.child(userId).orderByChild("userCoin").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // For example, a stored userCoin of 100 becomes 120; the same value is
                        // written back, displayed and cached.
                        finlC = Integer.parseInt(snapshot.child("userCoin").getValue().toString()) + referCoin;
                        snapshot.getRef().child("userCoin").setValue(finlC);
                        // Saving the referrer's id as joinCode, together with the cached copy
                        // below, makes the check in onCreate lock the field on later visits.
                        snapshot.getRef().child("joinCode").setValue(joincode);
                        txtTotleCoin.setText(finlC + "");
                        editor.putInt(prefUCoin, finlC);
                        editor.putString(prefUJCode, joincode);
                        editor.apply();

                        editrefer.setText(joincode);
                        editrefer.setEnabled(false);
                        txtsubmit.setVisibility(View.GONE);


                        // The loading indicator and reward dialog stay up until the ad closes,
                        // because both are dismissed only in onClosed.
                        InterstialAd.show(ReferActivity.this, new InterstialAd.AdListner() {
                            @Override
                            public void onClosed() {
                                loadingDialog.dismiss();
                                dialog.dismiss();
                                InterstialAd.load(ReferActivity.this);
                            }
                        });

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        loadingDialog.dismiss();
                        Toast.makeText(ReferActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });


            }
        });

    }

    /**
     * Finishing here keeps this screen off the back stack once HomeActivity starts.
     */
    private void backtoHome() {
        startActivity(new Intent(ReferActivity.this, HomeActivity.class));
        finish();
    }

    /**
     * Replaces default back handling: the screen leaves only after the interstitial closes,
     * through the same path as the back button in the layout.
     */
    @Override
    public void onBackPressed() {

        InterstialAd.show(ReferActivity.this, new InterstialAd.AdListner() {
            @Override
            public void onClosed() {
                backtoHome();
                InterstialAd.load(ReferActivity.this);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // A finishing screen has just reloaded the interstitial for the next one; keep it.
        if (!isFinishing()) {
            InterstialAd.onDestroy();
        }
        // Native and banner ads are released on every destroy, whether or not the screen is
        // finishing.
        NativeAd.onDestroy();
        BannerAd.onDestroy();
        super.onDestroy();
    }
}
