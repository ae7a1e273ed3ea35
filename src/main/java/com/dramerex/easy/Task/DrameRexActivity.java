/*
 * Runs a spinning-wheel reward screen with a limited number of spins. When the wheel stops, a
 * dialog shows the win. Confirming it reads the user's coin total from the Firebase "Users" node,
 * adds the win, writes it back and mirrors it into SharedPreferences. The remaining spin count is
 * stored under prefSpin in "myPref", and when it reaches zero an eight-hour CountDownTimer starts.
 * The timer state is saved to "spin_prefs" in onStop and rebuilt from the saved end time in
 * onStart; when the countdown ends, updateButtons resets the count to 10 and re-enables the
 * button.
 */
package com.dramerex.easy.Task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.adefruandta.spinningwheel.SpinningWheelView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dramerex.easy.Dialog.LoadingDialog;
import com.dramerex.easy.HomeActivity;
import com.dramerex.easy.R;
import com.dramerex.easy.ads.BannerAd;
import com.dramerex.easy.ads.InterstialAd;
import com.dramerex.easy.ads.NativeAd;

import java.util.Arrays;
import java.util.Locale;

public class DrameRexActivity extends AppCompatActivity {

    private Button btnspin;
    /**
     * Wheel segments handed to the wheel through setItems; the text of the segment the wheel stops
     * on becomes the win amount, so each entry must parse as an int. Three of the ten segments pay
     * 0.
     */
    private String[] spinItem = new String[]{"0", "2", "3", "5", "0","7" ,"8","10","0","12"};

    private SpinningWheelView wheelView;
    private LinearLayout backL;
    private TextView txtTotleCoin,txtCount;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String TAG ="tag";
    private String prefName = "myPref";
    private String prefUId ="userId";
    private String prefUCoin ="userCoin";
    private String prefCheck ="checktf";
    private String prefSpin ="spincount";

    private AlertDialog dialog;

    private DatabaseReference reference;
    private FirebaseDatabase database;
    private String userId;
    /**
     * totleC is the total shown when the dialog opens; finlC is recomputed from the database value
     * when the win is claimed, so it can differ from totleC + winC.
     */
    int totleC,finlC;
    int winC;
    private TextView txtnext,txttimer;

    /**
     * Cooldown length: 28,800,000 ms = 28,800 s = 8 hours. updateButtons also compares against it
     * to tell a finished countdown from one that never started.
     */
    private static final long START_TIME_IN_MILLIS = 28800000;
    private CountDownTimer mCountDownTimer;

    private boolean mTimerRunning;

