// Replacement for CrystalRangeSeekbar (not served here): called with the selected range on every change.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
