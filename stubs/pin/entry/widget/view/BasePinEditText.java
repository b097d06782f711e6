// Adapter: the renamed name of the pin-entry library's PinEntryEditText (com.alimuzaffar.lib:pinentryedittext
// 2.0.6), which CustomPinEditText extends. It hands the library's drawing state on under the names
// CustomPinEditText reads (the paints and colours are the library's own objects; the sizes are copied after the
// library measures), and hands CustomPinEditText's maximum length back to the library before it lays out the
// character slots or checks for a complete pin.
package pin.entry.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alimuzaffar.lib.pin.PinEntryEditText;

public class BasePinEditText extends PinEntryEditText {
    protected Paint textPaint;
    protected Paint secondaryTextPaint;
    protected Paint lastCharPaint;
    protected Paint linesPaint;
    protected ColorStateList colorStates;
    protected Rect textBounds;
    protected RectF[] lineCoords;
    protected int maxLength;
    protected float numChars;
    protected float charSize;
    protected boolean highlightLastChar;

    public BasePinEditText(Context context) {
        super(context);
        share();
    }

    public BasePinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        share();
    }

    public BasePinEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        share();
    }

    private void share() {
        textPaint = mCharPaint;
        secondaryTextPaint = mSingleCharPaint;
        lastCharPaint = mLastCharPaint;
        linesPaint = mLinesPaint;
        colorStates = mColorStates;
        textBounds = mTextHeight;
        maxLength = mMaxLength;
        numChars = mNumChars;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mMaxLength = maxLength;
        mNumChars = numChars;
        super.onSizeChanged(w, h, oldw, oldh);
        lineCoords = mLineCoords;
        charSize = mCharSize;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        mMaxLength = maxLength;
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
}