    private long mTimeLeftInMillis;
    /**
     * Wall-clock time in ms at which the cooldown ends; it is persisted so onStart can recompute
     * the remaining time from the clock after the countdown was cancelled in onStop.
     */
    private long mEndTime;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_win);

        preferences = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = preferences.edit();

        loadingDialog = new LoadingDialog(DrameRexActivity.this);

        database = FirebaseDatabase.getInstance();
        reference = database.getReference("Users");

        FrameLayout adContainer = findViewById(R.id.banner_container);
        BannerAd.load(this,adContainer);
        FrameLayout nativeAdContainer = findViewById(R.id.native_view);
        NativeAd.loadFull(this,nativeAdContainer);

        txttimer = findViewById(R.id.txttimer);
        txtnext = findViewById(R.id.txtnext);

        txtCount = findViewById(R.id.txtCount);

        txtTotleCoin = findViewById(R.id.txtTotleCoin);

        btnspin = findViewById(R.id.btnspin);
        wheelView = findViewById(R.id.wheel);
        backL = findViewById(R.id.backL);



        // The layout's own count text is replaced only when a saved count exists, so a first visit
        // shows whatever the layout holds.
        if (!preferences.getString(prefSpin,"").isEmpty()){
            txtCount.setText(preferences.getString(prefSpin,""));
        }

        // The total shown here comes from the local cache; the claim adds the win to the value
        // stored in the database instead.
        txtTotleCoin.setText(""+preferences.getInt(prefUCoin,0));

        // Key of this user's child under "Users"; it is an empty string if no id was ever stored.
        userId = preferences.getString(prefUId,"");

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstialAd.show(DrameRexActivity.this, new InterstialAd.AdListner() {
                    @Override
                    public void onClosed() {
                        Intent intent = new Intent(DrameRexActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                        InterstialAd.load(DrameRexActivity.this);
                    }
                });
            }
        });

        wheelView.setItems(Arrays.asList(spinItem));
        wheelView.setOnRotationListener(new SpinningWheelView.OnRotationListener() {
            @Override
            public void onRotation() {
                // Blocks further taps while the wheel turns. The button is made clickable again
                // only by a claim that leaves spins remaining, or by the cooldown ending.
                btnspin.setClickable(false);
            }

            @Override
            public void onStopRotation(Object item) {
                showDialog(item.toString(),txtTotleCoin.getText().toString(),userId);
            }
        });
        // Disables the wheel view itself, so only the spin button starts a rotation.
        wheelView.setEnabled(false);

        btnspin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a spin; the landed segment arrives in onStopRotation, which opens the win
                // dialog.
                wheelView.rotate(30, 9000, 10);


            }
        });

    }
    /**
     * Shows the win dialog and wires its button to claim the win. winCoin and totleCoin must be
     * integer strings, and txtCount must hold an integer. countLeft is computed once here and
     * captured by the click handler; for example, a displayed count of 3 gives 2.
     */
    public void showDialog(String winCoin,String totleCoin,String uid){
        database = FirebaseDatabase.getInstance();
        reference = database.getReference("Users");
        AlertDialog.Builder dialogBuilder= new AlertDialog.Builder(this);
        dialogBuilder.setView(getLayoutInflater().inflate(R.layout.win_dialog,null));
        // Back and outside taps cannot close the dialog, so the claim button is the only way out.
        dialogBuilder.setCancelable(false);

        dialog=dialogBuilder.create();
        dialog.show();

        // Clears the window background so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtwincd = dialog.findViewById(R.id.txtwincoin);
        Button btngetcoin = dialog.findViewById(R.id.btngetcoin);

        txtwincd.setText(winCoin);
        winC = Integer.parseInt(txtwincd.getText().toString());
        totleC = Integer.parseInt(totleCoin);
        finlC = totleC + winC;

        int countLeft = Integer.parseInt(txtCount.getText().toString())-1;

        btngetcoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDialog.start("Please wait...");

                DatabaseReference dbspin = reference.child(uid);

                // The single-value listener receives the snapshot of the user's node, and userCoin
                // is read from that snapshot as a child.
                Query query = dbspin.orderByChild("userCoin");

                query.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The win is added to the stored server value rather than the local total.
                        // For example, a stored 120 plus a win of 5 writes 125. userCoin must
                        // exist and parse as an int.
                        finlC = Integer.parseInt(snapshot.child("userCoin").getValue().toString()) + winC;
                        snapshot.getRef().child("userCoin").setValue(finlC );
                        txtTotleCoin.setText(""+finlC);

                        editor.putString(prefSpin, ""+countLeft);
                        editor.apply();

                        txtCount.setText(""+countLeft);

                        // With spins left the button becomes tappable again; at zero the cooldown
                        // starts and the timer labels appear.
                        if (countLeft != 0){
                            btnspin.setClickable(true);
                        }else {
                            startTimer();

                            txtnext.setVisibility(View.VISIBLE);
                            txttimer.setVisibility(View.VISIBLE);
                            btnspin.setClickable(false);
                        }
                        editor.putInt(prefUCoin, finlC);
                        editor.apply();

                        // Both dialogs are dismissed only after the interstitial closes, and the
                        // ad is then reloaded for its next use.
                        InterstialAd.show(DrameRexActivity.this, new InterstialAd.AdListner() {
                            @Override
                            public void onClosed() {
                                loadingDialog.dismiss();

                                dialog.dismiss();
                                InterstialAd.load(DrameRexActivity.this);
                            }
                        });

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        loadingDialog.dismiss();
                        Toast.makeText(DrameRexActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    /**
     * Counts down from mTimeLeftInMillis, which onStart or resetTimer must have set beforehand.
     * mEndTime is recorded first so that a later onStart can rebuild the remaining time from the
     * clock.
     */
    private void startTimer() {

        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;

        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();

            }

            @Override
            public void onFinish() {
                mTimerRunning = false;
                updateButtons();
            }
        }.start();

        mTimerRunning = true;
        updateButtons();
    }

    /**
     * Restores the full eight hours and refreshes the label and buttons.
     */
    private void resetTimer() {
        mTimeLeftInMillis = START_TIME_IN_MILLIS;
        updateCountDownText();
        updateButtons();
    }

    private void updateCountDownText() {
        // Example: 3,725,000 ms is 3,725 s, which gives 1 hour, 2 minutes and 5 seconds and is
        // shown as 1:02:05.
        int hours = (int) ((mTimeLeftInMillis / 1000) / 3600);
        int minutes = (int) ((mTimeLeftInMillis / 1000) % 3600) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

        String timeLeftFormatted = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        txttimer.setText(timeLeftFormatted);
    }
    /**
     * While the timer runs, the button is disabled and the timer labels are shown. When the timer
     * is stopped with less than the full duration left, the cooldown has elapsed. Spinning then
     * re-enables and the count resets to 10. A stopped timer at the full duration changes nothing.
     */
    private void updateButtons() {
        if (mTimerRunning) {

            btnspin.setClickable(false);
            txtnext.setVisibility(View.VISIBLE);
            txttimer.setVisibility(View.VISIBLE);
        } else {
            if (mTimeLeftInMillis < START_TIME_IN_MILLIS) {

                // resetTimer calls updateButtons again, but mTimeLeftInMillis then equals the full
                // duration, so that nested call takes no branch.
                resetTimer();
                txtnext.setVisibility(View.GONE);
                txttimer.setVisibility(View.GONE);
                btnspin.setClickable(true);

                editor.putString(prefSpin,"10");
                editor.commit();

                txtCount.setText("10");
            }
        }
    }
    /**
     * Saves the timer state in a separate "spin_prefs" file and cancels the countdown while the
     * screen is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();

        SharedPreferences prefs = getSharedPreferences("spin_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("millisLeft", mTimeLeftInMillis);
        editor.putBoolean("timerRunning", mTimerRunning);
        editor.putLong("endTime", mEndTime);
        editor.apply();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Restores from "spin_prefs", defaulting to a full, stopped timer. If the timer was running,
     * the remaining time is the end time minus now. An end time 90,000 ms away resumes at 0:01:30,
     * and an end time already past is clamped to 0, which makes updateButtons reset the spins.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences prefs = getSharedPreferences("spin_prefs", MODE_PRIVATE);
        mTimeLeftInMillis = prefs.getLong("millisLeft", START_TIME_IN_MILLIS);
        mTimerRunning = prefs.getBoolean("timerRunning", false);

        // This first refresh uses the stored remainder, before the remaining time is recomputed
        // from the end time.
        updateCountDownText();
        updateButtons();

        if (mTimerRunning) {
            mEndTime = prefs.getLong("endTime", 0);
            mTimeLeftInMillis = mEndTime - System.currentTimeMillis();

            if (mTimeLeftInMillis < 0) {
                mTimeLeftInMillis = 0;
                mTimerRunning = false;
                updateCountDownText();
                updateButtons();
            } else {
                startTimer();
            }
        }
    }

    /**
     * super is not called, so the back action waits for the interstitial to close before opening
     * HomeActivity and finishing this screen.
     */
    @Override
    public void onBackPressed() {
        InterstialAd.show(this,new InterstialAd.AdListner(){
            @Override
            public void onClosed(){
                Intent intent = new Intent(DrameRexActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
                InterstialAd.load(DrameRexActivity.this);
            }
        });
    }
    @Override
    protected void onDestroy() {
        // A finishing screen has just reloaded the interstitial for the next one; keep it.
        if (!isFinishing()) {
            InterstialAd.onDestroy();
        }
        NativeAd.onDestroy();
        BannerAd.onDestroy();

        super.onDestroy();
    }
}
