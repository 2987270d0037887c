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

/**
 * Bottom sheet for picking where a clip starts in an audio track. It expects "duration" in
 * milliseconds and "fixGap" in seconds in its arguments.
 */
public class AudioCutBottomFragment extends BottomSheetDialogFragment {
    TextView audioEndTextView;
    CustomTextView cancelButton;

    CrystalRangeSeekbar crystalRangeSeekbar;
    TextView cutEndTextView;
    TextView cutStartTextView;
    private int duration;
    private int fixedGap;

    CustomTextView useButton;


    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }


    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_audio_cut_bottom, viewGroup, false);
        this.audioEndTextView = (TextView) inflate.findViewById(R.id.tv_audio_end);
        this.cancelButton = (CustomTextView) inflate.findViewById(R.id.bt_close);
        this.cutEndTextView = (TextView) inflate.findViewById(R.id.tv_cut_end);
        this.crystalRangeSeekbar = (CrystalRangeSeekbar) inflate.findViewById(R.id.rangeSeekbar);
        this.cutStartTextView = (TextView) inflate.findViewById(R.id.tv_cut_start);
        this.useButton = (CustomTextView) inflate.findViewById(R.id.bt_trim);

        // Only the start second goes back to the host. The end always sits fixedGap seconds later,
        // so the start alone defines the clip.
        this.useButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Any host other than MagicalAudioListActivity gets nothing back, and the sheet
                // just closes.
                if (AudioCutBottomFragment.this.getActivity() instanceof MagicalAudioListActivity) {
                    ((MagicalAudioListActivity) AudioCutBottomFragment.this.getActivity()).audioSelected(((Number) AudioCutBottomFragment.this.crystalRangeSeekbar.getSelectedMinValue()).intValue());
                }
                AudioCutBottomFragment.this.dismiss();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AudioCutBottomFragment.this.dismiss();
            }
        });
        // Arguments must be set before the view is created, because a null bundle throws here. A
        // missing key reads as 0.
        Bundle bundle2 = getArguments();
        this.duration= bundle2.getInt("duration");
        this.fixedGap = bundle2.getInt("fixGap");


        setCrystalSeekbarListeners();
        return inflate;
    }

    public void setCrystalSeekbarListeners() {
        // Converts milliseconds to whole seconds, dropping the remainder. For example, 95500 ms
        // gives 95.
        int parseInt = Integer.parseInt(String.valueOf(this.duration / 1000));
        // Keeps the two thumbs fixedGap seconds apart, so the selection always has the same
        // length.
        this.crystalRangeSeekbar.setFixGap((float) this.fixedGap);
        this.crystalRangeSeekbar.setMaxValue((float) parseInt);
        this.crystalRangeSeekbar.setMinValue(0.0f);
        this.crystalRangeSeekbar.setLeft(0);
        this.crystalRangeSeekbar.setRight(12);
        // The setters above take effect only once apply() runs, so it has to come last.
        this.crystalRangeSeekbar.apply();

        this.audioEndTextView.setText(makeTimeFormatFromSeconds(parseInt));
        // The range starts at 0..fixedGap, so the end label starts at the gap and not at the track
        // end.
        this.cutEndTextView.setText(makeTimeFormatFromSeconds(this.fixedGap));
        this.crystalRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {

            public void valueChanged(Number number, Number number2) {
                Log.d("CHANGE: ", "valueChanged" + number + " " + number2);
            }
        });
        // Labels and the host update only when a drag ends, not for every intermediate value.
        this.crystalRangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {

            public void finalValue(Number number, Number number2) {
                Log.d("CHANGE: ", "finalValue" + number + " " + number2);
                AudioCutBottomFragment.this.cutStartTextView.setText(AudioCutBottomFragment.this.makeTimeFormatFromSeconds(number.intValue()));
                AudioCutBottomFragment.this.cutEndTextView.setText(AudioCutBottomFragment.this.makeTimeFormatFromSeconds(number2.intValue()));
                if (AudioCutBottomFragment.this.getActivity() instanceof MagicalAudioListActivity) {
                    ((MagicalAudioListActivity) AudioCutBottomFragment.this.getActivity()).changedAudioStartTime(number.intValue());
                }
            }
        });
    }

    /**
     * Formats seconds as MM:SS, or as HH:MM:SS from the threshold upward. For example, 125 gives
     * "02:05" and 3725 gives "01:02:05".
     */
    public String makeTimeFormatFromSeconds(int seconds) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        int i = seconds / 60 + Integer.parseInt("0");
        int i2 = seconds % 60 + Integer.parseInt("0");
        if (seconds < 3600) {
            return decimalFormat.format((long) i) + ":" + decimalFormat.format((long) i2);
        }
        int i4 = i / 60 + Integer.parseInt("0");
        int i5 = i % 60 + Integer.parseInt("0");
        return decimalFormat.format(i4) + ":" + decimalFormat.format(i5) + ":" + decimalFormat.format(i2);
    }
}
