/*
 * Coins are turned into a withdrawal request on this screen. sendRequest reads the balance from
 * the displayed text and takes the amount from the label of the checked radio button. It then
 * checks name, email and phone number, and compares the amount with the balance. If every check
 * passes, it writes a WithdrawRequest under "WithdrawRequest", keyed by user id and timestamp. It
 * sets the user's userCoin to the reduced balance and caches that in SharedPreferences. showDialog
 * shows either the failure or the success message and clears the chosen amount when closed.
 * Leaving the screen goes through an interstitial ad to HomeActivity.
 */
package com.dramerex.easy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.dramerex.easy.Model.WithdrawRequest;
import com.dramerex.easy.ads.BannerAd;
import com.dramerex.easy.ads.InterstialAd;
import com.dramerex.easy.ads.NativeAd;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WithdrawActivity extends AppCompatActivity {


    private FirebaseDatabase database;
    private DatabaseReference reference;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * These names match ReferActivity's, so both screens read and write the same cached id and
     * coin balance.
     */
    private String prefName = "myPref";
    private String prefUId = "userId";
    private String prefUCoin = "userCoin";
    private String prefCheck = "checktf";
    private String prefSpin = "spincount";

    private LoadingDialog loadingDialog;

    private LinearLayout backL;
    private TextView txtTotleCoin;

    private EditText editName, editEmail, editNumber;
    private RadioButton radio_1, radio_2, radio_3;
    private Button btnsubmit;
    private String userId, withDate, name, email, number;
    private SimpleDateFormat dateFormat;
    private Date date;

    private AlertDialog dialog;
    /**
     * This value persists between calls; if no radio is checked it keeps an old value, but the
     * first check in sendRequest rejects that case before it is used.
     */
    private int selectedCoins;

    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Accepts ten digits starting with 6 to 9. They may be preceded by 91 (with an optional +, up
     * to two zeros and an optional dash) or by a single 0. For example, 9876543210, +91-9876543210
     * and 09876543210 match, but 5876543210 does not.
     */
    String numberPattern = "^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[6789]\\d{9}$";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        editor = preferences.edit();

        loadingDialog = new LoadingDialog(WithdrawActivity.this);

        database = FirebaseDatabase.getInstance();
        reference = database.getReference();

        BannerAd.load(this, findViewById(R.id.banner_container));
        NativeAd.loadFull(this, findViewById(R.id.native_view));
        NativeAd.loadBanner(this, findViewById(R.id.native_banner_view));


        radio_1 = findViewById(R.id.radio_1);
        radio_2 = findViewById(R.id.radio_2);
        radio_3 = findViewById(R.id.radio_3);

        editName = findViewById(R.id.editName);
        editEmail = findViewById(R.id.editEmail);
        editNumber = findViewById(R.id.editNumber);

        btnsubmit = findViewById(R.id.btnsubmit);
        backL = findViewById(R.id.backL);

        txtTotleCoin = findViewById(R.id.txtTotleCoin);
        // The cached balance is shown as text; sendRequest parses this text, so it is the balance
        // the withdrawal is checked against.
        txtTotleCoin.setText(preferences.getInt(prefUCoin, 0) + "");
        userId = preferences.getString(prefUId, "");

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstialAd.show(WithdrawActivity.this, new InterstialAd.AdListner() {
                    @Override
                    public void onClosed() {
                        backtoHome();
                        InterstialAd.load(WithdrawActivity.this);
                    }
                });
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });

    }


    private void sendRequest() {
        // The balance comes from the displayed text, not from the database.
        int totalCoins = Integer.parseInt(txtTotleCoin.getText().toString());

        // Each radio's label must be a plain integer, since its text is parsed as the coin amount.
        if (radio_1.isChecked()) {
            selectedCoins = Integer.parseInt(radio_1.getText().toString());
        } else if (radio_2.isChecked()) {
            selectedCoins = Integer.parseInt(radio_2.getText().toString());
        } else if (radio_3.isChecked()) {
            selectedCoins = Integer.parseInt(radio_3.getText().toString());
        }


        name = editName.getText().toString();
        email = editEmail.getText().toString();
        number = editNumber.getText().toString();

        date = new Date();
        // The pattern gives a 12-hour time to the minute. Since this timestamp is part of the
        // request key, two requests in the same minute map to the same key.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        withDate = dateFormat.format(date);


        // Checks run in order and only the first failure is reported, so the user fixes one field
        // at a time.
        if (!radio_1.isChecked() && !radio_2.isChecked() && !radio_3.isChecked()) {
            Toast.makeText(this, "Select Withdrawal Coins", Toast.LENGTH_SHORT).show();
        } else if (name.isEmpty()) {
            editName.setError("Enter Name");
            editName.requestFocus();
        } else if (email.isEmpty()) {
            editEmail.setError("Enter Email");
            editEmail.requestFocus();
        } else if (!email.matches(emailPattern)) {
            editEmail.setError("Enter Valid Email");
            editEmail.requestFocus();
        } else if (number.isEmpty()) {
            editNumber.setError("Enter Number");
            editNumber.requestFocus();
        } else if (!number.matches(numberPattern)) {
            editNumber.setError("Enter Valid Number");
            editNumber.requestFocus();
        } else if (selectedCoins > totalCoins) {

            showDialog("Oops!...", "Not enough coins in your account. Please collect enough coins and then try again.");


        } else {
            // For example, 1000 coins minus a 500-coin request leaves 500; this is written to the
            // database, the cache and the display.
            int finalCoins = totalCoins - selectedCoins;
            loadingDialog.start("Sending request...");
            // The snapshot is not read. The one-time callback is only where the writes run, after
            // which the loading indicator is dismissed.
            reference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            WithdrawRequest request = new WithdrawRequest();
                            request.setUserId(userId);
                            request.setUserName(name);
                            request.setUserEmail(email);
                            request.setUserNumber(number);
                            request.setRequestDate(withDate);
                            request.setWithdrawCoin(selectedCoins);

                            // The key joins userId and the formatted time with a dash, so each
                            // user's requests are grouped by prefix.
                            reference.child("WithdrawRequest").child(userId + "-" + withDate).setValue(request);
                            // The new balance is set directly from the locally computed value, not
                            // added to the stored one.
                            reference.child("Users").child(userId).child("userCoin").setValue(finalCoins);

                            // Updating the cache keeps ReferActivity and later visits in step with
                            // the database balance.
                            editor.putInt(prefUCoin, finalCoins);
                            editor.apply();

                            txtTotleCoin.setText(finalCoins + "");

                            showDialog("successful", "We have successfully received your request. We will deposit your money directly into your Paytm account within 7 business days.\nThank you");
                            loadingDialog.dismiss();

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            loadingDialog.dismiss();
                            Toast.makeText(WithdrawActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
            );
        }


    }

    /**
     * Shows either result message in a non-cancelable dialog, so OK is the only way out.
     */
    public void showDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WithdrawActivity.this);
        builder.setView(getLayoutInflater().inflate(R.layout.withdraw_dialog, null));
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtMess = dialog.findViewById(R.id.txtMess);
        Button btnOk = dialog.findViewById(R.id.btnOk);

        txtTitle.setText(title);
        txtMess.setText(message);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking the selected amount makes the user pick again before the next
                // request.
                if(radio_1.isChecked()){
                    radio_1.setChecked(false);
                }else if(radio_2.isChecked()){
                    radio_2.setChecked(false);
                }else if(radio_3.isChecked()){
                    radio_3.setChecked(false);
                }
                dialog.dismiss();
            }
        });


    }

    /**
     * Finishing here keeps this screen off the back stack once HomeActivity starts.
     */
    private void backtoHome() {
        startActivity(new Intent(WithdrawActivity.this, HomeActivity.class));
        finish();
    }

    /**
     * Back handling waits for the interstitial to close, the same path as the back button in the
     * layout.
     */
    @Override
    public void onBackPressed() {

        InterstialAd.show(WithdrawActivity.this, new InterstialAd.AdListner() {
            @Override
            public void onClosed() {
                backtoHome();
                InterstialAd.load(WithdrawActivity.this);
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
