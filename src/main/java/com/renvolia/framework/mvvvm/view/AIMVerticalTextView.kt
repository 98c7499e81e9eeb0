/*
 * Text view drawn rotated a quarter turn counterclockwise: onMeasure swaps the measured width and
 * height, and onDraw rotates the canvas so the text runs from bottom to top.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class AIMVerticalTextView constructor(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {

    private val textBounds = Rect()
    private var measuredWidth = 0
    private var measuredHeight = 0

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // The view is now h wide and w tall. After translating by (h, w) and rotating, text x
        // climbs from the bottom edge and text y runs across the width.
        canvas.translate(measuredHeight.toFloat(), measuredWidth.toFloat())
        canvas.rotate(-90f)

        val textPaint = paint
        textPaint.color = this.textColors.defaultColor

        val text = super.getText().toString()
        val textLength = text.length

        textPaint.getTextBounds(text, 0, textLength, textBounds)

        canvas.drawText(
            text,
            this.compoundPaddingLeft.toFloat(),
            (textBounds.height().toFloat() - measuredHeight.toFloat()) / 2.toFloat(),
            textPaint
        )

        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidth = getMeasuredWidth()
        measuredHeight = getMeasuredHeight()
        // The sizes are saved before the swap, so onDraw uses the unrotated ones. For example,
        // text measured 120 by 30 reports 30 by 120.
        setMeasuredDimension(measuredHeight, measuredWidth)
    }
}
