/*
 * Frame layout that inflates the equalizer bar layout into itself through data binding, then
 * forwards a frequency label and seek bar changes to the bound views. The dB, minDB, maxDB and
 * range fields only store values, and nothing in this class reads them.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import au.com.quavovan.R
import equalizer.EqualizerHeaderBinding

class AIMEqualizerBar constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    lateinit var binding: EqualizerHeaderBinding

    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.equalizer_bar, this, true)
    }

    var dB: Int? = null
    var minDB: Int? = null
    var maxDB: Int? = null
    var range: Int? = null
        set(value) {
            field = value
        }

    fun setFrequencyBand(integer: Int?) {
        // The label appends Hz to the number, so 60 gives 60Hz and null gives nullHz.
        binding.setVerticalLabelText("$integer" + "Hz")
    }

    fun setOnSeekBarChangeListener(listener: (Int?) -> Unit) {
        binding.volumeSeekBar.setOnProgressChangeListener(listener)
    }
}
