/*
 * Runs a scratch-card reward screen. A random win from 0 to 9 sits under the scratch layer, and
 * once more than 70% of it is revealed, a dialog offers to claim it. Claiming reads the user's
 * coins from the Firebase "Users" node, adds the win, writes it back, and mirrors the total and
 * the remaining card count into "myPref". With cards left, an interstitial plays and the activity
 * relaunches itself to draw a new number. At zero an eight-hour CountDownTimer starts, which is
 * saved to "scretch_prefs" in onStop and rebuilt from its end time in onStart.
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
import android.widget.ImageView;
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
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dramerex.easy.Dialog.LoadingDialog;
import com.dramerex.easy.HomeActivity;
import com.dramerex.easy.R;
import com.dramerex.easy.ads.BannerAd;
import com.dramerex.easy.ads.InterstialAd;
import com.dramerex.easy.ads.NativeAd;

import in.myinnos.androidscratchcard.ScratchCard;

import java.util.Locale;
import java.util.Random;

public class ScretchActivity extends AppCompatActivity {
    private ScratchCard mScratchCard;
    private LinearLayout backL;
    private ImageView imgscretch;
    /**
     * Cooldown length: 28,800,000 ms is 8 hours. updateButtons also compares against it to detect
     * a countdown that has elapsed.
     */
    private static final long START_TIME_IN_MILLIS = 28800000;
    private TextView txtTotleCoin,txtCount;
    private TextView txtwincoin,txttimer;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String TAG ="tag";
    private String prefName = "myPref";
    private String prefUId ="userId";
    private String prefUCoin ="userCoin";
    private String prefCheck ="checktf";
    private String prefScrect ="screctcount";


    private AlertDialog dialog;
    int num;
    Random random;
    /**
     * Bounds for the hidden win: random.nextInt(max - min) + min draws from min inclusive to max
     * exclusive.
     */
    int min=0;
    int max=10;

    private FirebaseDatabase database;
    private DatabaseReference reference;
    private String userId;
    int totleC,finlC;
    int winC;
    private TextView txtnext;

    private CountDownTimer mCountDownTimer;

    private boolean mTimerRunning;

    private long mTimeLeftInMillis;
    /**
     * Wall-clock end of the cooldown in ms, persisted so that onStart can recompute the remaining
     * time.
     */
    private long mEndTime;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scretch);

        backL = findViewById(R.id.backL);
        txtTotleCoin = findViewById(R.id.txtTotleCoin);
        txtCount = findViewById(R.id.txtCount);
        txttimer = findViewById(R.id.txttimer);
        txtnext = findViewById(R.id.txtnext);
        txtwincoin = findViewById(R.id.txtwincoin);
        mScratchCard = findViewById(R.id.scratch_view);
        imgscretch = findViewById(R.id.imgscretch);

        FrameLayout adContainer = findViewById(R.id.banner_container);
        BannerAd.load(this,adContainer);

        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_container);
        NativeAd.loadFull(this,nativeAdContainer);

        preferences = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = preferences.edit();

        loadingDialog = new LoadingDialog(ScretchActivity.this);

        database = FirebaseDatabase.getInstance();
        reference = database.getReference("Users");

        // A saved card count replaces the layout's text only when one exists.
        if (!preferences.getString(prefScrect,"").isEmpty()){
            txtCount.setText(preferences.getString(prefScrect,""));
        }
        txtTotleCoin.setText(""+preferences.getInt(prefUCoin,0));

        userId = preferences.getString(prefUId,"");

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstialAd.show(ScretchActivity.this,new InterstialAd.AdListner(){
                    @Override
                    public void onClosed(){
                        Intent intent = new Intent(ScretchActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                        InterstialAd.load(ScretchActivity.this);
                    }
                });
            }
        });

        random=new Random();
        // nextInt(10) returns 0 to 9, and adding min 0 keeps that range, so the card never hides
        // 10.
        num = random.nextInt(max-min) + min;
        txtwincoin.setText(""+num);

        mScratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard scratchCard, float visibilityPercent) {
                // Hiding the card makes later scratch callbacks fail the visibility check, so the
                // dialog opens only once per card.
                if (visibilityPercent > 0.7 && mScratchCard.getVisibility() == View.VISIBLE) {
                    mScratchCard.setVisibility(View.GONE);
                    showDialog(txtwincoin.getText().toString(),txtTotleCoin.getText().toString(),userId);
                }

            }
        });

    }
    /**
     * Shows the win dialog and wires the claim. The strings and txtCount must parse as ints.
     * countLeft is fixed when the dialog opens; for example, a count of 1 gives 0, which starts
     * the cooldown on claim.
     */
    public void showDialog(String winCoin,String totleCoin,String uid){
        AlertDialog.Builder dialogBuilder= new AlertDialog.Builder(this);
        dialogBuilder.setView(getLayoutInflater().inflate(R.layout.win_dialog,null));
        dialogBuilder.setCancelable(false);

        dialog=dialogBuilder.create();
        dialog.show();

        // Clears the window background so only the dialog layout's own background shows.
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

                DatabaseReference dbscretch = reference.child(uid);

                // The single-value listener gets the user's node, and userCoin is read from it as
                // a child.
                Query query = dbscretch.orderByChild("userCoin");

                query.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Adds the win to the stored server value. For example, a stored 40 and a
                        // win of 7 writes 47. userCoin must exist and parse as an int.
                        finlC = Integer.parseInt(snapshot.child("userCoin").getValue().toString()) + winC;
                        snapshot.getRef().child("userCoin").setValue(finlC);
                        txtTotleCoin.setText(""+finlC);

                        editor.putString(prefScrect, ""+countLeft);
                        editor.apply();
                        txtCount.setText(""+countLeft);

                        editor.putInt(prefUCoin, finlC);
                        editor.apply();

                        // With cards left, the interstitial's close handler calls restartActivity
                        // to get a fresh card and a new random win.
                        if (countLeft != 0){
                            InterstialAd.show(ScretchActivity.this, new InterstialAd.AdListner() {
                                @Override
                                public void onClosed() {
                                    restartActivity();
                                    InterstialAd.load(ScretchActivity.this);
                                }
                            });
                        }else {
                            // At zero the cooldown starts and the placeholder image covers the
                            // card area.
                            startTimer();

                            imgscretch.setVisibility(View.VISIBLE);
                            txtnext.setVisibility(View.VISIBLE);
                            txttimer.setVisibility(View.VISIBLE);

                            // The stored count is set back to 10 already here; updateButtons reads
                            // it into txtCount once the cooldown has elapsed.
                            editor.putString(prefScrect, "10");
                            editor.apply();
                        }

                        // Unlike the relaunch path, both dialogs close right away here without
                        // waiting for the ad.
                        loadingDialog.dismiss();

                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // On a read failure nothing is written and the dialog stays open for a
                        // retry.
                        loadingDialog.dismiss();
                        Toast.makeText(ScretchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Launches a new instance of this screen without animation and finishes the current one, so
     * onCreate draws a new win and shows a fresh scratch layer.
     */
    private void restartActivity(){
        Intent intent = new Intent(ScretchActivity.this, ScretchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Counts down from mTimeLeftInMillis, which must already be set; mEndTime is stored first so
     * onStart can resume from the clock.
     */
    private void startTimer() {

        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;

        // Ticks once per second and updates the label on each tick.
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
     * Restores the full eight hours, then refreshes the label and views.
     */
    private void resetTimer() {
        mTimeLeftInMillis = START_TIME_IN_MILLIS;
        updateCountDownText();
        updateButtons();
    }

    private void updateCountDownText() {
        // Example: 7,265,000 ms is 7,265 s, which gives 2 hours, 1 minute and 5 seconds and is
        // shown as 2:01:05.
        int hours = (int) ((mTimeLeftInMillis / 1000) / 3600);
        int minutes = (int) ((mTimeLeftInMillis / 1000) % 3600) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

        String timeLeftFormatted = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        txttimer.setText(timeLeftFormatted);
    }
    /**
     * While the timer runs, the card is hidden behind imgscretch and the count shows 0. When the
     * timer is stopped below the full duration, the cooldown is over: the card returns, the timer
     * labels hide, and the count is read back from preferences.
     */
    private void updateButtons() {
        if (mTimerRunning) {
            mScratchCard.setVisibility(View.GONE);
            imgscretch.setVisibility(View.VISIBLE);
            txtnext.setVisibility(View.VISIBLE);
            txttimer.setVisibility(View.VISIBLE);
            txtCount.setText("0");
        } else {
            if (mTimeLeftInMillis < START_TIME_IN_MILLIS) {
                mScratchCard.setVisibility(View.VISIBLE);
                imgscretch.setVisibility(View.GONE);
                // resetTimer calls updateButtons again, but with the full duration restored, that
                // nested call changes nothing.
                resetTimer();
                txtnext.setVisibility(View.GONE);
                txttimer.setVisibility(View.GONE);

                txtCount.setText(preferences.getString(prefScrect,""));

            }
        }
    }

    /**
     * Saves the timer state to "scretch_prefs" and cancels the countdown while the screen is not
     * visible.
     */
    @Override
    protected void onStop() {
        super.onStop();

        SharedPreferences prefs = getSharedPreferences("scretch_prefs", MODE_PRIVATE);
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
     * Restores from "scretch_prefs", defaulting to a full, stopped timer. For a timer that was
     * running, the remaining time is the end time minus now, and an end time already past is
     * clamped to 0 so that updateButtons brings the card back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences prefs = getSharedPreferences("scretch_prefs", MODE_PRIVATE);
        mTimeLeftInMillis = prefs.getLong("millisLeft", START_TIME_IN_MILLIS);
        mTimerRunning = prefs.getBoolean("timerRunning", false);

        // This first refresh uses the stored remainder, before it is recomputed from the end time.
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
     * super is not called; leaving waits for the interstitial to close, then opens HomeActivity
     * and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        InterstialAd.show(this,new InterstialAd.AdListner(){
            @Override
            public void onClosed(){
                Intent intent = new Intent(ScretchActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
                InterstialAd.load(ScretchActivity.this);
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
