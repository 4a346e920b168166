/*
 * EditText that shows a clear icon as its right compound drawable while it holds text, and erases
 * the text when a tap is released over that icon. init picks and sizes the icon, then registers a
 * text watcher and a global layout listener. Both go through setClearIconVisible, which swaps the
 * right drawable only when it differs from the current one. onTouchEvent checks that an icon is
 * currently set before testing the tap position, so a hidden icon never clears text.
 */
package com.lordevan.zshysdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.lordevan.zshysdk.util.ResourceUtils;

/**
 * <功明述能>一键清除的输入框
 */
public class ClearableEditText extends EditText {

    /**
     * 右侧的图标的尺寸（dp）
     */
    private static final int RIGHT_DRAWABLE_SIZE = 13;
    /**
     * 右侧图标drawable
     */
    private Drawable mRightDrawable;

    /**
     * context
     */
    private Context mContext;

    public ClearableEditText(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * dp转换px
     */
    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. With density 2.0, 13dp gives 13*2+0.5 = 26.5, truncated to
        // 26; with density 1.5 it gives 19.5+0.5 = 20.
        return (int) (dpValue * scale + 0.5f);
    }

    private void init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        Drawable[] drawables = this.getCompoundDrawables();
        // Index 2 of the compound drawables array is the right-hand one (the order is left, top,
        // right, bottom), so a right drawable set in XML is kept as the icon.
        mRightDrawable = drawables[2];
        if (mRightDrawable == null) {
            mRightDrawable = ContextCompat.getDrawable(mContext, ResourceUtils.getResourceId( "yy_clear_input", "drawable"));
        }
        // Drawables passed to setCompoundDrawables need explicit bounds, so the icon is fixed to a
        // square of RIGHT_DRAWABLE_SIZE dp.
        mRightDrawable.setBounds(0, 0, dip2px(RIGHT_DRAWABLE_SIZE), dip2px(RIGHT_DRAWABLE_SIZE));
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the icon only while the field is focused and non-empty; clearing the text
                // to "" hides it through this same path.
                setClearIconVisible(isFocused() && !TextUtils.isEmpty(s));
            }
        });

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after every layout and only ever turns the icon on, so text present while
                // unfocused still gets the icon; whitespace-only text does not.
                if (!TextUtils.isEmpty(getText().toString().trim())) {
                    setClearIconVisible(true);
                }
            }
        });
    }


    /**
     * 设置清除图标的显示与隐藏
     */
    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = this.getCompoundDrawables();
        Drawable rightDrawable = visible ? mRightDrawable : null;
        // Unchanged: setting it again would lay out again, and the layout listener would call back here.
        if (drawables[2] == rightDrawable) return;
        setCompoundDrawables(drawables[0], drawables[1], rightDrawable, drawables[3]);
    }

    /**
     * 当手指抬起的位置在X，EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和 X，EditText的宽度
     * - 图标到控件右边的间距之间我们就算点击了图标，清空内容并消费该事件，竖直方向就不用考虑了
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (getCompoundDrawables()[2] != null) {
                    // The hit zone is horizontal only. With width 300px, right padding 20px and a
                    // 26px icon, x must fall strictly between 254 and 280.
                    boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - dip2px(RIGHT_DRAWABLE_SIZE)))
                            && (event.getX() < ((getWidth() - getPaddingRight())));

                    if (isInnerWidth) {
                        setText("");
                        return true;
                    }
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }


}
