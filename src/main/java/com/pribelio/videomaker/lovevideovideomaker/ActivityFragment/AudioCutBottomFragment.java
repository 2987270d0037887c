/*
 * Bottom sheet for choosing where a fixed-length clip starts inside an audio track. onCreateView
 * reads the track duration and the clip gap from the arguments, then setCrystalSeekbarListeners
 * sets up a range seek bar in whole seconds and labels the total length and the first clip end.
 * When the user releases a thumb, the labels update and the host activity, if it is a
 * MagicalAudioListActivity, gets the new start second. The trim button sends the final start
 * second the same way and then closes the sheet.
 */
package com.pribelio.videomaker.lovevideovideomaker.ActivityFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pribelio.videomaker.lovevideovideomaker.Custom.CustomTextView;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.MagicalAudioListActivity;
import com.pribelio.videomaker.lovevideovideomaker.R;

import java.text.DecimalFormat;

public class AudioCutBottomFragment extends BottomSheetDialogFragment {
    TextView audioEndTextView;
    CustomTextView cancelButton;

    CrystalRangeSeekbar crystalRangeSeekbar;
    TextView cutEndTextView;
    TextView cutStartTextView;
    /**
     * Track length as it arrives in the arguments; it is divided by 1000 before use, so it is
     * treated as milliseconds.
     */
    private int duration;
    /**
     * Clip length in seconds, used both as the seek bar's fixed gap between the thumbs and as the
     * first value of the end label.
     */
    private int fixedGap;

    CustomTextView useButton;


    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }


    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_audio_cut_bottom, viewGroup, false);
        this.audioEndTextView = view.findViewById(R.id.tv_audio_end);
        this.cancelButton = view.findViewById(R.id.bt_close);
        this.cutEndTextView = view.findViewById(R.id.tv_cut_end);
        this.crystalRangeSeekbar = view.findViewById(R.id.rangeSeekbar);
        this.cutStartTextView = view.findViewById(R.id.tv_cut_start);
        this.useButton = view.findViewById(R.id.bt_trim);

        this.useButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The start second is delivered only when the host is MagicalAudioListActivity;
                // with any other host the sheet just closes.
                if (AudioCutBottomFragment.this.getActivity() instanceof MagicalAudioListActivity) {
                    ((MagicalAudioListActivity) AudioCutBottomFragment.this.getActivity()).audioSelected(AudioCutBottomFragment.this.crystalRangeSeekbar.getSelectedMinValue().intValue());
                }
                AudioCutBottomFragment.this.dismiss();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AudioCutBottomFragment.this.dismiss();
            }
        });
        // Arguments must be set with both keys before the sheet is shown; Bundle.getInt gives 0
        // for a missing key, which leaves a zero-length range.
        Bundle arguments = getArguments();
        this.duration= arguments.getInt("duration");
        this.fixedGap = arguments.getInt("fixGap");


        setCrystalSeekbarListeners();
        return view;
    }

    public void setCrystalSeekbarListeners() {
        // Integer division drops the fraction, so a duration of 95500 ms becomes a 95 s maximum on
        // the bar.
        int durationSeconds = this.duration / 1000;
        this.crystalRangeSeekbar.setFixGap(this.fixedGap);
        this.crystalRangeSeekbar.setMaxValue(durationSeconds);
        this.crystalRangeSeekbar.setMinValue(0.0f);
        this.crystalRangeSeekbar.setLeft(0);
        this.crystalRangeSeekbar.setRight(12);
        // apply() comes after the setters so the gap and the range take effect on the bar.
        this.crystalRangeSeekbar.apply();

        this.audioEndTextView.setText(makeTimeFormatFromSeconds(durationSeconds));
        this.cutEndTextView.setText(makeTimeFormatFromSeconds(this.fixedGap));
        this.crystalRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {

            // Fires while the user is dragging and only logs, so the labels and the host change
            // only when a thumb is released.
            public void valueChanged(Number minValue, Number maxValue) {
                Log.d("CHANGE: ", "valueChanged" + minValue + " " + maxValue);
            }
        });
        this.crystalRangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {

            public void finalValue(Number minValue, Number maxValue) {
                Log.d("CHANGE: ", "finalValue" + minValue + " " + maxValue);
                AudioCutBottomFragment.this.cutStartTextView.setText(AudioCutBottomFragment.this.makeTimeFormatFromSeconds(minValue.intValue()));
                AudioCutBottomFragment.this.cutEndTextView.setText(AudioCutBottomFragment.this.makeTimeFormatFromSeconds(maxValue.intValue()));
                if (AudioCutBottomFragment.this.getActivity() instanceof MagicalAudioListActivity) {
                    ((MagicalAudioListActivity) AudioCutBottomFragment.this.getActivity()).changedAudioStartTime(minValue.intValue());
                }
            }
        });
    }

    public String makeTimeFormatFromSeconds(int seconds) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        int minutes = seconds / 60;
        int secondsOfMinute = seconds % 60;
        // Below one hour the result is mm:ss, e.g. 75 gives 01:15; from 3600 up it is hh:mm:ss,
        // e.g. 3725 gives hours 1, minutes 62 % 60 = 2, seconds 5, so 01:02:05.
        if (seconds < 3600) {
            return decimalFormat.format(minutes) + ":" + decimalFormat.format(secondsOfMinute);
        }
        int hours = minutes / 60;
        int minutesOfHour = minutes % 60;
        return decimalFormat.format(hours) + ":" + decimalFormat.format(minutesOfHour) + ":" + decimalFormat.format(secondsOfMinute);
    }
}
