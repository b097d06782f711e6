package co.selrovio.tastly.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;

import co.selrovio.tastly.TastlyApplication;

import com.coke.tastly.R;

import compat.res.drawable.util.DrawableResources;
import pin.entry.widget.view.BasePinEditText;

/**
 * Pin entry field that draws its characters with the app's typeface
 * and separator lines between the character slots.
 */
public class CustomPinEditText extends BasePinEditText
{
	public Drawable pinBackground;
	public final void initPinEntry()
    {	
		pinBackground = DrawableResources.getDrawable(getResources(), R.drawable.shape_pin_entry, getContext().getTheme());
        textPaint.setTypeface(TastlyApplication.primaryTypeface);
		secondaryTextPaint.setTypeface(TastlyApplication.primaryTypeface);
		lastCharPaint.setTypeface(TastlyApplication.primaryTypeface);
         
        // line colour from the active state, white by default
        int[] states = { android.R.attr.state_active };
        linesPaint.setColor(colorStates.getColorForState(states, 0xFFFFFFFF));
        
        // force upper-case input
        InputFilter[] currentFilters = getFilters();
        InputFilter[] newFilters = new InputFilter[currentFilters.length + 1];
        System.arraycopy(currentFilters, 0, newFilters, 0, currentFilters.length);
        newFilters[currentFilters.length] = new InputFilter.AllCaps();
        setFilters(newFilters);
    }
 
    public int getMaxLength() 
    {
        return maxLength;
    }
 
    @Override
    public void onDraw(Canvas canvas) 
    {
		Paint paint = getPaint();
		CharSequence text = getText();
		int count = text.length();
		float[] textWidths = new float[count];
		
		paint.getTextWidths(text, 0, count, textWidths);
		
		if(Build.VERSION.SDK_INT == 19 && getBackground() == null)
		{
			pinBackground.setBounds(0, 0, getWidth(), getHeight() - getPaddingBottom());
			pinBackground.draw(canvas);
		}
		
		for (int i = 0; i < numChars; i++) 
		{
			try
			{              
				// tie the identifier to the text position
				float middle = lineCoords[i].left + charSize / 2.0f;
				float multip = middle + (numChars / 2.0f - i) / 20.0f * charSize;
				
				// if we can not tie the amount of input characters to the position, it doesn't make sense to paint any text
				if (count > i) 
				{
					Paint tempPaint = textPaint;
					if (highlightLastChar && i == count - 1)
					{
						tempPaint = lastCharPaint;
						
					}
					canvas.drawText(text, i, i + 1, multip - textWidths[i] / 2, (getHeight() - getPaddingBottom()) / 2 + textBounds.height() / 2, tempPaint);
					
				}
				// we paint the lines not on the left of the first square and not after the last one
				if (i < numChars - 1) 
				{
					float even = (int) ((lineCoords[i + 1].left - lineCoords[i].right) / 2.0f + lineCoords[i].right);
					
					// now draw the line
					canvas.drawLine(even, 0, even, getHeight(), linesPaint);
				}
			}
			catch (Exception ex)
			{}
		}
    }

    @Override
    public void setMaxLength(int maxLength)
    {
        this.maxLength = maxLength;
        numChars = maxLength;
        InputFilter[] filters = getFilters();
        int i = 0;
        for (; i < filters.length; i++) 
            if (filters[i] instanceof InputFilter.LengthFilter) 
            {
                filters[i] = new InputFilter.LengthFilter(maxLength);
                setFilters(filters);
                break;
            }
         
        if (i == filters.length) 
        {
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[filters.length] = new InputFilter.LengthFilter(maxLength);
            filters = newFilters;
        }
        setFilters(filters);
        setText(null);
        invalidate();
    }
     
    public CustomPinEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPinEntry();
    }
    
    public CustomPinEditText(Context context)
    {
        super(context);
        initPinEntry();
    }
    
    public CustomPinEditText(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        initPinEntry();
    }
 
}
