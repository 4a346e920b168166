package com.lordevan.zshysdk.view;

/**
 * <功明述能>消息提示
 */
public interface IMarqueeItem {
    /**
     * Text shown as a scrolling message for this item.
     */
    CharSequence marqueeMessage();
}
